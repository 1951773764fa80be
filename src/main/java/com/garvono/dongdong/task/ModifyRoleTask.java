/*
 * Submits a role change on a background thread. The request's user and role objects are serialised
 * with Gson into the jsonUser and jsonRole form fields and posted to the ModifyRole endpoint. The
 * filtered reply is parsed into Response, and its result code picks the message. Code "1" carries
 * the whole Response, "3" and other codes carry fixed texts, and exceptions give HANDLE_NET_FAIL.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.CreateRoleRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class ModifyRoleTask extends AsyncTask<CreateRoleRequest, Void, Void> {

	private Handler handler;

	public ModifyRoleTask(Handler handler) {
		this.handler = handler;

	}

	@Override
	protected Void doInBackground(CreateRoleRequest... params) {
		// A null handler throws here, outside the catch.
		Message message = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			CreateRoleRequest request = params[0];
			HashMap<String, String> paramsMap = new HashMap<String, String>();

			paramsMap.put("jsonUser", gson.toJson(request.getUser()));
			paramsMap.put("jsonRole", gson.toJson(request.getRole()));
			 
			String responeJson = HttpHelper.getInstance().httpPost("http://api.backend.example/webservice/Account/Role.asmx/ModifyRole", paramsMap);
			
			responeJson=MyTool.FilterJson(responeJson);

			Log.d("BAG", "responeJson = " + responeJson);

			Response response = gson.fromJson(responeJson, Response.class);

			// No Response2 is built here; on success the handler receives the parsed Response as
			// it is.
			if (response.getResult().getResult().equals("1")) {
				message.obj = response;
				message.what = BAGSetting.HANDLE_NET_SUCCESS;
			}else if (response.getResult().getResult().equals("3")) {
				message.obj = "您的账号在其他设备上登录，您被迫下线";
				message.what = BAGSetting.HANDLE_NET_USERERROR;
			} else {
				message.obj = "服务器错误";
				message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}
			message.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			message.obj = "网络异常";
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}
		return null;
	}

}
