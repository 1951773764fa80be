/*
 * Registers a new account on a background thread. The phone, Encryption value, device token,
 * device OS and coordinates are put into a map. Gson writes that map as jsonUser, which is posted
 * together with the verification code to the Reg endpoint. The filtered reply is parsed into
 * Response. Code "1" sends the whole Response, and code "0" sends the server's data text as
 * HANDLE_NET_USERHADREG. Code "3", other codes and exceptions produce fixed texts with their
 * BAGSetting constants.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.LoginRequest;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class RegisterAsyncTask extends AsyncTask<LoginRequest, Void, Void> {

	private Handler handler;

	public RegisterAsyncTask(Handler handler) {
		this.handler = handler;

	}

	@Override
	protected Void doInBackground(LoginRequest... params) {
		Message message = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			LoginRequest request = params[0];
			HashMap<String, String> userMap = new HashMap<String, String>();
			userMap.put("Phone", request.getPhone());
			userMap.put("Encryption", request.getEncryption());
			userMap.put("DeviceToken", request.getDeviceToken());
			userMap.put("DeviceOS", request.getDeviceOS());
			// The keys Lon and lat are sent exactly as written, with different capitalisation.
			userMap.put("Lon", request.getLon());
			userMap.put("lat", request.getLat());
			
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("jsonUser", gson.toJson(userMap));
			// The verification code is its own form field beside jsonUser and is not part of the
			// user JSON.
			param.put("codeVerify", request.getVerifycode());

			String responeJson = HttpHelper
					.getInstance()
					.httpPost(
							"http://api.backend.example"
									+ "/webservice/Account/User.asmx/Reg",
							param);

			responeJson=MyTool.FilterJson(responeJson);

			Log.d("BAG", "responeJson = " + responeJson);

			Response response = gson.fromJson(responeJson, Response.class);

			if (response.getResult().getResult().equals("1")) {
				message.obj = response;
				message.what = BAGSetting.HANDLE_NET_SUCCESS;
			} else if (response.getResult().getResult().equals("0")) {
				message.obj = response.getResult().getData();
				message.what = BAGSetting.HANDLE_NET_USERHADREG;
			}else if (response.getResult().getResult().equals("3")) {
				message.obj = "您的账号在其他设备上登录，您被迫下线";
				message.what = BAGSetting.HANDLE_NET_USERERROR;
			} else {
				message.obj = "服务器错误";
				message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}
			message.sendToTarget();
		} catch (Exception e) {
			// Reached also when params is empty or getResult() returns null.
			e.printStackTrace();
			message.obj = "网络异常";
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}
		return null;
	}

}
