/*
 * Sends one chat message: the user and the message are serialized to JSON and posted, and the
 * reply's result string decides which Message goes to the constructor's Handler. On success, items
 * and role from the reply travel in a Response2, while result "0" instead sends the server's data
 * text under HANDLE_NET_BAGFULL. Network, parse and missing-result failures fall into the catch
 * and send FAIL, so the handler always receives exactly one message.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.SendMsgRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

/** 
 * 
 * 聊天请求
 */
public class chatAsyncTask extends AsyncTask<SendMsgRequest, Void, Void> {

	private Handler handler;

	public chatAsyncTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(SendMsgRequest... params) {
		Message message = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			// An empty params array throws here and is reported as FAIL.
			SendMsgRequest request= params[0];
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("jsonUser", (gson.toJson(request.getUser())));
			map.put("jsonMsg", (gson.toJson(request.getMsg())));
			String responeJson = HttpHelper.getInstance().httpPost( BAGSetting.HOST_PATH_CHATSENDMSG , map);
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = " + responeJson);
			Response response = gson.fromJson(responeJson, Response.class);
			Response2 response2 = new Response2();
			if (response.getItems() != null) {
				response2.setItems(response.getItems());
			}
			if (response.getRole() != null) {
				response2.setRole(response.getRole());

			}
			if (response.getResult().getResult().equals("1")) {
				message.obj = response2;
				message.what = BAGSetting.HANDLE_NET_SUCCESS;
			} else if(response.getResult().getResult().equals("0")) {
				message.obj = response.getResult().getData();
				message.what = BAGSetting.HANDLE_NET_BAGFULL;
			}else if (response.getResult().getResult().equals("3")) {
				
				message.obj = BAGSetting.USERERROR;
				message.what = BAGSetting.HANDLE_NET_USERERROR;
				
			} else {
				
				message.obj = BAGSetting.SERVICEERROR;
				message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
				
			}

			message.sendToTarget();
			

		} catch (Exception e) {
			e.printStackTrace();
			message.obj = BAGSetting.FAIL;
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}

		return null;
	}

}
