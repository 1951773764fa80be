/*
 * Composes a chat message to one friend, optionally with gift attachments, and sends it. The
 * friend comes from the launching intent's bundle. The gift grid is backed by `items`: tapping an
 * entry with no RecID opens the gift picker, and tapping a real gift removes it. The menu action
 * calls sendMsg, which saves the message locally, starts the network request and shows a spinner.
 * The handler later hides the spinner, re-enables sending and finishes on success. The `clickable`
 * flag is shared by onChoosed, sendMsg and the handler, so only one send is in flight at a time.
 */
package com.garvono.dongdong.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.SendGiftAdapter;
import com.garvono.dongdong.data.Attachment;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;
import com.garvono.dongdong.util.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendMsgActivity extends ListSimpleBaseActivity {
	private static final int REQUESTCODE=BAGSetting.REQUESTCODE2;
	private MyFriends myFriends;
	private String datatime;
	private GridView favgridView;
	private List<Item> items;
	private SendGiftAdapter giftAdapter;
	/**
	 * Cleared when a send starts. It is set again only by an exception, by the empty-text branch,
	 * or by any reply the handler receives.
	 */
	private boolean clickable=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmsg);
		// The caller must put a bundle under "MyFriends" that holds the friend under "myfriend".
		// The friend's name becomes the title and "发送" becomes the menu action.
		myFriends=(MyFriends) getIntent().getBundleExtra("MyFriends").get("myfriend");
		initMenu(R.drawable.select_back, true, "发送", myFriends.getRoleName());
		favgridView=(GridView) findViewById(R.id.giftgridview);
		favgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		items=new ArrayList<Item>();
		giftAdapter=new SendGiftAdapter(this, items);
		favgridView.setAdapter(giftAdapter);
		favgridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
	}
	@Override
	protected void onChoosed() {
		if(clickable){
			clickable=false;
			try {
				sendMsg();
			} catch (Exception e1) {
				e1.printStackTrace();
				// If sendMsg throws before the request starts, the flag is restored so the user
				// can try again.
				clickable=true;
			}
		}
	}
	
	/**
	 * 发送消息
	 */
	public void sendMsg() throws Exception {

		String msgtext = aq
				.id(R.id.chatinput).getText().toString();
		// Empty text shows a toast and re-enables sending without building a message.
		if (!TextUtils.isEmpty(msgtext)) {
			datatime = CommonUtils.getData();
			Msg msg=new Msg();
			msg.setToRoleRecID(myFriends.getRecID());
			msg.setFromRoleRecID(role.getRecID());
			msg.setToRoleName(myFriends.getRoleName());
			msg.setToRolePhoto(myFriends.getPhoto());
			msg.setContent(msgtext);
			msg.setSendDT(datatime);
			msg.setMsgType("2");
			msg.setTorFRead(true);
			// The array is one slot shorter than items, so items is expected to hold exactly one
			// entry without a RecID. Gifts with a RecID fill the slots in list order; e.g. three
			// items with one such entry give a two-slot array. Each attachment uses the gift's
			// first image as its URL.
			Attachment[] attachment=new Attachment[items.size()-1];
			int i=0;
			for (Item item : items) {
				if(!TextUtils.isEmpty(item.getRecID())){
					Attachment attachmentItem=new Attachment();
					attachmentItem.setRecID(item.getRecID());
					attachmentItem.setRuleName(item.getRuleName());
					attachmentItem.setUrl(item.getImg().get(0));
					attachment[i]=attachmentItem;
					i++;
				}
			}
			msg.setAttachments(attachment);
			// The message is written through dbHelper before the network call, so it is stored
			// whatever the send's outcome.
			dbHelper.savehasReadMsg(msg);
			new NetData(handler).runAction_chat(msg,user);
			aq.id(R.id.progressBar1).visible();
		} else {
			Toast.makeText(this, "请说点什么吧", Toast.LENGTH_SHORT).show();
			clickable=true;
		}
	}

	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Runs for every reply, so the spinner is hidden and sending is re-enabled even on
			// failure.
			aq.id(R.id.progressBar1).gone();
			clickable=true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(SendMsgActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response2=(Response2)msg.obj;
				MyTool.saveitems(getBaseContext(), response2);
				Toast.makeText(SendMsgActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Clears the stored user, opens the login screen, exits the activity stack and ends
			// the process.
			case BAGSetting.HANDLE_NET_USERERROR:
				User saveUser=null;
				MyTool.save(saveUser, getBaseContext(), "User");
				Intent intent = new Intent(SendMsgActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_BAGFULL:
				Toast.makeText(SendMsgActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
		}
		}
		
	};

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {
		Item giftitem=items.get(position);
		// An entry without a RecID is the add-gift cell. The current list is passed to the picker
		// only when it holds more than that cell.
		if(giftitem.getRecID()==null){
			System.out.println();
			Intent intent = new Intent(SendMsgActivity.this, SelectGiftListActivity.class);
			if(items.size()>1){
				Bundle bundle=new Bundle();
				bundle.putSerializable("gifts", (Serializable)items);
				intent.putExtra("selectedgifts", bundle);
			}
			startActivityForResult(intent, REQUESTCODE);
		} else{
			// Any other entry is a chosen gift. It is removed from the shared list before the
			// adapter is refreshed.
			items.remove(position);
			giftAdapter.setList(items);
			giftAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&resultCode==RESULT_OK&&requestCode==REQUESTCODE){
			// The picker's list replaces `items`, so later sends build their attachments from it.
			items=(List<Item>) data.getBundleExtra("selectgifts").get("gifts");
			giftAdapter.setList(items);
			giftAdapter.notifyDataSetChanged();
		}
	}
}
