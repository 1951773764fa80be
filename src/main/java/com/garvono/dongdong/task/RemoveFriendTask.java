/*
 * Removes one friend on the server off the UI thread and reports back through a Handler.
 * doInBackground posts the user and role as JSON plus the friend's record id, then filters and
 * parses the reply. It copies role and items into a Response2 and picks a message code from the
 * result string. Every path, including any exception, sends exactly one Message.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.RemoveFriendRequset;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class RemoveFriendTask extends AsyncTask<RemoveFriendRequset, Void, Void>{

    private Handler handler;
	
	public RemoveFriendTask(Handler handler) {
		super();
		this.handler = handler;
		
	}

	
	@Override
	protected Void doInBackground(RemoveFriendRequset... params) {	
		// Obtained before the try so the catch block can fill and send this same message.
		Message msg = handler.obtainMessage();
		try {
			Gson gson  = new Gson();
			RemoveFriendRequset  removeFriendRequset = params[0];
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("jsonUser", gson.toJson(removeFriendRequset.getUser()));
			paramsMap.put("jsonRole", gson.toJson(removeFriendRequset.getRole()));
			// Parsing to int makes Gson write bare digits, so "42" is sent as 42; a non-numeric id
			// throws and ends as a network failure.
			paramsMap.put("FriendRoleRecID", gson.toJson(Integer.parseInt(removeFriendRequset.getFriendRoleRecID())));
			String url = "http://service.fitapp.example/webservice/Friend/Friend.asmx/RemoveFriend";
			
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
				jsonResponse2.setRole( jsonResponse.getRole());
			}
			//获取items
			if ( jsonResponse.getItems() !=null) {
				jsonResponse2.setItems( jsonResponse.getItems());
			}
			if (jsonResponse.getResult().getResult().equals("1")) {//result成功返回
				if (!TextUtils.isEmpty(data)) {
					// Parsed only on success with non-empty data; otherwise the Response2 goes out
					// without a friend object.
					MyFriends myFriends =  gson.fromJson(data, MyFriends.class);
					jsonResponse2.setMyFriends(myFriends);
				} 
				
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_REMOVEFRIEND_SUCCESS;
			}else if(jsonResponse.getResult().getResult().equals("0")) {//服务端传回错误的信息
				// On "0" the data field holds the server's own error text, which is passed to the
				// handler unchanged.
				msg.obj = data;
				msg.what = BAGSetting.HANDLE_NET_REMOVEFRIEND_FAIL;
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
