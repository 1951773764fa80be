/*
 * Saves a login identity (RecID, Phone, AccessToken) in one private preferences file and rebuilds
 * a User from it. An empty RecID means no stored user.
 */
package com.garvono.dongdong.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvono.dongdong.data.User;

public class TokenStore { 
	
	/**
	 * Both methods take the file name from this public mutable field, so changing it points them
	 * at another file.
	 */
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
         // commit() writes all three values together.
         SharedPreferences preferences = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE); 
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString("RecID", RecID);
         editor.putString("Phone", Phone);
         editor.putString("AccessToken", AccessToken);
         editor.commit();
	}
	
	
	/**
	 * 返回用户信息
	 * @param activity
	 * @return
	 */
	public static User getUserInfo(Activity activity) {
		
		      User clouduser=null;
		
		      SharedPreferences preferences = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);  
	          
	          String RecID = preferences.getString("RecID", "");
	          
	          // Without a stored RecID the result is null even if a phone or token was saved; a
	          // missing phone or token becomes "".
	          if(!TextUtils.isEmpty(RecID))
	          {
	        	    clouduser = new User();
	        	    clouduser.setRecID(RecID);
	        	    clouduser.setPhone(preferences.getString("Phone", ""));
	        	    clouduser.setAccessToken(preferences.getString("AccessToken", ""));
	          }
	          return clouduser;
}
}
