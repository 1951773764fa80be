package com.garvono.dongdong.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvono.dongdong.data.User;

public class TokenStore { 
	
	public static String fileName="token_store";
	
	/**
	 * 保存用户信息
	 * @param activity
	 * @param RecID
	 * @param Phone
	 * @param AccessToken
	 */
	public static void saveUserInfo(Activity activity, String RecID, String Phone,
			String AccessToken) {
         // Mode 0 is MODE_PRIVATE. commit() writes all three values together.
         SharedPreferences localSharedPreferences = activity.getSharedPreferences(fileName, 0); 
         SharedPreferences.Editor localEditor = localSharedPreferences.edit();
         localEditor.putString("RecID", RecID);
         localEditor.putString("Phone", Phone);
         localEditor.putString("AccessToken", AccessToken);
         localEditor.commit();
	}
	
	
	/**
	 * 返回用户信息
	 * @param activity
	 * @return
	 */
	public static User saveUserInfo(Activity activity) {
		
		      User clouduser=null;
		
		      SharedPreferences localSharedPreferences = activity.getSharedPreferences(fileName, 0);  
	          
	          String RecID = localSharedPreferences.getString("RecID", "");
	          
	          // Returns null when no RecID is stored. Phone and AccessToken default to "".
	          if(!TextUtils.isEmpty(RecID))
	          {
	        	    clouduser = new User();
	        	    clouduser.setRecID(RecID);
	        	    clouduser.setPhone(localSharedPreferences.getString("Phone", ""));
	        	    clouduser.setAccessToken(localSharedPreferences.getString("AccessToken", ""));
	          }
	          return clouduser;
}
}
