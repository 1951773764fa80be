/*
 * Loads the friend list for one role on a background thread. The user object, the role id as a
 * JSON number and the first-time flag are posted as form fields. The filtered reply is parsed into
 * Response, and any role and inventory in it are copied into a Response2. On code "1" the data
 * string is decoded into a list of MyFriends. Whether that list exists decides between
 * HANDLE_NET_NOFRIEND and HANDLE_NET_SUCCESS, and other codes and exceptions map to the usual
 * error constants.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.MyFriendsRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;
import java.util.List;

/**
 * 好友列表
 */
public class MyFriendListAsyncTask extends AsyncTask<MyFriendsRequest, Void, Void> {

    private Handler handler;

    public MyFriendListAsyncTask(Handler handler) {
        this.handler = handler;

    }

    @Override
    protected Void doInBackground(MyFriendsRequest... params) {
        Message message = handler.obtainMessage();
        try {
            Gson gson = new Gson();
            MyFriendsRequest request = params[0];

            // Declared with Object values, but every value put in is a String produced by Gson.
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("jsonUser", gson.toJson(request.getUser()));

            // The id is parsed to an int first, so "15" is sent as 15. A non-numeric or null id
            // throws inside the try and is reported as HANDLE_NET_FAIL.
            paramsMap.put("RoleRecID", gson.toJson((Integer.parseInt(request.getRoleRecID()))));
            // Gson writes the flag as the text true or false.
            paramsMap.put("Init", gson.toJson(request.isIsFirstTime()));

            String responeJson = HttpHelper.getInstance().httpPost("http://api.backend.example/webservice/Friend/Friend.asmx/FriendList", paramsMap);

            responeJson = MyTool.FilterJson(responeJson);

            Log.d("BAG", "responeJson = " + responeJson);

            Response response = gson.fromJson(responeJson, Response.class);
            String data = response.getResult().getData();

            Response2 response2 = new Response2();

            if (response.getRole() != null) {
                response2.setRole(response.getRole());
            }
            if (response.getItems() != null) { //道具栏
                response2.setItems(response.getItems());
            }
            if (response.getResult().getResult().equals("1")) {

                if (!TextUtils.isEmpty(data)) {

                    // The anonymous TypeToken subclass keeps the MyFriends element type, which a
                    // plain List class literal would lose at runtime.
                    List<MyFriends> myFriendses = gson.fromJson(data, new TypeToken<List<MyFriends>>() {
                    }.getType());
                    response2.setMyFriendsitems(myFriendses);

                }
                // The list stays null only when data was empty or the JSON literal null. An empty
                // data string therefore gives HANDLE_NET_NOFRIEND, while "[]" gives an empty list
                // and HANDLE_NET_SUCCESS. Both branches still send response2 with role and
                // inventory.
                if (response2.getMyFriendsitems() == null) {
                    message.obj = response2;
                    message.what = BAGSetting.HANDLE_NET_NOFRIEND;
                } else {
                    message.obj = response2;
                    message.what = BAGSetting.HANDLE_NET_SUCCESS;
                }
            } else if (response.getResult().getResult().equals("3")) {
                message.obj = "您的账号在其他设备上登录，您被迫下线";
                message.what = BAGSetting.HANDLE_NET_USERERROR;
            } else {
                message.obj = "服务器错误";
                message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
            }
            message.sendToTarget();
        } catch (Exception e) {
            message.obj = "网络异常";
            message.what = BAGSetting.HANDLE_NET_FAIL;
            message.sendToTarget();
        }
        return null;

    }

}
