/*
 * Claims an item on a background thread. The request's user and role are serialised with Gson, the
 * item id is sent as a raw form value, and all three are posted to the ReceiveItem endpoint. Any
 * inventory and role in the parsed reply are copied into a Response2. The result code then selects
 * HANDLE_NET_RECEIVEITEM_SUCCESS with that Response2, HANDLE_NET_BAGFULL with the server's data
 * text, or a fixed-text error. Exceptions give HANDLE_NET_FAIL.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.ReceiveItemRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

/**
 * 道具领取
 */
public class ReceiveItemAsyncTask extends AsyncTask<ReceiveItemRequest, Void, Void> {

    private Handler handler;

    public ReceiveItemAsyncTask(Handler handler) {
        this.handler = handler;

    }

    @Override
    protected Void doInBackground(ReceiveItemRequest... params) {
        Message message = handler.obtainMessage();
        try {
            Gson gson = new Gson();
            ReceiveItemRequest request = params[0];
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("jsonUser", gson.toJson(request.getUser()));
            paramsMap.put("jsonRole", gson.toJson(request.getRole()));
            // Sent unwrapped, unlike ItemUseAsyncTask, which wraps its record id in a JSON object.
            paramsMap.put("ItemRecID", request.getItemRecID());
            String responeJson = HttpHelper.getInstance().httpPost(
                    "http://api.backend.example/WebService/Item/Item.asmx/ReceiveItem", paramsMap);

            responeJson = MyTool.FilterJson(responeJson);

            Log.d("BAG", "responeJson = " + responeJson);

            Response response = gson.fromJson(responeJson, Response.class);
            // Read before branching, but only the code "0" branch uses it.
            String data = response.getResult().getData();

            Response2 res = new Response2();

            if (response.getItems() != null) { //道具栏
                res.setItems(response.getItems());
            }
            if (response.getRole() != null) {//role
                res.setRole(response.getRole());
            }
            if (response.getResult().getResult().equals("1")) {

                // On success only the copied inventory and role reach the handler; the reply's
                // data is not decoded into an item.
                message.obj = res;

                message.what = BAGSetting.HANDLE_NET_RECEIVEITEM_SUCCESS;
            } else if (response.getResult().getResult().equals("0")) {
                message.obj = data;
                message.what = BAGSetting.HANDLE_NET_BAGFULL;
            } else if (response.getResult().getResult().equals("3")) {
                message.obj = "您的账号在其他设备上登录，您被迫下线";
                message.what = BAGSetting.HANDLE_NET_USERERROR;
            } else {
                message.obj = "服务器错误";
                message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
            }
            message.sendToTarget();
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            message.obj = "网络异常";
            message.what = BAGSetting.HANDLE_NET_FAIL;
            message.sendToTarget();
        }
        return null;
    }

}
