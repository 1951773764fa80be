/*
 * Reads the stored user and the stored Role into fields right after the base setup, so a
 * subclass's onCreate can use them once its super call returns. There is no paging here: the
 * subclass fills listView itself and handles taps in ItemClicked.
 */
package com.garvono.dongdong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.util.MyTool;

/** A screen of the signed-in player: user and role are read before the subclass's own code. */
public abstract class ListSimpleBaseActivity extends BaseActivity {

	protected User user;
	protected Role role;
	protected ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = MyTool.readuser(this);
		role = (Role) MyTool.read(this, "Role");
	}

	protected abstract void ItemClicked(AdapterView<?> adapterView, View view, int position, long id);
}
