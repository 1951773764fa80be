/*
 * Fills a grid with the attachments of one message and lets the receiving side claim them over the
 * network. getView draws each attachment, turning the image black and white when the current role
 * sent the message, and overlaying a background when the attachment has an empty RecID. A tap on
 * an image reads the cell position from the image tag, starts runAction_ReceiveItem with the
 * handler below and blocks further taps. The handler re-enables taps and hides the progress bar;
 * on success it stores the returned data, updates the attachment in the database and redraws.
 * receiveposition and clickable are the state shared between the tap and its reply.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.garvono.dongdong.R;
import com.garvono.dongdong.data.Attachment;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.db.DBHelper;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

public class ChatGridAdapter extends BaseAdapter implements View.OnClickListener{
	private User user;
	private Role role;
	Context context;
	private DBHelper dbHelper;
	/**
	 * Read once from the message in the constructor, and indexed by getCount, getItem and both
	 * click paths; a message with three attachments gives three cells.
	 */
	private Attachment[] attachment;
	private Msg msg;
	/**
	 * Built on the context rather than on a row view, so onClick and the handler can reach
	 * progressBar1 by id; getView uses its own local AQuery per row.
	 */
	private AQuery aq;
	/**
	 * Position of the attachment being received. It is set in onClick and read by the handler, and
	 * clickable keeps only one request in flight, so it cannot be overwritten before the reply
	 * arrives.
	 */
	private int receiveposition;
	/**
	 * Goes false when a receive request is sent and stays false until the handler gets any reply,
	 * so taps during that time are ignored.
	 */
	private boolean clickable=true;
	
	public ChatGridAdapter(Context context,Msg msg,User user,Role role) {
		this.context=context;
		this.user=user;
		this.role=role;
		this.msg=msg;
		this.attachment=msg.getAttachments();
		dbHelper=new DBHelper(context);
		aq=new AQuery(context);

	}
	
	@Override
	public int getCount() {
		return attachment.length;
	}

	@Override
	public Object getItem(int position) {
		return attachment[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView =null;
		AQuery aq;
		if (convertView == null) {
			holderView =new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.fav_item_small, null);
			holderView.gift_image =(ImageView) convertView.findViewById(R.id.fav_item_img);
			holderView.gift_image_isused = (ImageView) convertView.findViewById(R.id.fav_item_img_isused);
			holderView.gift_text=(TextView) convertView.findViewById(R.id.fav_item_text);
			// The position is stored on the image because the adapter is the shared click
			// listener, and onClick has only the tapped view to go on.
			holderView.gift_image.setTag(position);
			convertView.setTag(holderView);
		}else {
			holderView =(HolderView) convertView.getTag();			
			// A recycled view still carries the tag of the row it last showed, so the tag is
			// overwritten here; otherwise a tap would claim the wrong attachment.
			holderView.gift_image.setTag(position);
		}
		aq=new AQuery(convertView);	
		final String imgurl=attachment[position].getUrl();
		final String attachmentRecId=attachment[position].getRecID();
		aq.id(holderView.gift_text).text(attachment[position].getRuleName());
		if (msg.getFromRoleRecID().equals(role.getRecID())) {//是发包方
			aq.id(holderView.gift_image).image(imgurl,true,true,0,0,new BitmapAjaxCallback() {
				
				@Override
				protected void callback(String url, ImageView iv, Bitmap bm,
						AjaxStatus status) {
					// The default callback sets the colour bitmap first, and it is then replaced
					// with the black-and-white copy.
					super.callback(url, iv, bm, status);
					Bitmap bitmap=MyTool.convertToBlackWhite(bm);
					iv.setImageBitmap(bitmap);
				}
			});
		}else {
			aq.id(holderView.gift_image).image(imgurl);
		}
		// Attachments with an empty RecID get the chat_grid_bg overlay, and onClick never sends a
		// receive request for them.
		if (attachmentRecId.equals("")) {
			aq.id(holderView.gift_image_isused).visible().image(R.drawable.chat_grid_bg);
		}else {
			aq.id(holderView.gift_image_isused).gone();
		}
		
		holderView.gift_image.setOnClickListener(this);
		return convertView;
	}
	
	private class HolderView{
		ImageView gift_image;
		ImageView gift_image_isused;
		TextView gift_text;
	}

	@Override
	public void onClick(View v) {
		if (clickable) {	
			receiveposition=(Integer) v.getTag();
			Attachment item=attachment[receiveposition];
			String ItemRecID=item.getRecID();
			// Sends only when the attachment has a RecID and the current role is not the sender,
			// so taps on the sending side have no effect.
			if (!ItemRecID.equals("")&&!msg.getFromRoleRecID().equals(role.getRecID())) {
				new NetData(handler).runAction_ReceiveItem(user,role,ItemRecID);
				aq.id(R.id.progressBar1).visible();
				clickable=false;
			}
		}
	
	}
	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message passes through here; a
	 * code outside the three cases still resets clickable and hides the progress bar.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			clickable=true;
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_BAGFULL:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_RECEIVEITEM_SUCCESS:
				Response2 rsp=(Response2) msg.obj;
				MyTool.saveitems(context, rsp);
				MyTool.saverole(context, rsp);
				Toast.makeText(context, "接收成功", Toast.LENGTH_SHORT).show();
				// receiveposition still points at the tapped cell, because no second tap could be
				// accepted while waiting.
				Attachment item=attachment[receiveposition];
				dbHelper.UpdataAttachment(item);
				ChatGridAdapter.this.notifyDataSetChanged();
				break;	
			}
		}
	};

}
