/*
 * Fetches version information with a plain GET and hands the parsed VersionResponse to the
 * constructor's Handler as HANDLE_NET_SUCCESS, or sends FAIL on any exception. It never inspects a
 * result code, so any reply Gson can parse counts as success, and the SearchFriendRequest
 * parameters are not read.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.SearchFriendRequest;
import com.garvono.dongdong.data.VersionResponse;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.MyTool;

/**
 * 获取版本信息
 * 
 */
public class VersionTask extends AsyncTask<SearchFriendRequest, Void, Void> {
	private Handler handler;

	public VersionTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 后台运行，不可以更新UI组件
	 */
	@Override
	protected Void doInBackground(SearchFriendRequest... params) {
		Message message = handler.obtainMessage();

		try {
			Gson gson = new Gson();
			String responeJson = HttpHelper.getInstance().httpGet(
					BAGSetting.HOST_PATH_VERSION);
			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG", "responeJson = " + responeJson);
			// If the filtered text is empty, Gson returns null here, so the handler can get a null
			// obj under HANDLE_NET_SUCCESS.
			VersionResponse response = gson.fromJson(responeJson,
					VersionResponse.class);
			message.obj = response;
			message.what = BAGSetting.HANDLE_NET_SUCCESS;
			message.sendToTarget();
		} catch (Exception e) {
			message.obj = BAGSetting.FAIL;
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}

		return null;
	}

}
