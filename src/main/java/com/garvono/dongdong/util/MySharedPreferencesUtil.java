/*
 * Keeps string values in one private preferences file, so a value saved under a key by
 * saveSharedPrefrences is returned by getSharedPrefrences for the same key.
 */
package com.garvono.dongdong.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferencesUtil {

	public static final String COMPLAINT_FILE = "dongdong_file";
	
	/**
	 * 存储内容
	 * */
	public static void saveSharedPrefrences(Context context, String key,
			String mcontent) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				COMPLAINT_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString(key, mcontent);
		// commit() writes the value before the method returns.
		editor.commit();
	}

	/** 
     * 从SharedPreferences 获取内容  
     * */   
    public static String getSharedPrefrences(Context context,String key) {   
        SharedPreferences sPreferences = context.getSharedPreferences(COMPLAINT_FILE, Context.MODE_PRIVATE);
        // A key that was never saved gives null.
        String content = sPreferences.getString(key, null);   
        return content;   
    }
}
