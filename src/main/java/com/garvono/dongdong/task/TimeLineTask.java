/*
 * Fetches timeline entries for the user in the background and delivers them to a Handler. The
 * request sends the user JSON and a LastDT string, with no role. On success the data field is
 * parsed as a list of Timeline entries. Exactly one Message is sent per run.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.TimeLineRequest;
import com.garvono.dongdong.data.Timeline;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.HashMap;
import java.util.List;

public class TimeLineTask extends AsyncTask<TimeLineRequest, Void, Void>{

    private Handler handler;
	
	public TimeLineTask(Handler handler) {
		super();
		this.handler = handler;
		
	}

	@Override
	protected Void doInBackground(TimeLineRequest... params) {
		Message msg = handler.obtainMessage();
		try {
			Gson gson  = new Gson();
			TimeLineRequest  timeLineRequest = params[0];
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("jsonUser", gson.toJson(timeLineRequest.getUser()));
			// LastDT is not JSON-encoded, so its format is whatever getLastdt returns.
			paramsMap.put("LastDT", timeLineRequest.getLastdt());
			String url = "http://service.fitapp.example/WebService/TimeLine/TimeLine.asmx/GetTimeLine";
			
			String responeJson = HttpHelper.getInstance().httpPost(url, paramsMap);
			//过滤json数据
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = "+responeJson);
			
			//解析返回的json
			Response jsonResponse =  gson.fromJson(responeJson, Response.class);
			String data = jsonResponse.getResult().getData();
			
			Response2 jsonResponse2 = new Response2();
			
			if (jsonResponse.getResult().getResult().equals("1")) {//result成功返回
				
				
				// Empty data still counts as success: the Response2 is sent without a time list,
				// so the handler must allow for a missing list.
				if (!TextUtils.isEmpty(data)) {
				    // The anonymous TypeToken subclass carries List<Timeline> to Gson, which
				    // otherwise could not see the element type at runtime.
				    List<Timeline> timeList =  gson.fromJson(data, new TypeToken<List<Timeline>>(){}.getType());
					jsonResponse2.setTimeList(timeList);
				}
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_TIMELINE_SUCCESS;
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
