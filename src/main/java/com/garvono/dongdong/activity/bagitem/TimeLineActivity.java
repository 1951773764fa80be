/*
 * Shows the signed-in user's event timeline as a list grouped under date headers, loading older
 * entries page by page as the user scrolls to the bottom. onCreate builds the adapters and
 * requests the first page. Every network reply comes back through the handler, which appends the
 * entries, records the last entry's event time as the cursor for the next page and calls
 * initControls to rebuild the headers. Tapping certain rows requests an item or friend detail, and
 * the reply opens the matching screen. While a tap's request is in flight, further taps and the
 * back button are ignored.
 */
package com.garvono.dongdong.activity.bagitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.friend.MyFriendDetailActivity;
import com.garvono.dongdong.activity.nearitem.ItemDetailActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.TimeLineAdapter;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Timeline;
import com.garvono.dongdong.data.Titlemodel;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.List;

//时间轴界面
public class TimeLineActivity extends ListSimpleBaseActivity{

	private List<Titlemodel> headlist;
	private List<Timeline> timelist;
	private String date ;
	private SimpleSectionedListAdapter simpleSectionedGridAdapter;
	private TimeLineAdapter mAdapter;
	private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
	/**
	 * Holds the date of the previous row while initControls groups rows; it is reset to "" on
	 * every rebuild so the first row always starts a header.
	 */
	private String tag="";
	private View footview;
	private boolean isLoading = false;
	protected int page = 0;
	protected int pageSize = 0;
	/**
	 * Paging cursor: the event time of the last loaded entry, sent with the next-page request.
	 */
	private String footdate ;
	private ListView timelistview;
	protected boolean isCanUpdateData = true;//判断还有没有更多了
	/**
	 * List position restored after each rebuild, so appending a page does not jump the list back
	 * to the top.
	 */
	private int lastItem = 0;
	/**
	 * Set false when a detail request is sent and true again when the handler receives any
	 * message.
	 */
	private boolean clickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_line);
		initMenu("时间线");
		aq.id(R.id.back).visible().clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickable) {
					finish();
				}
				
			}
		});
		ImageOptions options = new ImageOptions();
		options.round = 360;
		aq.id(R.id.timeline_top_head).image(role.getPhoto()+"!small", options);
		timelist = new ArrayList<Timeline>();
		headlist = new ArrayList<Titlemodel>();//固定头部的布局
		
		timelistview = (ListView)findViewById(R.id.time_line_list);
		
		mAdapter = new TimeLineAdapter(getBaseContext(), timelist);
		
		footview = getLayoutInflater().inflate(R.layout.listview_foot, null);
		// Wraps mAdapter and inserts a header row before each section start position given in
		// initControls.
		simpleSectionedGridAdapter = new SimpleSectionedListAdapter(this, mAdapter, R.layout.list_item_header, R.id.header);
		// An empty cursor asks for the first page.
		new NetData(handler).runAction_TimeLine(user, "");
	}
	//处理获取到的时间线的数据显示
	private void initControls() {
		//按日期分组生成头部
	    mAdapter.setList(timelist);
  	    mAdapter.notifyDataSetChanged();
		headlist.clear();
		tag = "";
		// Example: dates A, A, B, B, C give headers at positions 0 (A), 2 (B) and 4 (C), because
		// only rows whose date differs from the previous one add a Titlemodel.
		for (int i = 0; i < timelist.size(); i++) {

			date = timelist.get(i).getDate();
			//generate sections
			if (!date.equals(tag)) {
				tag = date;
				headlist.add(new Titlemodel(i,tag));
			}
		}
	    sections.clear();
	    for (int i = 0; i < headlist.size(); i++) {  
	       	 sections.add(new SimpleSectionedListAdapter.Section(headlist.get(i).getHeaderPositions(), headlist.get(i).getHeaderNames()));
	        }
				
		// Add your adapter to the sticky list
	    simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
		simpleSectionedGridAdapter.notifyDataSetChanged();
		// The footer is added before the adapter is set, because older ListView versions reject
		// footers added after setAdapter; it is removed again at the end of this method.
		timelistview.addFooterView(footview, null, false);
		aq.id(timelistview).adapter(simpleSectionedGridAdapter).scrolled(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			/*滚动时调用一次，主要是看滚动到最后一个时，继续加载更多的内容*/
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisibleItem != 0 keeps a list that fits on screen from paging as soon as it
				// is shown. The flag is cleared at once so repeated scroll callbacks send only one
				// request until the reply arrives.
				if(firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount && isCanUpdateData){  
	
					isCanUpdateData = false;
			        handler.sendEmptyMessage(BAGSetting.HANDLE_NET_LISTREFRESH);
			        
			         // Example: with rows 10 to 14 visible, the list is set back to row 13 after
			         // the next page is merged.
			         lastItem = firstVisibleItem+3;//刷新过后的显示条目
                    
			    }else{
			         lastItem = firstVisibleItem;
			    }
				
				
			}
		}).itemClicked(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
		timelistview.removeFooterView(footview);
		timelistview.setSelection(lastItem);
	}
	/**
	 * 列表点击事件
	 * @param listView
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	protected void ItemClicked(AdapterView<?> listView, View view,
			int position, long id) {
		// The id is used as the timelist index. The position is not used, since it also counts the
		// inserted header rows.
		Timeline time = timelist.get((int)id);
		if ((time.getEventType().equals("26")||time.getEventType().equals("25"))&&clickable) {//26为查看好友道具；25 查看好友资料
			if (time.getEventType().equals("26")) {
				new NetData(handler).runAction_ItemDetail(time.getTargetRecID(), user, role);//商品详情
			}else if (time.getEventType().equals("25")) {
				new NetData(handler).runAction_ViewRole(user, role, time.getTargetRecID());//好友信息详情
			}
			// Blocks further taps and the back button until the detail reply reaches the handler.
			clickable = false;
		}
		
	} 
   private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Any reply, success or error, unlocks clicks and hides the spinner.
			clickable = true;
			// 消失ProgressBar
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			// Shows the loading footer. If no date has been stored yet, no request is sent, and
			// isCanUpdateData stays false until a timeline reply arrives.
			case BAGSetting.HANDLE_NET_LISTREFRESH://底部
				timelistview.addFooterView(footview);
				
                isLoading = true;
				if(!TextUtils.isEmpty(footdate)) {
					new NetData(handler).runAction_TimeLine(user, footdate);
				}
				System.out.println("page:" + page);
				break;
			case BAGSetting.HANDLE_NET_TIMELINE_SUCCESS:// 获取时间线返回的数据
				
				aq.id(R.id.layout_setting).gone();
				
				Response2 rr = (Response2) msg.obj;
				List<Timeline> list = rr.getTimeList();
				// A null or empty list ends paging.
				if (list != null) {
					pageSize = list.size();
					
					if (list!=null&&pageSize>0) {
							
						timelist.addAll(list);
						
					}
					if (isLoading) {//隐藏底部
						timelistview.removeFooterView(footview);
					}
                    
					
					isLoading = false;
					// An empty page turns off further paging, so scrolling to the bottom stops
					// sending requests.
					isCanUpdateData = pageSize > 0;//接着刷新
					if (!timelist.isEmpty()) {
						footdate  = timelist.get(timelist.size() - 1).getEventDT();
					}
					// Rebuilds the sections and listeners over the whole accumulated list, not
					// only the new page.
					initControls();
				} else {
					pageSize = 0;
					
					isCanUpdateData = false;
					timelistview.removeFooterView(footview);
					
				}
				break;
			case 3:
				finish();
				break;
			
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response2 response = (Response2) msg.obj;
				Item item = response.getItem();
				MyFriends myfriend = response.getMyFriends();
				
				if (item!=null) {
					Intent intent = new Intent(TimeLineActivity.this.getBaseContext(),ItemDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					
					intent.putExtra("Item", bundle);
					startActivity(intent);
				}else if (myfriend!=null) {
					Intent intent = new Intent(TimeLineActivity.this.getBaseContext(),MyFriendDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("myfriend", myfriend);
					intent.putExtra("MyFriends", bundle);
					startActivity(intent);
				}
				
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				// A null user is saved over the stored one. The app then opens the login screen,
				// closes the activity stack and ends its process.
				User user = null ;
				//清除保存的用户
				MyTool.save(user, getBaseContext(),"User");
				Intent intent = new Intent(TimeLineActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				//退出该app
				android.os.Process.killProcess(android.os.Process.myPid());
				break;

			default:
				break;
			}
		}
	}; 
	 /**
	  * ViewHolder for getViews.
	  */
	    public static class ViewHolder {
	        /**
	         * Looks up view in given viewHolder. Creates entries in viewHolder for "faster
	         * multiple findViewById(...)"
	         *
	         * @param v Container Viewgroup in which the views can be found
	         * @param id
	         * @return view in question
	         */
	        public static <T extends View> T get(View v, int id) {
	            // Caches child views in a SparseArray kept in the container's tag, so each id is
	            // looked up with findViewById only once per container; the tag must not be used
	            // for anything else.
	            SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
	            if (viewHolder == null) {
	                viewHolder = new SparseArray<View>();
	                v.setTag(viewHolder);
	            }
	            View childView = viewHolder.get(id);
	            if (childView == null) {
	                childView = v.findViewById(id);
	                viewHolder.put(id, childView);
	            }
	            return (T) childView;
	        }
	}
}
