/*
 * Shows the player's bag as a grid with one cell per bag slot, filled from locally saved items and
 * padded with empty cells. initdata reads the saved items and role, then fits the list to the bag
 * size. It runs in onCreate and again in every onResume, so the grid picks up changes saved by
 * other screens. Tapping a filled cell opens item detail, and back asks before closing the whole
 * app.
 */
package com.garvono.dongdong.activity.bagitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.activity.nearitem.ItemDetailActivity;
import com.garvono.dongdong.adapt.BagItemAdapter;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.List;

public class bagitemActivity extends BaseActivity {
	private GridView gridView;
	private List<Item> items ;
	/**
	 * 格子数
	 */
	private int spacenum;
	private BagItemAdapter adapter;
	private Role role;
	/**
	 * 真正携带的道具数
	 */
	private int reallyspace ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bag_item_list);
		initMenu("格子");
		aq.id(R.id.back).visible().image(R.drawable.to_timeline_btn).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(),TimeLineActivity.class));//去时间线界面
			}
		});
		
		gridView = (GridView)findViewById(R.id.gridview);
		//去掉gridView选中时默认的背景色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		initdata();
		
		adapter = new BagItemAdapter(this, items, spacenum, R.layout.bag_item);
		gridView.setAdapter(adapter);
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position reallyspace or above is an appended empty cell (null), so the tap is
				// ignored.
				if (position<=reallyspace-1) {//判断点击的不是空条目
					//点击之后跳到ItemDetailActivity界面
					Intent intent = new Intent(bagitemActivity.this, ItemDetailActivity.class);
					intent.putExtra("RecID", items.get(position).getRecID());
					if (items.get(position).getRewardType().equals("3")||items.get(position).getRewardType().equals("4")) {//药
						intent.putExtra("itemtype", "medicine");
					}else {
						intent.putExtra("itemtype", "commonitem");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", items.get(position));
					intent.putExtra("Item", bundle);
					
					startActivity(intent);
				}
				
			}
		});
	}

	private void initdata() {
		items = (List<Item>) MyTool.read(getBaseContext(), "Items");
		role = (Role) MyTool.read(getBaseContext(), "Role");
		
		//显示格子道具，去掉第一个状态为8的道具
		if (items!=null) {
			for (Item item:items) {
				if (item!=null&&item.getStatus().equals("8")) {
					// The loop stops right after the removal, because changing the list during a
					// for-each loop and then going on would throw ConcurrentModificationException.
					items.remove(item);
					break;
				}
			}
		}else {
			items = new ArrayList<Item>();
		}
		
		spacenum = Integer.parseInt(role.getBagSpace());
		
		reallyspace = items.size();
		
		// Each pass adds one null while the list is shorter than the bag size. Example: 3 items
		// and 6 slots add 3 nulls, leaving exactly 6 cells.
		for (int i = 0; i <= spacenum; i++) {//new 一个空让其显示出来格子
			if (spacenum>items.size()) {
				items.add(null);
			}
		}
		// Trims extra items from the end when there are more items than slots. Example: 8 items
		// and 6 slots remove the last 2.
		if (spacenum<items.size()) {
			for (int i = 0; i < reallyspace-spacenum; i++) {
				items.remove(items.size()-1);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list from saved data and gives the adapter the new list.
		initdata();
		adapter.setitems(items);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 后退键点击听事件
	 */
	@Override
	public void onBackPressed(){
		AlertDialog alertDialog = new AlertDialog.Builder(bagitemActivity.this).create();
		alertDialog.setTitle("提示");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setMessage("确定退出东东抢？");
		
		/**
		 * 取消按钮
		 */
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityStackManager.getInstance().exitActivity();
				//退出该app
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				
			}
		});
		alertDialog.show();
	}

}
