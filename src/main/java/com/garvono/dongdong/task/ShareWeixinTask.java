/*
 * Calls the InvitedWx service for the current user and role and passes the result to a Handler.
 * Only the role from the reply is copied into the Response2; items and data are ignored. Result
 * "1" is success, "3" a forced logout, and everything else a server error. One Message is sent on
 * every path.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.ShareWeixinRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class ShareWeixinTask extends AsyncTask<ShareWeixinRequest, Void, Void>{

	private Handler handler;
	
	public ShareWeixinTask(Handler handler) {
		super();
		this.handler = handler;
		
	}

	
	@Override
	protected Void doInBackground(ShareWeixinRequest... params) {
		// Taken before the try so that an exception anywhere below still reuses and sends this
		// message with the network-failure code.
		Message msg = handler.obtainMessage();
		try {
			Gson gson  = new Gson();
			ShareWeixinRequest  shareWeixinRequest = params[0];
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("jsonUser", gson.toJson(shareWeixinRequest.getUser()));
			paramsMap.put("jsonRole", gson.toJson(shareWeixinRequest.getRole()));
			String url = "http://service.fitapp.example/webservice/Account/Role.asmx/InvitedWx";
			
			String responeJson = HttpHelper.getInstance().httpPost(url, paramsMap);
			//过滤json数据
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = "+responeJson);
			
			//解析返回的json
			Response jsonResponse =  gson.fromJson(responeJson, Response.class);
			String data = jsonResponse.getResult().getData();
			
			Response2 jsonResponse2 = new Response2();
			
			//获取role
			if ( jsonResponse.getRole() != null) {
				// Copied when present so the handler can update the role from the reply; a null
				// role leaves the Response2 without one.
				jsonResponse2.setRole( jsonResponse.getRole());
			}
			
			if (jsonResponse.getResult().getResult().equals("1")) {//result成功返回
				
				
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_SHAREWEIXIN_SUCCESS;
			}else if (jsonResponse.getResult().getResult().equals("3")) {//挤下线
				msg.obj = "您的账号在其他设备上登录，您被迫下线";
				msg.what = BAGSetting.HANDLE_NET_USERERROR;
			}else {
				msg.obj = "服务器错误";
				msg.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}			                       
			msg.sendToTarget();
		} catch (Exception e) {
			msg.obj = "网络异常";
			msg.what = BAGSetting.HANDLE_NET_FAIL;
			msg.sendToTarget();
		}
			
		return null;
	}

}
