/*
 * Uploads one role photo in the background and reports the outcome to the constructor's Handler as
 * exactly one Message. doInBackground sends the image path together with the role and user
 * serialized to JSON, then filters and parses the reply. It copies items and role into a Response2
 * and picks the message code from the server's result string. Any exception, including a missing
 * result block, is sent as the FAIL message instead.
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
import com.garvono.dongdong.data.UpPhotoRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

import java.util.List;

/**
 * 上传人物图片
 * 
 */
public class UpLoadPhotoTask extends AsyncTask<UpPhotoRequest, Void, Void> {
	/**
	 * Receives the single result Message; it must be non-null because obtainMessage is called
	 * before the try block.
	 */
	private Handler handler;

	public UpLoadPhotoTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 后台运行，不可以更新UI组件
	 */
	@Override
	protected Void doInBackground(UpPhotoRequest... params) {
		Message message = handler.obtainMessage();

		try {
			Gson gson = new Gson();
			// Only the first request is used and any further params are ignored; an empty call
			// throws here and is reported as FAIL.
			UpPhotoRequest request = params[0];
			String responeJson = HttpHelper
					.getInstance()
					.uploadphoto2(
							BAGSetting.HOST_PATH_UPLOADROLEPHOTO,
							request.getImgPath(),
							gson.toJson(request.getRole()),
							gson.toJson(request.getUser())
							);

			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = " + responeJson);
			Response response = gson.fromJson(responeJson, Response.class);
			String data = response.getResult().getData();
			Response2 response2 = new Response2();

			if (response.getItems() != null) {
				response2.setItems(response.getItems());
			}

			if (response.getRole() != null) {
				response2.setRole(response.getRole());
			}

			// Result "1" is success, "3" sends USERERROR and anything else sends SERVICEERROR; an
			// empty data string on success still sends response2, just without photos.
			if (response.getResult().getResult().equals("1")) {

				if (!TextUtils.isEmpty(data)) {
					// The anonymous TypeToken subclass carries the generic List<String> type to
					// Gson at runtime, which a plain class literal cannot express.
					response2.setRolePhoto(gson.fromJson(data,
							new TypeToken<List<String>>() {
							}.getType()));
				}

				message.obj = response2;
				message.what = BAGSetting.HANDLE_NET_UPLOADROLEPHOTO_SUCCESS;
			} else if (response.getResult().getResult().equals("3")) {

				message.obj = BAGSetting.USERERROR;
				message.what = BAGSetting.HANDLE_NET_USERERROR;
			} else {

				message.obj = BAGSetting.SERVICEERROR;
				message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}
			message.sendToTarget();
		} catch (Exception e) {
			message.obj = BAGSetting.FAIL;
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}

		return null;
	}

}
