/*
 * Holds the app-wide constants and the mutable static state that the network tasks and screens
 * share: Handler what codes with their user-facing strings, server endpoint paths, version strings
 * and session values. The tasks pick a HANDLE_NET code from the server's result and put the
 * matching string (FAIL, SERVICEERROR or USERERROR) in Message.obj, so a handler reads both from
 * here. The non-final fields are plain statics written at runtime, MISTIME by ViewRoleTask for
 * example, and every reader in the process sees the same value.
 */
package com.garvono.dongdong.util;

public class BAGSetting {

	/**
	 * The what codes are neither contiguous nor ordered: 22 sits between 17 and 18, and 10 to 15
	 * and 26 to 31 are free. Values 20 to 23 are reused by the MSG_ constants and START_GIF_ANIM
	 * below, so check every int constant here before choosing a new value.
	 */
	public static final int HANDLE_NET_FAIL = -1;// 网络异常
	public static final int HANDLE_NET_SERVICEERROR = 2;// 服务器错误
	/**
	 * Sent when the server's result string is "3", with USERERROR as the payload.
	 */
	public static final int HANDLE_NET_USERERROR = 1;// 顶掉
	/**
	 * VersionTask and ViewRoleTask send 0 on success and -1 on failure; chatAsyncTask can also
	 * send HANDLE_NET_BAGFULL, and UpLoadPhotoTask uses its own code 39 for success instead of 0.
	 */
	public static final int HANDLE_NET_SUCCESS = 0;// 网络请求成功
	/**
	 * Tasks choose either a generic code such as HANDLE_NET_SUCCESS or an operation-specific one
	 * such as HANDLE_NET_UPLOADROLEPHOTO_SUCCESS, so a handler must test for the code that the
	 * task it started actually sends.
	 */
	public static final int HANDLE_NET_ADDFRIEND_SUCCESS = 3;//添加好友成功
	public static final int HANDLE_NET_PICKUP_SUCCESS = 4;// 拾取提交成功
	public static final int HANDLE_NET_SNATCH_SUCCESS = 5;// 抢夺提交成功
	public static final int HANDLE_NET_DISCARD_SUCCESS = 6;// 抛弃提交成功
	public static final int HANDLE_NET_USE_SUCCESS = 7;// 使用提交成功
	public static final int HANDLE_NET_BAGFULL = 8;// 背包已满
	public static final int HANDLE_NET_NOFRIEND = 9;// 不存在好友关系
	public static final int HANDLE_NET_UPHEADSUCCESS = 16;//上传头像成功
	public static final int HANDLE_NET_USERHADREG = 17;//用户已注册
	public static final int HAS_UNREAD_MESSAGE = 22;//有未读消息
	public static final int HANDLE_NET_UPHEADFAIL = 18;//上传头像失败
	public static final int HANDLE_NET_REMOVEFRIEND_SUCCESS = 19;//好友解除成功
	public static final int HANDLE_NET_SENDNOTESUCCESS = 20;//短信发送成功
	public static final int HANDLE_NET_SENDNOTEFAIL = 21;//短信发送失败
	public static final int HANDLE_NET_SHAREWEIXIN_SUCCESS = 23;//微信分享成功
	public static final int HANDLE_NET_DISSMISSBUFF = 24;//消除buff
	public static final int HANDLE_NET_TIMELINE_SUCCESS = 25;//获取好友动态
	public static final int HANDLE_NET_LISTREFRESH = 32;//列表刷新
	public static final int HANDLE_NET_FAVOURITE_SUCCESS = 33;//设置收藏成功
	public static final int HANDLE_NET_GETFAVOURITE_SUCCESS = 34;//获取收藏成功
	public static final int HANDLE_NET_REMOVEFRIEND_FAIL = 35;//解除好友关系失败
	public static final int HANDLE_NET_RECEIVEITEM_SUCCESS = 36;//领取道具成功
	public static final int HANDLE_NET_GETROLEPHOTO_SUCCESS = 37;//获取人物照片成功
	public static final int HANDLE_NET_REMOVEROLEPHOTO_SUCCESS = 38;//删除照片
	public static final int HANDLE_NET_UPLOADROLEPHOTO_SUCCESS = 39;//上传人物图片成功
	public static final int HANDLE_NET_UPLOADBGIMG_SUCCESS = 40;//上传背景图片成功
	public static final int HANDLE_NET_UPLOADROLEPHOTO_UPLOADING = 41;//已经启动了上传图片的线程
	
	/**
	 * These flags are plain mutable statics shared by every thread in the process; they start at
	 * the values shown and keep whatever was last written until the process ends.
	 */
	public static boolean BUFFTHREADRUN = true;//buff计时线程是否运行
	public static boolean FRIENDLISTREFRESH = false;//好友列表是否刷新
	public static boolean TOMESSAGEACTIVITY = false;//是否进入到messageActivity
	public static boolean MESSAGEPART = false;//站内信中是否刷新站内信列表
	public static boolean WEIXINSHARESUCCESS = false;
	public static boolean FAVSTATUSCHANGE = false;
	
	public static final String HANDLE_NET_SERVICEERORMESSAGE="网络连接超时";
	/**
	 * FAIL, SERVICEERROR and USERERROR are the Message.obj strings the tasks send with
	 * HANDLE_NET_FAIL, HANDLE_NET_SERVICEERROR and HANDLE_NET_USERERROR, so a handler can show obj
	 * directly for those codes.
	 */
	public static final String FAIL = "网络异常";
	public static final String SERVICEERROR = "服务器错误";
	public static final String USERERROR = "您的账号在其他设备上登录，您被迫下线";
	public static final String USERHADREG = "该手机号已被注册，请重新注册";
	
	//版本信息
	public static final String HOST_PATH_VERSION = 
			"http://service.appserver.example/webservice/Infomation/Version.asmx/Ver";
	
	//登录
	public static final String HOST_PATH_LOGIN = 
			"http://service.appserver.example/webservice/Account/User.asmx/Login";
	
	//增加好友
	public static final String HOST_PATH_ADDFRIEND = 
			"http://service.appserver.example/webservice/Friend/Friend.asmx/AddFriend";
	
	//附近的人
	public static final String HOST_PATH_GETNEARPERSON =
			"http://service.appserver.example/WebService/Friend/Friend.asmx/GetNearRoles";
	//好友列表
	public static final String HOST_PATH_MYFRIENDLIST =
			"http://service.appserver.example/webservice/Friend/Friend.asmx/FriendList";
	//查找道具
	public static final String HOST_PATH_FINDITEM =
			"http://service.appserver.example/webservice/Item/Item.asmx/GetNearItemWithFilter";
	//拾取道具
	public static final String HOST_PATH_ITEMPICKUP =
			"http://service.appserver.example/webservice/Item/Item.asmx/Loot";
	//查看角色
	public static final String HOST_PATH_VIEWROLE = 
			"http://service.appserver.example/webservice/Account/Role.asmx/ViewRole";
	//注册
	public static final String HOST_PATH_REGISTER =
			"http://service.appserver.example/webservice/Account/User.asmx/Reg";
	//创建角色
	public static final String HOST_PATH_CREATEROLE = 
			"http://service.appserver.example/webservice/Account/Role.asmx/CreateRole";
	//发消息
	public static final String HOST_PATH_CHATSENDMSG=
			"http://service.appserver.example/webservice/Message/Msg.asmx/SendMsg";
	//搜索好友
	public static final String HOST_PATH_SEARCHFRIEND=
			"http://service.appserver.example/webservice/Friend/Friend.asmx/SearchFriend";
	//上传头像
	public static final String HOST_PATH_UPHEAD=
			"http://service.appserver.example/webservice/Account/Role.asmx/UploadAvatar";
	public static final String HOST_PATH_UPHEAD2=
			"http://service.appserver.example:8080/phpserver/photoUpload.php";	
	public static final String HOST_PATH_UPHEAD2test=
			"http://192.168.28.111/Account/Role.asmx/UploadBgImg";//test
	//修改信息
	public static final String HOST_PATH_MODIFYROLE = 
			"http://service.appserver.example/webservice/Account/Role.asmx/ModifyRole";
	
	//获取手机验证码
	public static final String HOST_PATH_SENDNOTE=
			"http://service.appserver.example/WebService/Account/User.asmx/SendVerifySms";
	
	//好友解除
	public static final String HOST_PATH_REMOVEFRIEND=
			"http://service.appserver.example/webservice/Friend/Friend.asmx/RemoveFriend";
	
	//道具详情
	public static final String HOST_PATH_ITEMDETAIL=
			"http://service.appserver.example/webservice/Item/Item.asmx/Refresh";
	//抛弃提交
	public static final String HOST_PATH_ITEMDISCARD=
			"http://service.appserver.example/webservice/Item/Item.asmx/Abandon";
	//使用提交
	public static final String HOST_PATH_ITEMUSE=
			"http://service.appserver.example/webservice/Item/Item.asmx/Use";
	
	//微信邀请好友
	public static final String HOST_PATH_INVITEDWX=
			"http://service.appserver.example/webservice/Account/Role.asmx/InvitedWx";
	
	//动态消息
	public static final String HOST_PATH_TIMELINE=
			"http://service.appserver.example/WebService/TimeLine/TimeLine.asmx/GetTimeLine";
	
	//设置收藏
	public static final String HOST_PATH_SETFAVOURITE= 
			"http://service.appserver.example/webservice/Item/Item.asmx/SetFavorite";
	
	//获取收藏
	public static final String HOST_PATH_GETFAVOURITE=
			"http://service.appserver.example/webservice/Item/Item.asmx/GetFavorite";
	
	//取消收藏
	public static final String HOST_PATH_REMOVEFAVOURITE=
			"http://service.appserver.example/WebService/Item/Item.asmx/UnSetFavorite";
	
	//领取道具
	public static final String HOST_PATH_RECEIVEITEM=
			"http://service.appserver.example/WebService/Item/Item.asmx/ReceiveItem";
	
	
	//获取人物照片
	public static final String HOST_PATH_GETROLEPHOTO=
			"http://service.appserver.example/WebService/Account/Role.asmx/GetRolePhoto";
	
	//删除人物照片
	public static final String HOST_PATH_REMOVEROLEPHOTO=
			"http://service.appserver.example/WebService/Account/Role.asmx/RemoveRolePhoto";
	
	//上传人物照片
	public static final String HOST_PATH_UPLOADROLEPHOTO=
			"http://service.appserver.example/webservice/Account/Role.asmx/UploadRolePhoto";
	
	//上传背景图片
	public static final String HOST_PATH_UPBGIMG=
			"http://service.appserver.example/webservice/Account/Role.asmx/UploadBgImg";

	public static final String OS = "1";

	public static final String UTF8 = "utf-8";
	public static final String TOKEN = "";
	
	/**
	 * Both values are strings, so comparing them with equals or compareTo works character by
	 * character, not numerically.
	 */
	public static final String VERSION = "1.1.1";//版本信息
	public static final String VERSIONCODE = "1.11";//版本信息

	/**
	 * Server time minus local time in milliseconds; it stays 0 until ViewRoleTask first parses a
	 * reply. Adding it to System.currentTimeMillis() gives an estimate of the server clock.
	 */
	public static long MISTIME = 0;//服务器时间跟客户端时间的差值

	/**
	 * 获得当前屏幕宽度
	 * */
	public static int SCREEN_WIDTH = 0;

	/**
	 * 获得当前屏幕高度
	 */
	public static int SCREEN_HEIGHT = 0;

	public static final int NUM_RATE = 20;

	public static final int REQUESTCODE1 = 0x00100001;

	public static final int REQUESTCODE2 = 0x00100002;

	public static final int REQUESTCODE3 = 0x00100003;

	public static final int REQUESTCODE4 = 0x00100004;

	public static final int REQUESTCODE5 = 0x00100005;

	// message
	public static final int MSG_ADDFRIEND = 20;
	public static final int MSG_REMOVEFRIEND = 21;
	public static final int MSG_SHARESUCCESS = 22;

	//gif animation
	public static final int START_GIF_ANIM = 23;

	/**
	 * These session values are null until assigned at runtime, so any reader that runs before that
	 * sees null.
	 */
	public static  String DEVICE;
	public static  String ACCESSTOKEN;
	public static  String RECID;
	public static  String PHONE;
	public static  String DEVICEID;
	public static  String ROLEID;
	
	public static String ArrItemsExclude = "";
	public static String ArrRolesExclude = "";

	// 默认经纬度
	public static String Lon ="121.506192";
	/**
	 * Lat and Lon are decimal-degree strings, not numbers, and are not final, so code can replace
	 * the defaults; a reader must parse them before doing arithmetic.
	 */
	public static String Lat ="31.308462";
	
	//WebView
	public static final String WEB_VIEW_CHANGE_PWD="http://manager.appserver.example/ChangePassword/Index";
	public static final String WEB_VIEW_SYSTEM_NOTICE="http://manager.appserver.example/SystemNotice/Notice";
	public static final String WEB_VIEW_ADVICE="http://manager.appserver.example/FeedBack/Index";
	public static final String WEB_VIEW_CONTACT="http://manager.appserver.example/Contact/Index";
	public static final String WEB_VIEW_FORGET_PWD="http://manager.appserver.example/UserForgetPassword/RetrievePassword";
	public static final String WEB_VIEW_HELP="http://manager.appserver.example/Help/Index";
	
}
