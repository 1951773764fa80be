/*
 * Marks or unmarks one item as a favourite for the current role and reports through a Handler. The
 * request's isfav flag chooses the endpoint and the name of the id field. Both replies are then
 * filtered, parsed into a Response and copied into a Response2 the same way. Add and remove share
 * one success code, so the handler cannot tell them apart from the message alone.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.SetFavouriteRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class SetFavAsyncTask extends AsyncTask<SetFavouriteRequest, Void, Void>{
	
	private Handler handler;
	

	public SetFavAsyncTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(SetFavouriteRequest... params) {
		Message msg = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			SetFavouriteRequest favouriteRequest= params[0];
			String url, responeJson;
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// Setting sends the id as RuleRecID; unsetting sends the same getRuleRecID value under
			// arrRuleRecID, passed through as the caller supplied it.
			if (favouriteRequest.isIsfav()) {//表示收藏
				paramsMap.put("jsonUser", gson.toJson(favouriteRequest.getUser()));
				paramsMap.put("jsonRole", gson.toJson(favouriteRequest.getRole()));
				paramsMap.put("RuleRecID", favouriteRequest.getRuleRecID());
				url = "http://service.fitapp.example/webservice/Item/Item.asmx/SetFavorite";
				responeJson = HttpHelper.getInstance().httpPost(url, paramsMap);
			}else {//表示取消收藏
				paramsMap.put("jsonUser", gson.toJson(favouriteRequest.getUser()));
				paramsMap.put("jsonRole", gson.toJson(favouriteRequest.getRole()));
				paramsMap.put("arrRuleRecID", favouriteRequest.getRuleRecID());
				url = "http://service.fitapp.example/WebService/Item/Item.asmx/UnSetFavorite";
				responeJson = HttpHelper.getInstance().httpPost(url, paramsMap);
			}
			
			
			//过滤json数据
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = "+responeJson);
			
			//解析返回的json
			Response jsonResponse =  gson.fromJson(responeJson, Response.class);
			String data = jsonResponse.getResult().getData();
			
			Response2 jsonResponse2 = new Response2();
			//获取items
			if ( jsonResponse.getItems() !=null) {
				jsonResponse2.setItems(jsonResponse.getItems());
			}
			//获取Role
			if (jsonResponse.getRole()!= null) {
				jsonResponse2.setRole(jsonResponse.getRole());
			}
			
			
			// There is no "0" branch: any result other than "1" or "3" is reported as a server
			// error.
			if (jsonResponse.getResult().getResult().equals("1")) {//result成功返回
				
				
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_FAVOURITE_SUCCESS;
			}
			else if (jsonResponse.getResult().getResult().equals("3")) {//挤下线
				msg.obj = "您的账号在其他设备上登录，您被迫下线";
				msg.what = BAGSetting.HANDLE_NET_USERERROR;
			}else {//服务器层发生错误
				msg.obj = "服务器错误";
				msg.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}                      
			msg.sendToTarget();
		} catch (Exception e) {
			// Exceptions are printed to stdout and as a stack trace before the network-failure
			// message is sent.
			System.out.println(e);
			e.printStackTrace();
			msg.obj = "网络异常";
			msg.what = BAGSetting.HANDLE_NET_FAIL;
			msg.sendToTarget();
		}
		
		return null;
	}

}
