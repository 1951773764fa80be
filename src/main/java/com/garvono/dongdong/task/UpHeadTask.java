/*
 * Uploads a new avatar image for a role and reports the result through a Handler.
 * HttpHelper.pictostring turns the image file into a string. That string goes into a hand-built
 * JSON body with the role id and access token, which is posted as JSON. The reply wraps its
 * payload in a d string that is itself JSON, so it is parsed twice.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.HeadString;
import com.garvono.dongdong.data.ImageResponse;
import com.garvono.dongdong.data.UpHeadRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.io.File;
import java.util.HashMap;

public class UpHeadTask extends AsyncTask<UpHeadRequest, Void, Void>{

	private Handler handler;
	
	
	public UpHeadTask(Handler handler) {
		super();
		this.handler = handler;
		
	}


	@Override
	protected Void doInBackground(UpHeadRequest... params) {
		Message msg = handler.obtainMessage();
		
		try {
			Gson gson  = new Gson();
			UpHeadRequest  upHeadRequest = params[0];
			String picbase64 = HttpHelper.getInstance().pictostring(new File(upHeadRequest.getUserIcon()));
			
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("RoleRecID", upHeadRequest.getRecID());
			paramsMap.put("AccessToken", upHeadRequest.getAccessToken());
			paramsMap.put("AvatarBase64", picbase64);
			
			String url = "http://service.fitapp.example/webservice/Account/Role.asmx/UploadAvatar";
			// %1$s to %3$s are positional, so the id, token and image string fill the three fields
			// in argument order and are inserted as they are.
			String requestjson = String.format(
		    		"{\"RoleRecID\":\"%1$s\", \"AccessToken\":\"%2$s\", \"AvatarBase64\":\"%3$s\" }",
		    		upHeadRequest.getRecID(), upHeadRequest.getAccessToken(), picbase64);
			String responeJson = HttpHelper.getInstance().httpPostJson(url, requestjson);
			//过滤json数据
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = "+responeJson);
			
			//解析返回的json
			HeadString jsonResponse =  gson.fromJson(responeJson, HeadString.class);
			String data = jsonResponse.getD();
			
			// Second parse: the inner string becomes an ImageResponse whose result "1" is success
			// and "0" an upload failure.
			ImageResponse jsonResponse2 = gson.fromJson(data, ImageResponse.class);
			if (jsonResponse2.getResult().equals("1")) {
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_UPHEADSUCCESS;
			}else if(jsonResponse2.getResult().equals("0")){
				msg.obj = "上传头像失败";
				msg.what = BAGSetting.HANDLE_NET_UPHEADFAIL;
			}
			else {
				msg.obj = "服务器错误";
				msg.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}
			
			msg.sendToTarget();
			
		} catch (Exception e) {
			// A failed post or an unparsable reply at either level ends here as the
			// network-failure code.
			msg.obj = "网络异常";
			msg.what = BAGSetting.HANDLE_NET_FAIL;
			msg.sendToTarget();
		}
		
		
		return null;
	}

}
