/*
 * Uses one item record on a background thread and reports the outcome to a Handler as a single
 * Message. doInBackground serialises the request's user and role with Gson and wraps the record id
 * in its own JSON object. It posts these three form fields, filters the reply, parses it into
 * Response, and copies any returned inventory and role into a Response2. The result code then
 * picks the BAGSetting constant for message.what and the object for message.obj.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.ItemDetailRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

/**
 * 道具使用
 */
public class ItemUseAsyncTask extends AsyncTask<ItemDetailRequest, Void, Void> {

    private Handler handler;

    public ItemUseAsyncTask(Handler handler) {
        this.handler = handler;

    }

    @Override
    protected Void doInBackground(ItemDetailRequest... params) {
        // Taken from the handler so that sendToTarget delivers to that handler's thread; a null
        // handler throws here, outside the catch, and no message is sent.
        Message message = handler.obtainMessage();
        try {
            Gson gson = new Gson();
            ItemDetailRequest request = params[0];

            HashMap<String, String> paramsMap = new HashMap<>();
            HashMap<String, String> itemRecID = new HashMap<>();

            paramsMap.put("jsonUser", gson.toJson(request.getUser()));

            // The id is sent as a one-key object, e.g. {"RecID":"42"}, not as a bare form value.
            itemRecID.put("RecID", request.getRecID());
            paramsMap.put("jsonItem", gson.toJson(itemRecID));
            paramsMap.put("jsonRole", gson.toJson(request.getRole()));

            String responeJson = HttpHelper.getInstance().httpPost("http://api.backend.example/webservice/Item/Item.asmx/Use", paramsMap);

            responeJson = MyTool.FilterJson(responeJson);

            Log.d("BAG", "responeJson = " + responeJson);

            Response response = gson.fromJson(responeJson, Response.class);
            String data = response.getResult().getData();

            Response2 res = new Response2();

            // Inventory and role are copied before the result code is read, but only the success
            // branch hands res to the handler.
            if(response.getItems()!=null){ //道具栏
                res.setItems(response.getItems());
            }
            if(response.getRole()!=null){//role
                res.setRole(response.getRole());
            }
            if (response.getResult().getResult().equals("1")) {
                // An empty data string leaves the item unset, so receivers of
                // HANDLE_NET_USE_SUCCESS must accept a Response2 without an item.
                if (!TextUtils.isEmpty(data))
                    res.setItem(gson.fromJson(data, Item.class));
                message.obj = res;

                message.what = BAGSetting.HANDLE_NET_USE_SUCCESS;
            } else if (response.getResult().getResult().equals("0")) {
                // On code "0" the server's data text itself becomes the message object.
                message.obj = response.getResult().getData();
                message.what = BAGSetting.HANDLE_NET_BAGFULL;
            }else if (response.getResult().getResult().equals("3")) {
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
