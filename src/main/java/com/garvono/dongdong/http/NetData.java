/*
 * Turns UI actions into server requests: each runAction_ method fills a request object from its
 * arguments, usually calling setBaseRequest on the User and setting the Role's city code to "SHA",
 * then starts a matching task built with a Handler. The User and Role passed in are changed in
 * place, so those settings and any coordinates stay on the caller's objects after the call. Every
 * task gets the instance field handler, except the role photo upload, which uses the static
 * uploadhandler shared by all instances. Item queries by location also store the last fix in
 * BAGSetting.Lat and BAGSetting.Lon.
 */
package com.garvono.dongdong.http;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.garvono.dongdong.data.AddFriendRequest;
import com.garvono.dongdong.data.CreateRoleRequest;
import com.garvono.dongdong.data.GetFavouriteRequest;
import com.garvono.dongdong.data.ItemDetailRequest;
import com.garvono.dongdong.data.LoginRequest;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriendsRequest;
import com.garvono.dongdong.data.NearItemListRequest;
import com.garvono.dongdong.data.NearPersonListRequest;
import com.garvono.dongdong.data.ReceiveItemRequest;
import com.garvono.dongdong.data.RemoveFriendRequset;
import com.garvono.dongdong.data.RemovePhotoRequest;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.SearchFriendRequest;
import com.garvono.dongdong.data.SendMsgRequest;
import com.garvono.dongdong.data.SendNoteRequest;
import com.garvono.dongdong.data.SetFavouriteRequest;
import com.garvono.dongdong.data.ShareWeixinRequest;
import com.garvono.dongdong.data.TimeLineRequest;
import com.garvono.dongdong.data.UpBgImgRequest;
import com.garvono.dongdong.data.UpHeadRequest;
import com.garvono.dongdong.data.UpPhotoRequest;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.data.ViewRoleRequest;
import com.garvono.dongdong.task.AddFriendTask;
import com.garvono.dongdong.task.CreateRoleTask;
import com.garvono.dongdong.task.GetFavAsyncTask;
import com.garvono.dongdong.task.GetPhotoAsyncTask;
import com.garvono.dongdong.task.ItemDetailAsyncTask;
import com.garvono.dongdong.task.ItemDiscardAsyncTask;
import com.garvono.dongdong.task.ItemPickupAsyncTask;
import com.garvono.dongdong.task.ItemSnatchAsyncTask;
import com.garvono.dongdong.task.ItemUseAsyncTask;
import com.garvono.dongdong.task.LoginAsyncTask;
import com.garvono.dongdong.task.ModifyRoleTask;
import com.garvono.dongdong.task.MyFriendListAsyncTask;
import com.garvono.dongdong.task.NearItemListAsyncTask;
import com.garvono.dongdong.task.NearRolesListAsyncTask;
import com.garvono.dongdong.task.ReceiveItemAsyncTask;
import com.garvono.dongdong.task.RegisterAsyncTask;
import com.garvono.dongdong.task.RemoveFriendTask;
import com.garvono.dongdong.task.RemovePhotoAsyncTask;
import com.garvono.dongdong.task.SearchFriendTask;
import com.garvono.dongdong.task.SendNoteTask;
import com.garvono.dongdong.task.SetFavAsyncTask;
import com.garvono.dongdong.task.ShareWeixinTask;
import com.garvono.dongdong.task.TimeLineTask;
import com.garvono.dongdong.task.UpHeadTask;
import com.garvono.dongdong.task.UpLoadBgImgTask;
import com.garvono.dongdong.task.UpLoadPhotoTask;
import com.garvono.dongdong.task.VersionTask;
import com.garvono.dongdong.task.ViewRoleTask;
import com.garvono.dongdong.task.chatAsyncTask;
import com.garvono.dongdong.util.BAGSetting;

import java.util.List;

public class NetData {

	/**
	 * Passed to every task this instance starts except the role photo upload; stays null when the
	 * no-argument constructor is used.
	 */
	private Handler handler;
	 /**
	  * Static and public, so it is set from outside and shared by every NetData;
	  * runAction_UpLoadRolePhoto does nothing while it is null.
	  */
	 public static Handler uploadhandler;
	
	/**
	 * Leaves handler null, so any task started from this instance receives a null handler.
	 */
	public NetData() {
	}
	public NetData(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 用户登录
	 * 
	 * @param phone
	 *            电话号码
	 * @param encryption
	 *            密码
	 */
	public void runAction_Login(String phone, String encryption,
			String deviceToken, String deviceOS) {
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setBaseRequest();
		loginRequest.setDeviceToken(deviceToken);
		loginRequest.setPhone(phone);
		loginRequest.setEncryption(encryption);

		// The method returns void, so the login outcome reaches the caller only through what the
		// task does with handler.
		new LoginAsyncTask(handler).execute(loginRequest);
	}

	/**
	 * 用户注册
	 * 
	 * @param phone
	 *            电话号码
	 * @param encryption
	 *            密码
	 * @param verifycode
	 *            验证码
	 * @param deviceToken
	 *            设备声讯通知ID
	 * @param deviceOS
	 *            设备系统类别
	 */
	public void runAction_Register(String phone, String encryption,
			String verifycode, String deviceToken, String deviceOS) {
		// Builds the same LoginRequest as runAction_Login plus the verification code; only the
		// task started, RegisterAsyncTask, differs.
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setBaseRequest();
		loginRequest.setDeviceToken(deviceToken);
		loginRequest.setPhone(phone);
		loginRequest.setEncryption(encryption);
		loginRequest.setVerifycode(verifycode);

		new RegisterAsyncTask(handler).execute(loginRequest);
	}

	/***
	 * 创建用户角色
	 * 
	 * @param loginModel
	 * @param RoleModel
	 */
	public void runAction_CreateRole(User loginModel, Role RoleModel) {// 创建用户角色
		CreateRoleRequest createrolereq = new CreateRoleRequest();
		// setBaseRequest and the city code are applied to the caller's own User and Role objects,
		// so these values remain set on them after the call.
		loginModel.setBaseRequest();
		createrolereq.setUser(loginModel);
		RoleModel.setCntCity("SHA");
		createrolereq.setRole(RoleModel);
		new CreateRoleTask(handler).execute(createrolereq);
	}
/***
 * 获取物品列表
 * @param location
 * @param arrItemsExclude
 * @param filterstring
 */
	public void runAction_NearItemList(BDLocation location, User
			loginModel, Role RoleModel, String arrItemsExclude, String
			filterstring) { 
		NearItemListRequest itemlistreq = new NearItemListRequest();
		
		// location must be non-null: its type is read here before any other step, so a null
		// location throws NullPointerException.
		System.out.println("bdLocation.getLocType()"+location.getLocType());
		
		// location failed (62, 63, 67, 162-167): send empty coordinates
		if(!located(location)){
			loginModel.setLat("");
			loginModel.setLon("");
			RoleModel.setLat("");
			RoleModel.setLon("");
		}else{
			// BAGSetting.Lat and Lon change only on a fix, so after a failed fix they keep the
			// last fix's values while the request carries empty strings.
			BAGSetting.Lat=location.getLatitude()+"";
			BAGSetting.Lon=location.getLongitude() +"";
			// Coordinates are sent as the default string form of the double, for example 31.2304
			// becomes "31.2304".
			loginModel.setLat(location.getLatitude() + "");
			loginModel.setLon(location.getLongitude() + "");
			RoleModel.setLat(location.getLatitude() + "");
			RoleModel.setLon(location.getLongitude() + "");
		}
		
		loginModel.setBaseRequest();	
		itemlistreq.setUser(loginModel);

		RoleModel.setCntCity("SHA");
		itemlistreq.setRole(RoleModel);
		// arrItemsExclude and filterstring are forwarded unchanged, with no parsing or null check
		// here.
		itemlistreq.setArrItemsExclude(arrItemsExclude);
		itemlistreq.setFilterString(filterstring);
		new NearItemListAsyncTask(handler).execute(itemlistreq);

	}

	/** Whether the location is a fix: 61 GPS, 65 cache, 66 and 68 offline, 161 network. */
	public static boolean located(BDLocation location) {
		// Any other type gives false: for example 62 gives false, 161 gives true.
		int type = location.getLocType();
		return type == 61 || type == 65 || type == 66 || type == 68 || type == 161;
	}

	/***
	 * 获取物品详情
	 */
	public void runAction_ItemDetail(String mRecID, User loginModel,
			Role roleModel) {
		// ItemDetailRequest carries the item RecID plus the User and Role; the pickup, snatch,
		// discard and use actions below build the same request and differ only in the task they
		// start.
		ItemDetailRequest itemdetailrequest = new ItemDetailRequest();
		itemdetailrequest.setRecID(mRecID);
		roleModel.setCntCity("SHA");
		itemdetailrequest.setRole(roleModel);
		loginModel.setBaseRequest();
		itemdetailrequest.setUser(loginModel);

		new ItemDetailAsyncTask(handler).execute(itemdetailrequest);

	}

	/***
	 * 拾取物品
	 */
	public void runAction_ItemPickup(String mRecID, User loginModel,
			Role roleModel) {
		ItemDetailRequest itemdetailrequest = new ItemDetailRequest();
		loginModel.setBaseRequest();
		itemdetailrequest.setRecID(mRecID);
		roleModel.setCntCity("SHA");
		itemdetailrequest.setRole(roleModel);
		itemdetailrequest.setUser(loginModel);
		new ItemPickupAsyncTask(handler).execute(itemdetailrequest);
	}

	/***
	 * 抢夺物品
	 */
	public void runAction_ItemSnatch(String mRecID, User loginModel,
			Role roleModel) {
		ItemDetailRequest itemdetailrequest = new ItemDetailRequest();
		loginModel.setBaseRequest();
		itemdetailrequest.setRecID(mRecID);
		roleModel.setCntCity("SHA");
		itemdetailrequest.setRole(roleModel);
		itemdetailrequest.setUser(loginModel);
		new ItemSnatchAsyncTask(handler).execute(itemdetailrequest);
	}

	/***
	 * 丢弃物品
	 */
	public void runAction_ItemDiscard(String mRecID, User loginModel,
			Role roleModel) {
		ItemDetailRequest itemdetailrequest = new ItemDetailRequest();
		loginModel.setBaseRequest();
		itemdetailrequest.setRecID(mRecID);
		roleModel.setCntCity("SHA");
		itemdetailrequest.setRole(roleModel);
		itemdetailrequest.setUser(loginModel);
		new ItemDiscardAsyncTask(handler).execute(itemdetailrequest);
	}

	/***
	 * 使用物品
	 */
	public void runAction_ItemUse(String mRecID, User loginModel,
			Role roleModel) {
		ItemDetailRequest itemdetailrequest = new ItemDetailRequest();
		loginModel.setBaseRequest();
		itemdetailrequest.setRecID(mRecID);
		roleModel.setCntCity("SHA");
		itemdetailrequest.setRole(roleModel);
		itemdetailrequest.setUser(loginModel);
		new ItemUseAsyncTask(handler).execute(itemdetailrequest);
	}

	/**
	 * 获取好友列表
	 * 
	 * @param isFirstTime
	 */
	public void runAction_MyFriends(User loginModel, Role roleModel,
			boolean isFirstTime) {

		MyFriendsRequest myfriendsrequest = new MyFriendsRequest();

		loginModel.setBaseRequest();
		myfriendsrequest.setUser(loginModel);
		// Only the role's RecID is sent, not the Role object. roleModel must still be non-null.
		myfriendsrequest.setRoleRecID(roleModel.getRecID());
		myfriendsrequest.setIsFirstTime(isFirstTime);
		new MyFriendListAsyncTask(handler).execute(myfriendsrequest);
	}

	/**
	 * 发送聊天Msg
	 * 
	 * 
	 * @param Msg
	 * @param loginmodel
	 */
	public void runAction_chat(Msg Msg, User loginmodel) {
		// The Msg is attached as given, and unlike most actions here no Role goes on the request.
		SendMsgRequest sendmsgrequest = new SendMsgRequest();

		loginmodel.setBaseRequest();
		sendmsgrequest.setUser(loginmodel);
		sendmsgrequest.setMsg(Msg);

		new chatAsyncTask(handler).execute(sendmsgrequest);
	}

	/***
	 * 获取角色信息
	 * 
	 * @param mRoleRecID
	 */
	public void runAction_ViewRole(User loginModel, Role roleModel,
			String mRoleRecID) {
		ViewRoleRequest viewrolerequest = new ViewRoleRequest();

		loginModel.setBaseRequest();
		viewrolerequest.setUser(loginModel);
		// Two role ids are sent: the caller's own roleModel RecID and the target mRoleRecID;
		// roleModel must be non-null, and no city code is set on it here.
		viewrolerequest.setRoleRecID(roleModel.getRecID());
		viewrolerequest.setTargetRoleRecID(mRoleRecID);// 传入应该查看的用户的id
		new ViewRoleTask(handler).execute(viewrolerequest);
	}

	/***
	 * 添加朋友
	 * 
	 * @param loginModel
	 * @param roleModel
	 * @param myFriends
	 */
	public void runAction_AddFriend(User loginModel, Role roleModel,
			Object myFriends) {
		AddFriendRequest addfriendreq = new AddFriendRequest();

		loginModel.setBaseRequest();
		addfriendreq.setUser(loginModel);
		roleModel.setCntCity("SHA");
		addfriendreq.setRole(roleModel);
		// myFriends is typed Object and is passed through unchanged.
		addfriendreq.setMyFriends(myFriends);// 添加friends
		new AddFriendTask(handler).execute(addfriendreq);
	}

	/**
	 * 删除朋友
	 * 
	 * @param loginModel
	 * @param roleModel
	 * @param FriendRoleRecID
	 */
	public void runAction_RemoveFriend(User loginModel, Role roleModel,
			String FriendRoleRecID) {
		RemoveFriendRequset removefriendreq = new RemoveFriendRequset();

		loginModel.setBaseRequest();
		removefriendreq.setUser(loginModel);
		roleModel.setCntCity("SHA");
		removefriendreq.setRole(roleModel);
		removefriendreq.setFriendRoleRecID(FriendRoleRecID);// 要删除的friends
		new RemoveFriendTask(handler).execute(removefriendreq);
	}

	/**
	 * 上传头像
	 * 
	 * @param recID
	 * @param accessToken
	 * @param user_icon
	 */
	public void runAction_UpHead(String recID, String accessToken,
			String user_icon) {
		// Built only from the raw recID, accessToken and icon strings, with no User or Role and no
		// setBaseRequest call.
		UpHeadRequest upheadreq = new UpHeadRequest();

		upheadreq.setRecID(recID);
		upheadreq.setAccessToken(accessToken);
		upheadreq.setUserIcon(user_icon);

		new UpHeadTask(handler).execute(upheadreq);
	}

	/**
	 * 上传头像,背景
	 * 
	 * @param loginModel
	 * @param RoleModel
	 * @param activity_bg
	 */
	public void runAction_UpHeadtest(User loginModel, Role RoleModel,
			String activity_bg) {
		// Shares UpHeadRequest and UpHeadTask with runAction_UpHead but fills User and Role
		// instead of recID and token; neither setBaseRequest nor the city code is applied, and
		// activity_bg goes into the userIcon field.
		UpHeadRequest upheadreq = new UpHeadRequest();

		upheadreq.setUser(loginModel);
		upheadreq.setRole(RoleModel);
		upheadreq.setUserIcon(activity_bg);

		new UpHeadTask(handler).execute(upheadreq);
	}

	/***
	 * 修改
	 * 
	 * @param loginModel
	 * @param RoleModel
	 */
	public void runAction_ModifyRole(User loginModel, Role RoleModel) {
		// Builds exactly the request runAction_CreateRole builds; only the task, ModifyRoleTask,
		// differs.
		CreateRoleRequest createrolereq = new CreateRoleRequest();
		loginModel.setBaseRequest();
		createrolereq.setUser(loginModel);
		RoleModel.setCntCity("SHA");
		createrolereq.setRole(RoleModel);

		new ModifyRoleTask(handler).execute(createrolereq);
	}

	/***
	 * 搜索ID
	 * 
	 * @param loginModel
	 * @param RoleModel
	 * @param searchString
	 */
	public void runAction_SearchFriend(User loginModel, Role RoleModel,
			String searchString) {
		SearchFriendRequest searchFriendRequest = new SearchFriendRequest();
		loginModel.setBaseRequest();
		searchFriendRequest.setUser(loginModel);
		RoleModel.setCntCity("SHA");
		searchFriendRequest.setRole(RoleModel);
		searchFriendRequest.setSearchString(searchString);

		new SearchFriendTask(handler).execute(searchFriendRequest);
	}

	/***
	 * 检查App更新版本
	 */
	public void runAction_Version() {
		// No fields are filled; the empty request is passed to VersionTask as it is.
		SearchFriendRequest searchFriendRequest = new SearchFriendRequest();

		new VersionTask(handler).execute(searchFriendRequest);
	}

	/***
	 * 微信分享
	 * 
	 * @param loginModel
	 * @param RoleModel
	 */
	public void runAction_ShareWeixin(User loginModel, Role RoleModel) {
		ShareWeixinRequest shareWeixinRequest = new ShareWeixinRequest();
		loginModel.setBaseRequest();
		shareWeixinRequest.setUser(loginModel);
		RoleModel.setCntCity("SHA");
		shareWeixinRequest.setRole(RoleModel);
		new ShareWeixinTask(handler).execute(shareWeixinRequest);
	}

	/***
	 * 短信分享
	 * 
	 * @param phone
	 */
	public void runAction_SendNote(String phone) {
		SendNoteRequest sendNoteRequest = new SendNoteRequest();

		// Only the phone number goes on the request; no User or Role is sent.
		sendNoteRequest.setPhone(phone);
		new SendNoteTask(handler).execute(sendNoteRequest);
	}

	/***
	 * 活动信息
	 * 
	 * @param loginmodel
	 * @param lastdt
	 */
	public void runAction_TimeLine(User loginmodel, String lastdt) {
		TimeLineRequest timeLineRequest = new TimeLineRequest();
		// The User is attached without setBaseRequest, and lastdt is forwarded unchanged.
		timeLineRequest.setUser(loginmodel);
		timeLineRequest.setLastdt(lastdt);
		new TimeLineTask(handler).execute(timeLineRequest);
	}



	/**
	 * 获取附近的人列表
	 * 
	 * @param arrRolesExclude
	 * @param gender
	 */
	public void runAction_NearPersonList(User
			loginModel, Role RoleModel, String arrRolesExclude, String gender) {

		NearPersonListRequest personlistreq = new NearPersonListRequest();
		loginModel.setBaseRequest();
		personlistreq.setUser(loginModel);
		RoleModel.setCntCity("SHA");
		personlistreq.setRole(RoleModel);
		// arrRolesExclude and gender are forwarded unchanged as strings.
		personlistreq.setArrRolesExclude(arrRolesExclude);
		personlistreq.setGender(gender);

		new NearRolesListAsyncTask(handler).execute(personlistreq);

	}

	/***
	 * Favourite,喜欢或不喜欢
	 * 
	 * @param mRuleRecID
	 * @param isfav
	 */
	public void runAction_SetFavourite(User loginModel, Role roleModel,
			String mRuleRecID, boolean isfav) {
		SetFavouriteRequest setfavrequest = new SetFavouriteRequest();
		setfavrequest.setRuleRecID(mRuleRecID);
		setfavrequest.setIsfav(isfav);
		roleModel.setCntCity("SHA");
		setfavrequest.setRole(roleModel);
		loginModel.setBaseRequest();
		setfavrequest.setUser(loginModel);
		new SetFavAsyncTask(handler).execute(setfavrequest);
	}

	/**
	 * @param loginModel
	 * @param roleModel
	 * @param mRoleRecID
	 * @param count
	 */
	public void runAction_GetFavourite(User loginModel, Role roleModel,
			String mRoleRecID, int count) {
		// count is forwarded as given; no range check is made here.
		GetFavouriteRequest getfavrequest = new GetFavouriteRequest();
		getfavrequest.setRoleRecID(mRoleRecID);
		getfavrequest.setCount(count);
		roleModel.setCntCity("SHA");
		getfavrequest.setRole(roleModel);
		loginModel.setBaseRequest();
		getfavrequest.setUser(loginModel);
		new GetFavAsyncTask(handler).execute(getfavrequest);
	}

	/***
	 * 领取物品
	 */
	public void runAction_ReceiveItem(User loginModel, Role RoleModel,
			String itemRecID) {
		ReceiveItemRequest receiverequest = new ReceiveItemRequest();

		loginModel.setBaseRequest();
		receiverequest.setUser(loginModel);
		// The Role is attached without its city code being set, unlike most actions here that send
		// a Role.
		receiverequest.setRole(RoleModel);
		receiverequest.setItemRecID(itemRecID);

		new ReceiveItemAsyncTask(handler).execute(receiverequest);
	}


	public void runAction_GetRolePhoto(User loginModel, Role roleModel,
			String mRoleRecID, int count) {
		// Builds the same GetFavouriteRequest as runAction_GetFavourite from the same arguments;
		// only the task, GetPhotoAsyncTask, differs.
		GetFavouriteRequest getfavrequest = new GetFavouriteRequest();
		getfavrequest.setRoleRecID(mRoleRecID);
		getfavrequest.setCount(count);
		roleModel.setCntCity("SHA");
		getfavrequest.setRole(roleModel);
		loginModel.setBaseRequest();
		getfavrequest.setUser(loginModel);
		new GetPhotoAsyncTask(handler).execute(getfavrequest);
	}

	/***
	 * 删除照片
	 */
	public void runAction_RemoveRolePhoto(User loginModel, Role roleModel,
			String path) {
		RemovePhotoRequest removephotorequest = new RemovePhotoRequest();

		roleModel.setCntCity("SHA");
		removephotorequest.setRole(roleModel);
		loginModel.setBaseRequest();
		removephotorequest.setUser(loginModel);
		// path goes on the request unchanged.
		removephotorequest.setPath(path);
		new RemovePhotoAsyncTask(handler).execute(removephotorequest);
	}


	public void runAction_UpLoadRolePhoto(User loginModel, Role roleModel,
			List<String> imgpath) {
		UpPhotoRequest upPhotoRequest = new UpPhotoRequest();

		// User and Role are attached without setBaseRequest or a city code.
		upPhotoRequest.setUser(loginModel);
		upPhotoRequest.setRole(roleModel);
		upPhotoRequest.setImgPath(imgpath);
		// With uploadhandler null the method does nothing: no task starts, and the instance
		// handler is not used instead.
		if (uploadhandler!= null) {
			new UpLoadPhotoTask(uploadhandler).execute(upPhotoRequest);
			// Sent right after the task starts, so the upload handler gets the uploading message before any
			// result from the task.
			uploadhandler.sendEmptyMessage(BAGSetting.HANDLE_NET_UPLOADROLEPHOTO_UPLOADING);
		}

	}

	public void runAction_UploadBgImg(User loginModel, Role roleModel,
			String imgpath) {
		UpBgImgRequest upbgImgRequest = new UpBgImgRequest();

		// User and Role are attached without setBaseRequest or a city code, as with role photos.
		upbgImgRequest.setUser(loginModel);
		upbgImgRequest.setRole(roleModel);
		upbgImgRequest.setImgPath(imgpath);
		// Unlike the role photo upload, this always uses the instance handler and sends no
		// uploading message.
		new UpLoadBgImgTask(handler).execute(upbgImgRequest);

	}


}
