/*
 * Uploads one background image for a role and reports the result through a Handler. The image path
 * is wrapped in a one-element list and passed with the role and user JSON to
 * HttpHelper.uploadphoto2. The reply is filtered and parsed into a Response, and its items and
 * role are copied into a Response2 before the result string picks the code. One Message is sent on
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
import com.garvono.dongdong.data.UpBgImgRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.List;

public class UpLoadBgImgTask extends AsyncTask<UpBgImgRequest, Void, Void>{
    private Handler handler;
	
    public UpLoadBgImgTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(UpBgImgRequest... params) {
		Message msg = handler.obtainMessage();
		try {
			Gson gson = new Gson();
			UpBgImgRequest upBgImgRequest = params[0];
			String url;
			url = "http://service.fitapp.example/webservice/Account/Role.asmx/UploadBgImg";
			
			//上传图像
			List<String> photolist = new ArrayList<String>();;
			// uploadphoto2 takes a list, so the single path is wrapped; this task always sends
			// exactly one image.
			photolist.add(upBgImgRequest.getImgPath());
			
			String responeJson = HttpHelper.getInstance().uploadphoto2(url, photolist,gson.toJson(upBgImgRequest.getRole()), gson.toJson(upBgImgRequest.getUser()));
			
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
			
			
			// Result "1" is success, "3" means the account was logged in elsewhere, and anything
			// else, including "0", is a server error.
			if (jsonResponse.getResult().getResult().equals("1")) {//result成功返回
				
				
				msg.obj = jsonResponse2;
				msg.what = BAGSetting.HANDLE_NET_UPLOADBGIMG_SUCCESS;
				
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
			msg.obj = "网络异常";
			msg.what = BAGSetting.HANDLE_NET_FAIL;
			msg.sendToTarget();
		}
		return null;
	}

}
