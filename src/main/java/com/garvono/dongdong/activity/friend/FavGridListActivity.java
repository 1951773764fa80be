/*
 * Shows a friend's favourite items in a grid, seeded from the list passed in the launching intent,
 * and loads more items when the footer is pulled. All network replies come back through one
 * handler that appends fetched items, reacts to deletions and handles failures. A toggle switches
 * between a browse mode, where tapping an item opens its detail, and a selection mode, where taps
 * mark items for deletion. On leaving, the possibly edited list is returned to the caller as the
 * activity result.
 */
package com.garvono.dongdong.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.nearitem.FavItemDetailActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.adapt.FavAdapter;
import com.garvono.dongdong.data.FavItem;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.myview.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavGridListActivity extends ListSimpleBaseActivity implements PullToRefreshView.OnFooterRefreshListener {
    /**
     * Shared by the adapter, the handler and the delete dialog; the back paths hand this same list
     * back to the caller.
     */
    private List<FavItem> favlist;
    private FavAdapter favAdapter;
    private GridView gridView;
    private PullToRefreshView mPullToRefreshView;
    private int page = 1;
    private boolean noEdit;
    /**
     * True means browse mode (taps open details); false means selection mode (taps toggle
     * selection flags).
     */
    private boolean EditType = true;
    /**
     * Receives every reply from the NetData requests started here; the progress bar is hidden
     * first and the footer refresh is closed last, whatever the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            aq.id(R.id.progressBar1).gone();
            switch (msg.what) {
                case BAGSetting.HANDLE_NET_FAIL:
                    Toast.makeText(FavGridListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // A user error clears the stored user, opens the login screen, closes the activity
                // stack and then ends the whole process.
                case BAGSetting.HANDLE_NET_USERERROR: {
                    User user = null;
                    MyTool.save(user, getBaseContext(), "User");
                    Intent intent = new Intent(FavGridListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityStackManager.getInstance().exitActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                }
                // Reply to a deletion; the items were already removed locally before the request
                // was sent.
                case BAGSetting.HANDLE_NET_FAVOURITE_SUCCESS:
                    Response2 response2 = (Response2) msg.obj;
                    MyTool.saverole(getBaseContext(), response2);
                    MyTool.saveitems(getBaseContext(), response2);
                    Toast.makeText(FavGridListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Refills a nearly empty grid: with 2 items left, the next request is sent
                    // with 2, the number already shown.
                    if (favlist.size() < 3) {
                        new NetData(handler).runAction_GetFavourite(user, role, FriendRecId, favlist.size());
                        aq.id(R.id.progressBar1).visible();
                        Toast.makeText(FavGridListActivity.this, "正在帮您加载下一页。。", Toast.LENGTH_SHORT).show();
                    }
                    break;


                // Fetched items are appended, not replacing the current ones; a null item list
                // leaves the grid unchanged.
                case BAGSetting.HANDLE_NET_GETFAVOURITE_SUCCESS:
                    Response2 response = (Response2) msg.obj;
                    MyTool.saverole(getBaseContext(), response);
                    MyTool.saveitems(getBaseContext(), response);
                    if (response.getFavItem() != null) {
                        favlist.addAll(response.getFavItem());
                        favAdapter.setList(favlist);
                        favAdapter.notifyDataSetChanged();
                    }

                    // The footer is hidden after any successful fetch, even one that brought no
                    // items.
                    mPullToRefreshView.setIsshowfooter(false);
                    break;


            }
            mPullToRefreshView.onFooterRefreshComplete();
        }
    };
    private String FriendRecId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favgridlist);
        initMenu(R.drawable.select_back, true, "编辑", "喜欢");


        //noEdit 为 true 时隐藏编辑按钮，不支持删除功能
        noEdit = getIntent().getBooleanExtra("noEdit", false);
        if (noEdit) {
            aq.id(R.id.choose).gone();
        }
        FriendRecId = getIntent().getStringExtra("FriendRecID");
        //获取传入的喜欢数据list，放到本地界面上
        favlist = (List<FavItem>) getIntent().getBundleExtra("FavList").get("favlist");

        // A missing list becomes empty so later size() calls and the adapter have a list to work
        // on.
        if (favlist == null) {

            favlist = new ArrayList<FavItem>();
        }
        // Same result as onBackPressed, so both exit paths return the edited list under
        // "EditFavList".
        aq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("favlist", (Serializable) favlist);
                intent.putExtra("EditFavList", bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector, so taps show no default highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        favAdapter = new FavAdapter(this, favlist,false);
        gridView.setAdapter(favAdapter);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FavGridListActivity.this.ItemClicked(adapterView, view, position, id);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Passes the count of items already loaded; the reply is handled under
        // HANDLE_NET_GETFAVOURITE_SUCCESS.
        new NetData(handler).runAction_GetFavourite(user, role, FriendRecId, favlist.size());
        aq.id(R.id.progressBar1).visible();
    }

    @Override
    protected void onChoosed() {
        // Each call flips the mode; the flag starts true, so the first tap enters selection mode.
        EditType=!EditType;
        if (EditType) {
            aq.id(R.id.choose).text("编辑");
            aq.id(R.id.cancelfav).gone();
            // Leaving selection mode drops every selection flag so none carry over to the next
            // edit.
            favAdapter.choiceclear();
            LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pa1.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(pa1);
        } else {
            aq.id(R.id.choose).text("取消");
            aq.id(R.id.cancelfav).visible();
            gridView.smoothScrollToPosition(0);
            LinearLayout.LayoutParams pa2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // While the delete bar is visible the grid keeps a 100-pixel bottom margin; leaving
            // selection mode resets it to zero.
            pa2.setMargins(0, 0, 0, 100);
            gridView.setLayoutParams(pa2);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("favlist", (Serializable) favlist);
        intent.putExtra("EditFavList", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Counts the set selection flags; the confirmation dialog opens only when at least one item is
     * selected, otherwise a toast asks for a selection.
     */
    public void CancelFav(View view) {

        boolean[] choice = favAdapter.getbackchoice();
        int j = 0;
        for (int i = 0; i < choice.length; i++) {
            if (choice[i]) {
                j++;
            }
        }

        if (j > 0) {
            initAlertDialog();
        } else {
            Toast.makeText(this, "请先选择删除的物品", Toast.LENGTH_SHORT).show();
        }

    }

    private void initAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("确认删除喜欢的物品？");
        alertDialog.setCanceledOnTouchOutside(false);
        // The cancel button only closes the dialog; the selection stays as it was.
        alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                List<FavItem> selectFavItem = new ArrayList<FavItem>();
                boolean[] choice = favAdapter.getbackchoice();

                // Selection flags are read by grid position, so choice[i] refers to
                // favlist.get(i); choice must cover every position in favlist.
                for (int i = 0; i < favlist.size(); i++) {
                    if (choice[i]) {
                        selectFavItem.add(favlist.get(i));
                    }
                }

                if (selectFavItem.size() > 0) {
                    // The list and grid are updated before the server request is sent, so the
                    // items disappear at once; the reply may then load more if fewer than 3
                    // remain.
                    favlist.removeAll(selectFavItem);
                    favAdapter.setList(favlist);
                    favAdapter.notifyDataSetChanged();

                    String arrRuleRecID = "";
                    // Builds one ID string from all selected items, and runAction_SetFavourite is
                    // called with false for that string.
                    arrRuleRecID = MyTool.getbackfavstringID(arrRuleRecID, selectFavItem);
                    new NetData(handler).runAction_SetFavourite(user, role, arrRuleRecID, false);
                }
            }
        });
        alertDialog.show();

    }

    @Override
    protected void ItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

        // In browse mode the tapped item is sent to the detail screen in a bundle; in selection
        // mode the tap only toggles that position's flag in the adapter.
        if (EditType) {
            FavItem favitem = favlist.get(position);
            Intent intent = new Intent(this, FavItemDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("favitem", favitem);
            intent.putExtra("FavItem", bundle);
            startActivity(intent);
        } else {
            favAdapter.choiceState(position);
        }

    }
}
