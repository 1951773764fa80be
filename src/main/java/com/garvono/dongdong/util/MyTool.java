/*
 * Static helpers shared across the app. save and read cache objects by serializing them into one
 * preferences file per model name. saverole and saveitems compare a fresh Response2 with that
 * cache, post animation messages to the static handlers, then overwrite the cache, while savemsg
 * moves chat messages into the database. The rest are stand-alone helpers for QR codes, greyscale
 * images, time spans, labels, view animations and camera image paths. saverole skips its messages
 * when animhandler is null, but saveitems and savemsg use animitemhandler and mainhandler
 * directly.
 */
package com.garvono.dongdong.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garvono.dongdong.data.FavItem;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Msg;
import com.garvono.dongdong.data.MyFriends;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.db.DBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class MyTool {

	/**
	 * saveitems posts START_GIF_ANIM here.
	 */
	public static Handler animitemhandler;
	/**
	 * savemsg posts HAS_UNREAD_MESSAGE here.
	 */
	public static Handler mainhandler;
	/**
	 * saverole posts START_GIF_ANIM here.
	 */
	public static Handler animhandler;
	
	
	public static String FilterJson(String response)
	{
		// Strips the XML declaration and the enclosing string element that wrap a web-service JSON
		// body. The first pattern is the double-quoted form with a CRLF between the declaration
		// and the element. The second is the single-quoted form with no break. Only the inner text
		// is left.
		String responeJson=response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" + 
                "<string xmlns=\"http://dongdong.example/\">", "").replace("</string>", "")
                .replace("<?xml version='1.0' encoding='utf-8'?><string xmlns='http://dongdong.example/'>", "");
		
		return responeJson;
	}
	
	
	public static void setbasedata(Context context) // 获取设备型号以及设备号
	{
		// Fills BAGSetting with the device name and an identifier, and shows a long toast when no
		// identifier could be found.
		BAGSetting.DEVICE = Build.DEVICE;

		BAGSetting.DEVICEID = getIMEI(context);
		
		if (TextUtils.isEmpty(BAGSetting.DEVICEID)) {

			Toast.makeText(context, "您的手机设备号无法获取，请检查自己的手机权限设置", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	
	// 获取IMEI或者MAC

	public static String getIMEI(Context context) {
		String imei = "";

		// Asks the telephony service for the device id twice, then falls back to the Wi-Fi MAC
		// address.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId(); // 获取Android设备唯一标识

		if (TextUtils.isEmpty(imei)) {

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			imei = tm.getDeviceId();

			if (TextUtils.isEmpty(imei)) {

				WifiManager wifiMan = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				// The MAC branch runs only when a Wi-Fi manager exists and reports an address;
				// otherwise the empty or null telephony result is returned.
				if (wifiMan != null && wifiMan.getConnectionInfo().getMacAddress() != null) {
					WifiInfo wifiInf = wifiMan.getConnectionInfo();
					// Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
					imei = wifiInf.getMacAddress().replaceAll(":", "");
				}
			}
		}
		return imei;
	}
	
	/**  
	 * 把一个对象序列化后进行base64编码 然后保存至本地
	 */
	public static void save(Object data, Context context,String modelname) {       
		// Each model name has its own file, "base64" + modelname, with the value under the same
		// key, so read must be given the identical name.
		SharedPreferences preferences = context.getSharedPreferences("base64"+modelname, Context.MODE_PRIVATE);       
		ByteArrayOutputStream baos = new ByteArrayOutputStream();       
		try {           
			ObjectOutputStream oos = new ObjectOutputStream(baos);           
			oos.writeObject(data);           
			// The serialized bytes are Base64-encoded because preferences only hold strings.
			String objectVal = new String(Base64.encodeBase64(baos.toByteArray()));           
			SharedPreferences.Editor editor = preferences.edit();           
			editor.putString(modelname, objectVal);           
			editor.commit();
		} catch (IOException e) {}

		Log.i("ok", "存储成功");
	} 
	
	
	public static void saverole(Context context,Response2 response2)
	{
		
		 // The previous Role is read before it is overwritten, so level and bag-space rises can be
		 // detected.
		 Role oldrole=(Role)read(context,"Role");
		 
		if(oldrole!=null&&animhandler!=null)
		{
			
			// Level and bag space are numeric strings; a null or non-numeric value throws
			// NumberFormatException.
			int oldlevel=Integer.parseInt(oldrole.getLevel());
			int nowlevel=Integer.parseInt(response2.getRole().getLevel());
			
			int oldbagspace=Integer.parseInt(oldrole.getBagSpace());
			int nowbagspace=Integer.parseInt(response2.getRole().getBagSpace());
		   
			if(oldlevel<nowlevel)
			{
				Message message=new Message();
				// Math.random()*3+1 lies in [1,4) and the cast truncates, so obj is 1, 2 or 3.
				message.obj=(int) (Math.random() * 3.0 + 1.0);
				message.what=BAGSetting.START_GIF_ANIM;
				animhandler.sendMessageDelayed(message, 500);
			}
			
			if(oldbagspace<nowbagspace)
			{
				Message message=new Message();
				message.obj=4;
				message.what=BAGSetting.START_GIF_ANIM;
				// When both values rise, this message arrives 3 seconds after the level message.
				animhandler.sendMessageDelayed(message, 3500);
			}
			
		}		
		
		// The save happens even when there was nothing to compare, so the first call only seeds
		// the cache.
		save(response2.getRole(), context,"Role");	
	}
	
	 private static Item FindItemByRecID(String RecID, List<Item> Items)
     {
		 // Linear search that returns the first item with an equal RecID, or null for a null list,
		 // an empty list or no match.
		 if(Items==null||Items.size() == 0)
             return null; // 如果为空则返回null
		 
		  for (Item item : Items)
          {      
             if (item.getRecID().equals(RecID))
                 return item;
          }
		  
          
          return null;
     }
	
	 
	 public static void saveitems(Context context,Response2 response2)
	 {
		 // Unchecked cast of the cached list; it is null when nothing is cached, and
		 // FindItemByRecID handles that.
		 List<Item> oldItemlist=(List<Item>)read(context,"Items");
		 
		 List<Item> nowItemlist=response2.getItems();
		 
		 for (Item item : nowItemlist)
         {
             if (item.getStatus().equals("4"))
             {
                 // 在old中查寻匹配RecID的值
            	 
                 Item item_Old = FindItemByRecID(item.getRecID(), oldItemlist);
                 
                 // One obj-5 message is posted for each item whose status went from "2" in the
                 // cache to "4" now.
                 if (item_Old != null && item_Old.getStatus().equals("2"))
                 {
                     Message message=new Message();
                     message.obj=5;
                     message.what=BAGSetting.START_GIF_ANIM;
                     animitemhandler.sendMessageDelayed(message, 500);
                 }
             }
         }	
		 
		 save(response2.getItems(), context,"Items");
	 }	
	 
	 
	 
	 public static User readuser(Context context)
	 {
		 // Returns the cached User with latitude and longitude replaced by the current BAGSetting
		 // values, or null when no User is cached.
		 User user=(User)read(context,"User");
		 if(user!=null)
	    	{
	         user.setLat(BAGSetting.Lat);
	         user.setLon(BAGSetting.Lon);
	    	}
		return user;
	 }
	
	/**  
	 * 读取指定本地xml文件 并把内容base64解码 然后转对象
	 */
	public static  Object read(Context context,String modelname) {       
		SharedPreferences preferences = context.getSharedPreferences("base64"+modelname, Context.MODE_PRIVATE);
		
		// A missing entry decodes to no bytes, so the ObjectInputStream constructor throws an
		// IOException and null is returned.
		String productBase64 = preferences.getString(modelname, "");
		
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());       
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);       
		ObjectInputStream bis;       
		Object data = null;
		
		try {          
			bis = new ObjectInputStream(bais);          
			
		try { 
	
			data = bis.readObject(); 
			
		} catch (ClassNotFoundException e) {               
			e.printStackTrace();           
		}   } catch (StreamCorruptedException e) {           
			e.printStackTrace();       
		} catch (IOException e) {          
			e.printStackTrace();       
		}       
		
		return data;   
	}
	
	/**
	 * 获得物品IDs字符串数组
	 * 
	 * @param arrItemsExclude
	 * @param data
	 * @return
	 */
	public static String getbackitemstringID(String arrItemsExclude,
			List<Item> data) {

		// Appends each RecID and a comma to the given prefix, so prefix "" with IDs 7 and 9 gives
		// "7,9,"; a null list returns the prefix unchanged.
		if (data != null) {
             
		for (int i = 0; i <= data.size() -1; i++) {
			arrItemsExclude += data.get(i).getRecID() + ",";
		}

		return arrItemsExclude;
		
		}else
		{
			return arrItemsExclude; 
		}
	}
	

	/**
	 * 获得好友IDs字符串数组
	 * 
	 * @param arrRolesExclude
	 * @param data
	 * @return
	 */
	public static String getbackfriendstringID(String arrRolesExclude,
			List<MyFriends> data) {
		
		// Same comma-appending as for items, over friend RecIDs.
		if (data != null) {

			for (int i = 0; i <= data.size() - 1; i++) {
				arrRolesExclude += data.get(i).getRecID() + ",";
			}
			
			return arrRolesExclude;
			
		}
		else
		{
		 
		  return arrRolesExclude;
		 
		}
	}


	/**
	 * 获得收藏物品IDs字符串数组
	 * 
	 * @param arrFavsExclude
	 * @param data
	 * @return
	 */
	
	public static String getbackfavstringID(String arrFavsExclude,
			List<FavItem> data) {
		
		// Same comma-appending as for items, over favourite RecIDs.
		if (data != null) {

			for (int i = 0; i <= data.size() - 1; i++) {
				arrFavsExclude += data.get(i).getRecID() + ",";
			}
			return arrFavsExclude;
			
		}
		else
		{
		 
		  return arrFavsExclude;
		 
		}
	}
	
	
	 public static MyFriends getbackfriend(Context context,String id)
	    {
	        DBHelper dbHelper= new DBHelper(context);                                              
	                         
	        // Reads the whole friend list from the database on every call and returns the first
	        // friend with an equal RecID, or null.
	        List<MyFriends> myfriends= dbHelper.ReadAllFriendList();
	                 
	         if(myfriends!=null)
	        {
	            for(int i=0;i<myfriends.size();i++)
	            {
	                if (myfriends.get(i).getRecID().equals(id))
	                 return myfriends.get(i);
	            }
	         }
	        
	        return null;
	        
	    }
	 
	 /**
	  * 存储当前的聊天信息
	  * @param context
	  * @param response
	  */
	 public static void savemsg(Context context,Response2 response)
	 {

		  DBHelper dbHelper = new DBHelper(context);
		  
		  // A null message list stores nothing.
		  if (response.getMsgs() != null)
          {

              List<Msg> Msgs = response.getMsgs();
              for (Msg msg : Msgs)// 把接受到的消息处理
              {

                  // An exception for one message is printed and the loop goes on, so one bad
                  // message does not stop the rest.
                  try
                  {
                      // Type "3" messages only flag the friend list for refresh; they are never
                      // stored and never counted as unread.
                      if (msg.getMsgType().equals("3"))//状态判读
                      {
                          //有好友消息就先要刷新列表，不写入消息表
                          
                          BAGSetting.FRIENDLISTREFRESH = true;
                          continue;
                      }

                      //不在对话界面时需要提示
                      if (!BAGSetting.MESSAGEPART)
                      {
                          // While MESSAGEPART is false, one HAS_UNREAD_MESSAGE is posted for each
                          // stored message.
                          mainhandler.sendEmptyMessage(BAGSetting.HAS_UNREAD_MESSAGE);
                      }

                      //写到消息表 
                      msg.setDBSendDT(CommonUtils.ConverToDate(msg.getSendDT()));
                      dbHelper.saveMsg(msg);
                      
                  }
                  catch (Exception e)
                  {
                	  e.printStackTrace();
                  }
              }
          }
	 }

	 
	 public static Bitmap CreateTwoDCode(String content,int screenwidth) throws WriterException {  
	        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败  
	        BitMatrix matrix = new MultiFormatWriter().encode(  
	                content,  
	                BarcodeFormat.QR_CODE,  screenwidth*2/3, screenwidth*2/3);  

	        //二维矩阵转为一维像素数组,也就是一直横着排了  
	        int width = matrix.getWidth();  
	        int height = matrix.getHeight();  
	        // New int arrays are zero, which is fully transparent, so only set modules become
	        // opaque black and the background stays transparent.
	        int[] pixels = new int[width * height];  

	        for (int y = 0; y < height; y++) {             
	            for (int x = 0; x < width; x++) {  
	                if (matrix.get(x, y)) {  
	                    // The row-major index y*width+x matches setPixels with offset 0 and stride
	                    // width.
	                    pixels[y * width + x] = 0xFF000000;  
	                }    
	            }  
	        }  

	        Bitmap bitmap = Bitmap.createBitmap(width, height,  
	                Bitmap.Config.ARGB_8888);  
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
	        
	        return bitmap;
	    }  

	 /**
		 * 获取两个日期之间的间隔几天
		 * 
		 * @param timeDistance
		 * @return
		 */
		public static int getDeadDays(long timeDistance) {
			int days = 0;

			// Whole days, truncated. 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives 1; the divisor
			// 86,400,000 fits in an int.
			days = (int) (timeDistance / (1000 * 60 * 60 * 24));

			return days;
		}

		/**
		 * 计算两个日期之间的时
		 * 
		 * @param timeDistance
		 * @return
		 */
		public static int getDeadHour(long timeDistance) {
			int hours = 0;

			// Hours left after whole days: 90,061,000 % 86,400,000 = 3,661,000, and divided by
			// 3,600,000 that gives 1. The remainder is cast to int before dividing, which is safe
			// because it is below one day.
			hours = (int) (timeDistance % (24 * 60 * 60 * 1000L)) / (60 * 60 * 1000);

			return hours;
		}

		/**
		 * 计算两个日期之间的分
		 * 
		 * @param timeDistance
		 * @return
		 */
		public static int getDeadMinute(long timeDistance) {
			int min = 0;
			// Minutes left after whole hours: 3,661,000 % 3,600,000 = 61,000, and divided by
			// 60,000 that gives 1.
			min = (int) (timeDistance % (24 * 60 * 60 * 1000L)) % (60 * 60 * 1000) / (60 * 1000);
			
			return min;
		}

		/**
		 * 计算两个日期之间的秒
		 * 
		 * @param timeDistance
		 * @return
		 */
		public static int getDeadMills(long timeDistance) {
			int sce = 0;
			// Seconds left after whole minutes: 61,000 % 60,000 = 1,000, and divided by 1,000 that
			// gives 1.
			sce = (int) (timeDistance % (24 * 60 * 60 * 1000L)) % (60 * 60 * 1000) % (60 * 1000) / 1000;
			return sce;
		}

	 
	 
	 public static String GetTargetProperty(String TargetProperty)
     {
         String strResult = "";

         // Empty or null input gives "".
         if(TextUtils.isEmpty(TargetProperty))
         {
             return strResult;
         }
         else
         {
             // Codes 1 to 4 map to an attribute label ending in " + ", ready for an amount to be
             // appended. Other numbers give "", and non-numeric text throws NumberFormatException.
             int iTargetProperty = Integer.valueOf(TargetProperty);

             switch (iTargetProperty)
             {
                 case 1:
                     strResult = "幸运值 + ";
                     break;
                 case 2:
                     strResult = "体力值 + ";
                     break;
                 case 3:
                     strResult = "经验值 + ";
                     break;
                 case 4:
                     strResult = "格子容量 + ";
                     break;
             }
             return strResult;
         }       
     }

	 public static String GetEffectiveness(String effectiveness)
	 {
	 
		 // Values below 1 become a percentage to two places, e.g. "0.25" gives "25.0%" and "0.07"
		 // "7.0%". Values of 1 or more are returned as given, with no "%". Non-numeric input throws.
		 if(Double.valueOf(effectiveness)<1)
		 {
			 return Math.round(Double.valueOf(effectiveness) * 10000) / 100.0 + "%";
		 }
		 else
		 {
			 return effectiveness;
		 }
	 }

	 /**
      * 隐藏视图
      * @param mView
      */
     public static void hideView(View mView){
         // The shrink to half size and the fade-out run together for 250 ms. Visibility becomes
         // GONE right after the animation starts, and a null view does nothing.
         AnimationSet animSet = new AnimationSet(true);
         // The view scales about its horizontal centre and top edge.
         ScaleAnimation sa = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
         sa.setDuration(250);
         AlphaAnimation aa = new AlphaAnimation(1, 0);
         aa.setDuration(250);
         animSet.addAnimation(sa);
         animSet.addAnimation(aa);
         if (mView != null) {
             mView.startAnimation(animSet);
             mView.setVisibility(View.GONE);
         }
     }
     
     /**
      * 显示视图
      * @param mView
      */
     public static void showView(View mView){
         // The view grows from half size about the same pivot as hideView and fades in from 0.2
         // opacity; mView must not be null.
         AnimationSet animSet = new AnimationSet(true);
         ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
         sa.setDuration(250);
         AlphaAnimation aa = new AlphaAnimation(0.2f, 1);
         aa.setDuration(250);
         animSet.addAnimation(sa);
         animSet.addAnimation(aa);
         mView.startAnimation(animSet);
         mView.setVisibility(View.VISIBLE);
     }
	
	 public static Bitmap convertToBlackWhite(Bitmap bmp) {  
	        int width = bmp.getWidth(); // 获取位图的宽  
	        int height = bmp.getHeight(); // 获取位图的高  
	        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组  
	 
	        // Copies all pixels into a row-major array with stride width.
	        bmp.getPixels(pixels, 0, width, 0, 0, width, height);  
	        int alpha = 0xFF << 24;  
	        for (int i = 0; i < height; i++) {  
	            for (int j = 0; j < width; j++) {  
	                int grey = pixels[width * i + j];  
	 
	                int red = ((grey & 0x00FF0000) >> 16);  
	                int green = ((grey & 0x0000FF00) >> 8);  
	                int blue = (grey & 0x000000FF);  
	 
	                // Weighted luminance: pure red (255,0,0) gives (int)76.5 = 76.
	                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);  
	                // The grey value is put into red, green and blue with full alpha, so the
	                // source alpha is dropped.
	                grey = alpha | (grey << 16) | (grey << 8) | grey;  
	                pixels[width * i + j] = grey;  
	            }  
	        }  
	        // The greyscale result is stored as RGB_565.
	        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
	        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);  
	          
	        // A thumbnail at the bitmap's own width and height keeps its size.
	        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBmp, width, height);  
	        return resizeBmp;  
	    } 
	 
	 public static ArrayList<String> listAlldir(Context context) {
			// The Intent is never started; it only supplies the external images content URI
			// through getData.
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			Uri uri = intent.getData();
			ArrayList<String> list = new ArrayList<String>();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Queries only the file-path column of every external image and returns each path as
			// an absolute path.
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File file = new File(path);
				list.add(file.getAbsolutePath());//图片路径
			}
			cursor.close();
			return list;
			
		}
		
		public static String getfileinfo(String data)
		{
			// Returns the second-to-last path segment, which is the parent folder, so
			// "/sdcard/DCIM/Camera/a.jpg" gives "Camera"; a path with no "/" throws
			// ArrayIndexOutOfBoundsException.
			String filename[] = data.split("/");
			
			 if(filename!=null)
			 {
				return filename[filename.length-2]; 	 
			 } 	 
			 else
			 {
				 return null;
			 }			
		}
		
		public static String getfilename(String data)
		{
			// Returns the last path segment, so "/sdcard/DCIM/Camera/a.jpg" gives "a.jpg".
			String filename[] = data.split("/");
			
			 if(filename!=null)
			 {
				return filename[filename.length-1]; 	 
			 }		 	 
			 else
			 {
				 return null;
			 }		
		}
		
		/**
		 * 获取本地文件list
		 * 
		 * @return
		 */
		public static List<String> LocalCameraFileList(Context context) {

			List<String> allimglist = listAlldir(context);

			String filenameCamera = "Camera";

			List<String> result = new ArrayList<String>();

			if (allimglist != null) {

				for (int j = 0; j < allimglist.size(); j++) {

					// Keeps only images whose direct parent folder is named exactly "Camera", with
					// case counted.
					if (filenameCamera.equals(MyTool.getfileinfo(allimglist
							.get(j)))) {

						result.add(allimglist.get(j));
					}
				}

				return result;
			}

			return result;

		}

}
