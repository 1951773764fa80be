/*
 * Refreshes one item's details on a background thread and reports to the caller's Handler. The
 * item's RecID is wrapped in a one-key map so it is sent as a JSON object alongside the JSON user
 * and role. The filtered reply is parsed into Response, its role and items are copied into a
 * Response2, and on code "1" the data string is parsed into a single Item. Code "3" maps to a
 * forced-logout text, other codes to a server-error text, and exceptions to a network-failure
 * text.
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

public class ItemDetailAsyncTask extends AsyncTask<ItemDetailRequest, Void, Void> {
	
	private Handler handler;

	public ItemDetailAsyncTask(Handler handler ) { 
		this.handler = handler;
	}

	
	@Override
	protected Void doInBackground(ItemDetailRequest... requests) {
		Message message = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			ItemDetailRequest itemdetailRequest = requests[0];
			
			
			
			HashMap<String,String> Params = new HashMap<String,String>();
			HashMap<String,String> itemRecID = new HashMap<String,String>();
			
			
			Params.put("jsonUser", gson.toJson(itemdetailRequest.getUser()));
			itemRecID.put("RecID", itemdetailRequest.getRecID());
			// Gson writes the map as an object, so RecID "42" is sent as jsonItem =
			// {"RecID":"42"}.
			Params.put("jsonItem", gson.toJson(itemRecID));
			Params.put("jsonRole", gson.toJson(itemdetailRequest.getRole()));
			
			String responeJson =  HttpHelper.getInstance().httpPost("http://service.game-server.example/webservice/Item/Item.asmx/Refresh", Params);
			
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG","responeJson = " + responeJson );
			
			
			Response response = gson.fromJson(responeJson, Response.class);
			String data = response.getResult().getData();
			
			
			
			Response2 response2 = new Response2();
			if (response.getItems() != null){
				
				response2.setItems(response.getItems());
			}
			if (response.getRole() != null){
				
				response2.setRole(response.getRole());
			}
			
			
			if (response.getResult().getResult().equals("1"))
			{
				
				if (!TextUtils.isEmpty(data)){
					
					response2.setItem(gson.fromJson(data, Item.class));
				}
				message.obj = response2;
				// Success uses the generic HANDLE_NET_SUCCESS code. The handler receives a
				// Response2 whose item stays unset when data was empty.
				message.what = BAGSetting.HANDLE_NET_SUCCESS;
				
			}
			else if( response.getResult().getResult().equals("3"))
			{
				
				message.obj = "您的账号在其他设备上登录，您被迫下线";
				message.what = BAGSetting.HANDLE_NET_USERERROR;
				
			}
			else
			{
				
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
