/*
 * Lets the user pick gifts from the stored items whose status is "4", shown in a grid. Gifts
 * chosen earlier arrive under "selectedgifts"/"gifts" and are given to the adapter, which tracks
 * one flag per position. Taps toggle a flag. The back button or SendGift returns the flagged gifts
 * with RESULT_OK under "selectgifts"/"gifts". The cancel button clears the flags without leaving.
 */
package com.garvono.dongdong.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.adapt.GiftAdapter;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.util.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectGiftListActivity extends ListSimpleBaseActivity {

	private List<Item> items;
	private List<Item> gifts;
	private GridView gridView;
	private GiftAdapter giftAdapter;
	/**
	 * hasselectedgifts stays null when no bundle is passed in.
	 */
	private List<Item> hasselectedgifts, selectgifts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftgridlist);
		Bundle bundle = getIntent().getBundleExtra("selectedgifts");
		if (bundle != null) {
			hasselectedgifts = (List<Item>) bundle.get("gifts");
		}
		initMenu();
		init();
	}

	private void init() {
		gridView = (GridView) findViewById(R.id.gridview);
		gifts = new ArrayList<Item>();
		selectgifts = new ArrayList<Item>();
		items = (List<Item>) MyTool.read(getBaseContext(), "Items");
		if (items != null) {
			for (Item item : items) {
				// Only items with status "4" become gifts; if no items are stored, the grid is
				// empty.
				if (item.getStatus().equals("4")) {
					gifts.add(item);
				}
			}
		}
		giftAdapter = new GiftAdapter(this, gifts, hasselectedgifts);
		// A transparent selector leaves the adapter's own choice state as the only highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(giftAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
	}

	private void initMenu() {
		// The title and buttons are set by the base class, then the back and cancel clicks are
		// replaced below.
		initMenu(R.drawable.select_back, true, "取消", "选择物品");
		aq.id(R.id.back).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetBackSelectGift();
			}
		});
		aq.id(R.id.choose).text("取消").clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giftAdapter.choiceclear();
			}
		});
		aq.id(R.id.title).text("选择物品");
	}

	public void SendGift(View view) {
		GetBackSelectGift();
	}

	// 回传物品
	private void GetBackSelectGift() {
		selectgifts.clear();
		// Flags are indexed like gifts. For example, choice {false, true, true} returns gifts 1
		// and 2.
		boolean[] choice = giftAdapter.getbackchoice();
		for (int i = 0; i < gifts.size(); i++) {
			if (choice[i]) {
				selectgifts.add(gifts.get(i));
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// selectgifts is an ArrayList, so the Serializable cast holds.
		bundle.putSerializable("gifts", (Serializable) selectgifts);
		intent.putExtra("selectgifts", bundle);
		// The back button also returns RESULT_OK with the current picks. The system back key keeps
		// its default behaviour.
		setResult(RESULT_OK, intent);// 设置结果，并进行传送
		finish();
	}

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
		// A GridView has no header row, so the position maps straight to the gift index.
		giftAdapter.choiceState(position);
	}

}
