/*
 * Asks the server to send a verification SMS to a phone number and reports the outcome through a
 * Handler. The filtered reply is compared as a plain string, not parsed as JSON.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.SendNoteRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;

public class SendNoteTask extends AsyncTask<SendNoteRequest, Void, Void>{

    private Handler handler;
	
	public SendNoteTask(Handler handler) {
		super();
		this.handler = handler;
		
	}

	
	@Override
	protected Void doInBackground(SendNoteRequest... params) {	
		Message msg = handler.obtainMessage();
		try {
			Gson gson  = new Gson();
			SendNoteRequest  sendNoteRequest = params[0];
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("Phone", sendNoteRequest.getPhone());
			String url = "http://service.fitapp.example/WebService/Account/User.asmx/SendVerifySms";

			String responeJson = HttpHelper.getInstance().httpPost(url, paramsMap);
			//过滤json数据
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = "+responeJson);
			
			// "1" means sent, "2" means sending failed and "0" means the number is already
			// registered; the two failure cases share one code and differ only in the text.
			if (responeJson.equals("1")) {
				msg.what = BAGSetting.HANDLE_NET_SENDNOTESUCCESS;
				msg.obj = "发送成功";
			}else if (responeJson.equals("2")) {
				msg.what = BAGSetting.HANDLE_NET_SENDNOTEFAIL;
				msg.obj = "发送失败";
			}else if(responeJson.equals("0")){
				//表示该手机号已经被注册
				msg.what = BAGSetting.HANDLE_NET_SENDNOTEFAIL;
				msg.obj = "该手机号已被注册";
			}                      
			// Any other reply is still sent, with no code or text set in this method.
			msg.sendToTarget();
		} catch (Exception e) {
			msg.obj = "网络异常";
			msg.what = BAGSetting.HANDLE_NET_FAIL;
			msg.sendToTarget();
		}
			
		return null;
	}

}
