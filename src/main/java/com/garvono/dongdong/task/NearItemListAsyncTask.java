/*
 * Fetches items near the player on a background thread. The user, the filter text wrapped as
 * {"FilterString":…}, the role and the shared exclusion string are posted as form fields. From the
 * parsed reply's timestamp it stores the server-minus-device clock offset in BAGSetting.MISTIME,
 * and this happens before the result code is checked. On code "1" the data string is decoded into
 * a list of Item inside a Response2. Other codes and exceptions map to the usual error constants.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.NearItemListRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;
import java.util.List;

/**
 * 找附近道具
 */
public class NearItemListAsyncTask extends AsyncTask<NearItemListRequest, Void, Void> {

    private Handler handler;

    public NearItemListAsyncTask(Handler handler) {
        this.handler = handler;

    }

    @Override
    protected Void doInBackground(NearItemListRequest... params) {
        Message message = handler.obtainMessage();
        try {
            Gson gson = new Gson();
            NearItemListRequest request = params[0];

            HashMap<String, String> paramsMap = new HashMap<>();

            HashMap<String, String> filter = new HashMap<>();

            paramsMap.put("jsonUser", gson.toJson(request.getUser()));

            filter.put("FilterString", request.getFilterString());

            paramsMap.put("jsonfilter", gson.toJson(filter));

            paramsMap.put("jsonRole", gson.toJson(request.getRole()));

            // Read from the shared static BAGSetting.ArrItemsExclude rather than from the request,
            // so whatever other code last stored there is sent as it is.
            paramsMap.put("arrItemsExclude", BAGSetting.ArrItemsExclude);

            String responeJson = HttpHelper.getInstance().httpPost("http://api.backend.example/webservice/Item/Item.asmx/GetNearItemWithFilter", paramsMap);

            responeJson = MyTool.FilterJson(responeJson);
            Response response = gson.fromJson(responeJson, Response.class);
            // The offset is in milliseconds. For example, a server stamp 5 s ahead of the device
            // clock gives mistime = 5000, and a device that is ahead gives a negative value.
            long servicetime = CommonUtils.ConverToDate(response.getStampDT()).getTime();

            long localtime = System.currentTimeMillis();
            long mistime = servicetime - localtime;

            // The shared static is overwritten on every parsed reply, even one whose result code
            // later reports an error. If the stamp cannot be converted, the exception leaves the
            // old value and ends in HANDLE_NET_FAIL.
            BAGSetting.MISTIME = mistime;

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
                    // A TypeToken keeps the Item element type for Gson at runtime.
                    List<Item> items = gson.fromJson(data, new TypeToken<List<Item>>() {
                    }.getType());
                    res.setListItems(items);
                }
                // With empty data the list stays unset, yet the task still reports
                // HANDLE_NET_SUCCESS, so receivers must handle a null list.
                message.obj = res;
                message.what = BAGSetting.HANDLE_NET_SUCCESS;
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
