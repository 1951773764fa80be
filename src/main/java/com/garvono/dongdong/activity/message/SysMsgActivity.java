/*
 * Shows the stored system messages and lets the user clear them. initdata reads the messages from
 * the database, passes the list to updataSysMsg, hands it to the adapter and sets the tap
 * listener. The "清空" menu asks for confirmation, deletes all system messages, then calls initdata
 * again to show the now-empty list. Taps on rows do nothing.
 */
package com.garvono.dongdong.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.adapt.SysMessageAdapter;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.db.DBHelper;

import java.util.ArrayList;

public class SysMsgActivity extends ListSimpleBaseActivity {

	private SysMessageAdapter adapter;
	private ArrayList<Msg> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_msg_list);
		initMenu(R.drawable.select_back, true, "清空", "系统消息");
		listView=(ListView) findViewById(R.id.sys_msg_list);
		list=new ArrayList<Msg>();
		adapter=new SysMessageAdapter(this, list, user, role);
		listView.setAdapter(adapter);
		// Must be created before initdata, which reads through it.
		dbHelper=new DBHelper(this);
		initdata();
	}

	private void initdata() {
		// The adapter was built on an empty list; setList swaps in the loaded one.
		list=dbHelper.getSysMsg();
		dbHelper.updataSysMsg(list);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
	}

	@Override
	protected void onChoosed() {
		super.onChoosed();
		AlertDialog alertDialog = new AlertDialog.Builder(this).create(); 
		alertDialog.setMessage("你确定要清空系统消息吗？");
		// The cancel button's listener is empty, so pressing it only closes the dialog.
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alertDialog.setButton("确定",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dbHelper.DeleteAllSysMsg();
				initdata();
			}
		});
		
		alertDialog.show();
	}
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {
		
	}

}
