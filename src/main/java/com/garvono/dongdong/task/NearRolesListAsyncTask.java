/*
 * Finds roles near the player on a background thread. The user and role are serialised with Gson,
 * the exclusion list and gender are sent as given, and all four are posted to the GetNearRoles
 * endpoint. Any role and inventory in the parsed reply are copied into a Response2. On code "1"
 * the data string is decoded into a list of MyFriends. Code "3", other codes and exceptions
 * produce fixed texts with the matching BAGSetting constants.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.NearPersonListRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;
import java.util.List;

/**
 * 找人
 */
public class NearRolesListAsyncTask extends AsyncTask<NearPersonListRequest, Void, Void> {

    private Handler handler;

    public NearRolesListAsyncTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(NearPersonListRequest... params) {
        // A null handler throws here, before the catch can report anything.
        Message message = handler.obtainMessage();
        try {

            Gson gson = new Gson();
            NearPersonListRequest request = params[0];

            HashMap<String, String> paramsMap = new HashMap<>();

            paramsMap.put("jsonUser", gson.toJson(request.getUser()));
            paramsMap.put("jsonRole", gson.toJson(request.getRole()));

            // These two values are taken from the request as ready-made strings and are not passed
            // through Gson.
            paramsMap.put("arrRolesExclude", request.getArrRolesExclude());

            paramsMap.put("gender", request.getGender());

            String responeJson = HttpHelper.getInstance().httpPost("http://api.backend.example/WebService/Friend/Friend.asmx/GetNearRoles", paramsMap);

            responeJson = MyTool.FilterJson(responeJson);

            Response response = gson.fromJson(responeJson, Response.class);
            String data = response.getResult().getData();
            Response2 res = new Response2();

            if (response.getRole() != null) {
                res.setRole(response.getRole());
            }
            if (response.getItems() != null) { //道具栏
                res.setItems(response.getItems());
            }
            if (response.getResult().getResult().equals("1")) {

                if (!TextUtils.isEmpty(data)) {

                    // Nearby roles are decoded into the same MyFriends type the friend list task
                    // uses.
                    List<MyFriends> myFriendses = gson.fromJson(data, new TypeToken<List<MyFriends>>() {
                    }.getType());

                    res.setMyFriendsitems(myFriendses);
                }
                // Unlike the friend list task, an empty data string is not singled out.
                // HANDLE_NET_SUCCESS is sent with a null friend list, which receivers must check.
                message.obj = res;

                message.what = BAGSetting.HANDLE_NET_SUCCESS;
            } else if (response.getResult().getResult().equals("3")) {
                message.obj = "您的账号在其他设备上登录，您被迫下线";
                message.what = BAGSetting.HANDLE_NET_USERERROR;
            } else {
                message.obj = "服务器错误";
                message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
            }
            // Every branch above fills the message, so exactly one message leaves per parsed
            // reply.
            message.sendToTarget();
        } catch (Exception e) {
            message.obj = "网络异常";
            message.what = BAGSetting.HANDLE_NET_FAIL;
            message.sendToTarget();
        }
        return null;
    }

}
