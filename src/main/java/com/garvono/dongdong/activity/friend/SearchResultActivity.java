/*
 * Shows a list of people handed over in the intent and opens the detail page for the tapped one.
 * No request is made here, so the progress bar is hidden as soon as the list is set up.
 */
package com.garvono.dongdong.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.adapt.MyFriendsAdapt2;
import com.garvono.dongdong.data.MyFriends;

import java.util.List;

public class SearchResultActivity extends ListSimpleBaseActivity {
	protected List<MyFriends> list;
	protected MyFriendsAdapt2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friends_list_result);
		initMenu(R.drawable.select_back, false, "", "搜索结果");
		Intent intent = getIntent();
		// The caller must put a bundle under "SearchResult" holding the list at key "result". The
		// cast is unchecked.
		list = (List<MyFriends>) intent.getBundleExtra("SearchResult").get("result");
		listView = (ListView) findViewById(R.id.my_friends_list);
		adapter = new MyFriendsAdapt2(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(parent, view, position, id);
			}

		});
		aq.id(R.id.progressBar1).gone();
	}

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(SearchResultActivity.this, MyFriendDetailActivity.class);
		// This list has no header row, so the position is used as the index directly, unlike the
		// nearby-people list.
		MyFriends myFriends = list.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("myfriend", myFriends);
		intent.putExtra("MyFriends", bundle);
		startActivity(intent);
	}
}
