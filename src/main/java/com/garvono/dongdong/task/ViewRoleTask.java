/*
 * Loads a role's details for viewing by posting the user JSON with the viewer's and the target's
 * role IDs. It records the server-to-local clock offset in BAGSetting.MISTIME and converts the
 * returned Msg2 list into Msg objects. Messages, items, role and a MyFriends parsed from the data
 * string are packed into a Response2. The result code then selects the success, user-error or
 * service-error message for the constructor's Handler. Any exception, network or parsing, is
 * printed and reported as FAIL, so exactly one message is sent per run.
 */
package com.garvono.dongdong.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.Msg2;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.ViewRoleRequest;
import com.garvono.dongdong.http.HttpHelper;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看角色信息
 * */
public class ViewRoleTask extends AsyncTask<ViewRoleRequest, Void, Void> {
	private Handler handler;

	public ViewRoleTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 后台运行，不可以更新UI组件
	 */
	@Override
	protected Void doInBackground(ViewRoleRequest... params) {
		// Obtained outside the try, so a null handler throws instead of reporting FAIL.
		Message message = handler.obtainMessage();

		try {
			Gson gson = new Gson();
			ViewRoleRequest request = params[0];
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jsonUser", (gson.toJson(request.getUser())));
			map.put("RoleRecID", request.getRoleRecID());
			map.put("TargetRoleRecID", request.getTargetRoleRecID());
			String responeJson = HttpHelper.getInstance().httpPost(
					BAGSetting.HOST_PATH_VIEWROLE, map);

			responeJson = MyTool.FilterJson(responeJson);
			Log.d("BAG-ViewRole", "responeJson = " + responeJson);
			Response response = gson.fromJson(responeJson, Response.class);
			
			// 服务器时间与本地时间的差值
			long servicetime = CommonUtils.ConverToDate(response.getStampDT())
					.getTime();
			long localtime = System.currentTimeMillis();
			// A positive offset means the server clock is ahead: with a server stamp of 10000 ms
			// and a local clock of 9000 ms, MISTIME becomes 1000. It is written before the result
			// code is checked, so error replies still update it.
			long mistime = servicetime - localtime;
			BAGSetting.MISTIME = mistime;
			
			String data = response.getResult().getData();
			Response2 response2 = new Response2();

			if (response.getMsgs() != null) {
				List<Msg2> Msgs2 = response.getMsgs();
				List<Msg> Msgs = new ArrayList<Msg>();

				// Each Msg2 is copied field by field into a new Msg in the server's order; a field
				// added to both classes must also be copied here or it is dropped.
				for (Msg2 msg : Msgs2) {
					Msg m = new Msg();
					m.setAttachments(msg.getAttachments());
					m.setContent(msg.getContent());
					m.setFromRoleRecID(msg.getFromRoleRecID());
					m.setFromRoleName(msg.getFromRoleName());
					m.setFromRolePhoto(msg.getFromRolePhoto());
					m.setFromRoleBgImg(msg.getFromRoleBgImg());
					m.setFromRoleCareer(msg.getFromRoleCareer());
					m.setFromRoleGender(msg.getFromRoleGender());
					m.setFromRoleLevel(msg.getFromRoleLevel());
					m.setFromRoleSig(msg.getFromRoleSig());
					m.setMsgType(msg.getMsgType());
					m.setRecID(msg.getRecID());
					m.setSendDT(msg.getSendDT());
					m.setTorFRead(msg.getTorFRead());
					m.setToRoleName(msg.getToRoleName());
					m.setToRolePhoto(msg.getToRolePhoto());
					m.setToRoleRecID(msg.getToRoleRecID());
					Msgs.add(m);
				}
				response2.setMsgs(Msgs);
			}

			if (response.getItems() != null) {
				response2.setItems(response.getItems());
			}

			if (response.getRole() != null) {
				response2.setRole(response.getRole());
			}

			if (response.getResult().getResult().equals("1")) {

				// An empty data string leaves MyFriends unset while still reporting success.
				if (!TextUtils.isEmpty(data)) {
					response2.setMyFriends(gson.fromJson(data,
							MyFriends.class));
				}

				message.obj = response2;
				message.what = BAGSetting.HANDLE_NET_SUCCESS;
			} else if (response.getResult().getResult().equals("3")) {

				message.obj = BAGSetting.USERERROR;
				message.what = BAGSetting.HANDLE_NET_USERERROR;
			} else {

				message.obj = BAGSetting.SERVICEERROR;
				message.what = BAGSetting.HANDLE_NET_SERVICEERROR;
			}
			message.sendToTarget();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			message.obj = BAGSetting.FAIL;
			message.what = BAGSetting.HANDLE_NET_FAIL;
			message.sendToTarget();
		}

		return null;
	}

}
