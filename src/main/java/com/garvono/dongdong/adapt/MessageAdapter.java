/*
 * Lists conversations as swipeable rows, where each row scrolls sideways inside a
 * HorizontalScrollView to reveal an action button. getView fills a row from the message, always
 * showing the other party's name and avatar, and attaches a touch listener that snaps the row open
 * or shut when the finger lifts. The adapter is the click listener for both the row content and
 * the button, and reads the position from the view tag. Tapping the content opens ChatActivity for
 * the other party; tapping the button deletes the conversation from the database and from the
 * list. Both paths then redraw.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.message.ChatActivity;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.db.DBHelper;

import java.util.List;

public class MessageAdapter extends BaseAdapter implements View.OnClickListener{

	protected Context context;
	protected List<Msg> list;
	/**
	 * Width given to each row's content, so the content fills the screen and the action panel
	 * starts just past its right edge.
	 */
	protected int mScreentWidth;
	protected Role role;
	protected DBHelper dbHelper;
	public MessageAdapter(Context context,List<Msg> list, Role role, int mScreentWidth) {
		super();
		this.context = context;
		this.list = list;
		this.role=role;
		this.mScreentWidth=mScreentWidth;
		this.dbHelper=new DBHelper(context);
	}
	/**
	 * Swaps the list without redrawing, so the caller has to call notifyDataSetChanged.
	 */
	public void setList(List<Msg> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
			holderView.hSView=(HorizontalScrollView) convertView.findViewById(R.id.hsv);
            holderView.action = convertView.findViewById(R.id.ll_action);
            holderView.btTwo=(Button)convertView.findViewById(R.id.button2);
            // The position tags on the button and content are how onClick finds the message; they
            // are reset on reuse below, so a recycled row points at its new message.
            holderView.btTwo.setTag(position);
            holderView.message_title = (TextView)convertView.findViewById(R.id.message_title);
			holderView.message_text = (TextView)convertView.findViewById(R.id.message_text);
			holderView.message_point = (ImageView)convertView.findViewById(R.id.message_point);
			holderView.message_head_img = (ImageView)convertView.findViewById(R.id.message_head);
            holderView.content = convertView.findViewById(R.id.ll_content);
            holderView.content.setTag(position);
            ViewGroup.LayoutParams lp = holderView.content.getLayoutParams();
            // The LayoutParams object is changed in place, before the row is first laid out.
            lp.width = mScreentWidth;

			convertView.setTag(holderView);
		}else {
			holderView =(HolderView) convertView.getTag();
			holderView.btTwo.setTag(position);
            holderView.content.setTag(position);
		}
				
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag=false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// convertView's tag is its HolderView, so the listener can reach the scroll
					// view of the row it is attached to.
					HolderView viewHolder=(HolderView) v.getTag();
					int scrollX = viewHolder.hSView.getScrollX();
					int actionW = viewHolder.action.getWidth();
					// Snaps to whichever end is nearer. Example: with an action width of 200,
					// lifting at scrollX 90 closes the row, and lifting at 120 opens it fully to
					// 200.
					if (scrollX<actionW/2) {
						viewHolder.hSView.smoothScrollTo(0, 0);
					}else {
						viewHolder.hSView.smoothScrollTo(actionW, 0);
					}
					// Only ACTION_UP is reported as handled; every other event returns false.
					flag=true;
					break;
				default:
					break;
				}
				return flag;
				}
			});
		
		// A recycled row may still be scrolled open from its previous message, so it is reset
		// before reuse.
		if(holderView.hSView.getScrollX()!=0){
			holderView.hSView.scrollTo(0, 0);
		}
		aq=new AQuery(convertView);
		if (list != null && list.size() > 0) {
			Msg msgItem=list.get(position);
			ImageOptions options = new ImageOptions();
			// Rounds the avatar's corners with a large radius.
			options.round = 360;
			aq.id(holderView.message_text).text(msgItem.getContent());	
			if (msgItem.getFromRoleRecID().equals(role.getRecID())) {
				aq.id(holderView.message_title).text(msgItem.getToRoleName());
				// When the current role sent the message, the other party is the receiver; the
				// !small suffix is appended to the stored photo URL.
				aq.id(holderView.message_head_img).image(msgItem.getToRolePhoto()+"!small",options);
			}else{
				aq.id(holderView.message_title).text(msgItem.getFromRoleName());
				aq.id(holderView.message_head_img).image(msgItem.getFromRolePhoto()+"!small",options);
			}
			if (msgItem.getTorFRead()) {
				// An empty URL clears the unread dot for read messages.
				aq.id(holderView.message_point).image("");
			}else {
				aq.id(holderView.message_point).image(R.drawable.unread);
			}

		}
		holderView.btTwo.setOnClickListener(this);
		holderView.content.setOnClickListener(this);
		return convertView;
	}
	private class HolderView{
		HorizontalScrollView hSView;
		View action;
		Button btTwo;
		TextView message_title;
		TextView message_text;
		ImageView message_point;
		ImageView message_head_img;
		View content;

	}
	@Override
	public void onClick(View v) {
		int position=(Integer) v.getTag();
        Msg msg=list.get(position);
        String RID;
        String RoleName;
        String RolePhoto;
		// Uses the same other-party rule as getView, so both actions target the role shown in the
		// row.
		if (msg.getFromRoleRecID().equals(role.getRecID())) {
			RID=msg.getToRoleRecID();
			RoleName=msg.getToRoleName();
			RolePhoto=msg.getToRolePhoto();
		}else {
			RID=msg.getFromRoleRecID();
			RoleName=msg.getFromRoleName();
			RolePhoto=msg.getFromRolePhoto();
		}
        
		switch (v.getId()) {
		case R.id.ll_content:
			Intent intent =new Intent(context, ChatActivity.class);
			intent.putExtra("RID", RID);
			intent.putExtra("RoleName", RoleName);
			intent.putExtra("RolePhoto", RolePhoto);
			context.startActivity(intent);
			break;
		case R.id.button2:
			// Deletes in the database by the other party's RID, then removes the tapped row from
			// the list, which is the same list object the caller passed in.
			dbHelper.MsgDeleteById(RID);
			list.remove(position);		
			break;
		default:
			break;
		}
		
		// Runs in both cases; after a delete it rebuilds the rows, so positions and tags shift to
		// match the shortened list.
		notifyDataSetChanged();	
	}

}
