/*
 * Lets the user edit their profile and upload a new head image or background. Fields are filled
 * from `user` and `role`. chooseUserImage and EditBackground set UpheadOrUpbg and open one picker
 * dialog, which starts either ChoisePhotoActivity in single mode (request 3) or the camera writing
 * to `path` (request 4). Both results go to UserUpdateImageActivity (request 0x0f). When it
 * returns, the image at `path` is decoded and uploaded as the head or the background.
 * SaveInformation sends the edited fields; the shared handler saves the returned user and role and
 * finishes after a successful save.
 */
package com.garvono.dongdong.activity.myinformation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.callback.ImageOptions;
import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.user.LoginActivity;
import com.garvono.dongdong.activity.user.UserUpdateImageActivity;
import com.garvono.dongdong.data.ImageResponse;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Response2;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.ImageUtil;
import com.garvono.dongdong.util.MyTool;

import java.io.File;

/**
 * 编辑资料
 *
 */
public class EdtInforActivity extends ListSimpleBaseActivity {
	/**
	 * A fixed file used as the camera output. It is read back after UserUpdateImageActivity
	 * returns, for gallery picks as well as camera picks.
	 */
	private String path=Environment.getExternalStorageDirectory()+"/dongdong/clip.png";
	/**
	 * Guards SaveInformation against a second modify request. The handler resets it on any reply,
	 * including upload replies.
	 */
	private boolean clickable=true;
	private String user_icon;
	private AlertDialog alertDialog;
	private boolean UpheadOrUpbg=true;//用作标示上传的是头像还是背景图片 true--头像 false--背景
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edt_information);	
		initMenu(R.drawable.select_back, false, "", "编辑");
		ImageOptions options=new ImageOptions();
		// Rounds the head image loaded from the role's photo URL.
		options.round=360;
		aq.id(R.id.friend_head_image).image(role.getPhoto()+"!small",options);
		if(!TextUtils.isEmpty(role.getBgImg())){
			aq.id(R.id.friend_bg).image(role.getBgImg());
		}
		aq.id(R.id.nickname).text(role.getRoleName());
		aq.id(R.id.age_edt).text(user.getAge());
		aq.id(R.id.phone_edt).text(user.getPhone());
		aq.id(R.id.gexingqianming_edt).text(role.getSig());
		ChooseSex();
		initAlertDialog();
	}

	private void initAlertDialog() {
		alertDialog = new AlertDialog.Builder(this).create(); 
		View dialogView =getLayoutInflater().inflate(R.layout.umeng_share_shareto, null);
		dialogView.findViewById(R.id.choose_from_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getBaseContext(),ChoisePhotoActivity.class);
				intent.putExtra("ChoiseSinglePic", true);
				startActivityForResult(intent, 3);
				alertDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.choose_from_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Any old file is deleted first, so a file found there afterwards comes from this
				// capture.
				File file=new File(path);
				if(file.exists()){
					file.delete();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
				startActivityForResult(intent, 4);
				alertDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(dialogView);
	}

	public void chooseUserImage(View view){
		UpheadOrUpbg=true;
		alertDialog.show();		
	}
	public void EditBackground(View view){
		UpheadOrUpbg=false;
		alertDialog.show();	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result except RESULT_CANCELED is handled, whatever value the child activity sets.
		if(resultCode!=RESULT_CANCELED){
			switch (requestCode) {
			case 3:
				String selectedPath=data.getStringExtra("Path");
				if(!TextUtils.isEmpty(selectedPath)){
					Intent intent=new Intent(EdtInforActivity.this, UserUpdateImageActivity.class);
					intent.putExtra("path", selectedPath);
					intent.putExtra("UpType", UpheadOrUpbg);
					startActivityForResult(intent, 0x0f);
				}
				break;
			case 4:
				if(!TextUtils.isEmpty(path)){
					Intent intent=new Intent(EdtInforActivity.this, UserUpdateImageActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("UpType", UpheadOrUpbg);
					startActivityForResult(intent, 0x0f);
				}
				break;
			case 0x0f:
				// The flag set when the dialog was opened decides the target. The image is read
				// from path in both cases, so the update screen is expected to leave its output
				// there.
				if(UpheadOrUpbg){
					aq.id(R.id.friend_head_image).image(ImageUtil.toRoundCorner(BitmapFactory.decodeFile(path), 720));
					// user_icon is set only here. After a save, the "headpath" extra is therefore
					// null unless a head image was chosen during this session.
					user_icon=path;
					if(user_icon!=null){
						new NetData(handler).runAction_UpHead(role.getRecID(),BAGSetting.ACCESSTOKEN, user_icon);
					}
				} else {
					aq.id(R.id.friend_bg).image(BitmapFactory.decodeFile(path));
					new NetData(handler).runAction_UploadBgImg(user, role, path);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 保存用户信息 
	 * @param view
	 */
	public void SaveInformation(View view) {
		String nickname=aq.id(R.id.nickname).getText().toString().trim();
		// Emptiness is checked on the trimmed text, but the untrimmed nickname is stored. E.g. "
		// " is rejected, while " abc " is kept with its spaces.
		if(TextUtils.isEmpty(nickname)){
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			role.setRoleName(aq.id(R.id.nickname).getText().toString());
			if(!TextUtils.isEmpty(aq.id(R.id.age_edt).getText().toString())){
				user.setAge(aq.id(R.id.age_edt).getText().toString());
			}else {
				// An empty age is sent as "1".
				user.setAge("1");
			}
			user.setPhone(aq.id(R.id.phone_edt).getText().toString());
			String sig=aq.id(R.id.gexingqianming_edt).getText().toString();
			if(sig!=null){
				role.setSig(sig);
			}
			// The spinner is shown even when a request is already pending; the handler hides it on
			// the next reply.
			aq.id(R.id.progressBar1).visibility(View.VISIBLE);
			if(clickable){
				new NetData(handler).runAction_ModifyRole(user, role);
				clickable=false;
			}
		}
		
	}

	private Handler handler=new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			aq.id(R.id.progressBar1).gone();
			clickable=true;
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_FAIL:
				Toast.makeText(EdtInforActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response response=(Response)msg.obj;
				if(response!=null){
					User user=response.getUser();
					// Location is copied from BAGSetting before the user is saved, so the stored
					// user carries the current Lat and Lon.
					user.setLat(BAGSetting.Lat);
					user.setLon(BAGSetting.Lon);
					MyTool.save(response.getUser(), getBaseContext(), "User");
					MyTool.save(response.getRole(), getBaseContext(), "Role");
					Intent resultIntent=new Intent();
					// Returns the local head image path to the caller along with RESULT_OK.
					resultIntent.putExtra("headpath", user_icon);
					setResult(RESULT_OK,resultIntent);
					finish();
				}else {
					Toast.makeText(EdtInforActivity.this, "修改失败",Toast.LENGTH_SHORT).show();
				}
				break;
			// Clears the stored user, opens the login screen, exits all activities and ends the
			// process.
			case BAGSetting.HANDLE_NET_USERERROR:
				User saveUser=null;
				MyTool.save(saveUser, getBaseContext(), "User");
				Intent intent = new Intent(EdtInforActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStackManager.getInstance().exitActivity();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case BAGSetting.HANDLE_NET_UPHEADSUCCESS:
				ImageResponse response2=(ImageResponse)msg.obj;
				if(response2!=null){
					// The returned data becomes the role's photo and the role is saved, while the
					// screen stays open.
					String photopath=response2.getData();
					role.setPhoto(photopath);
					MyTool.save(role, getBaseContext(), "Role");

				}else {
					Toast.makeText(EdtInforActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case BAGSetting.HANDLE_NET_UPHEADFAIL:
				Toast.makeText(EdtInforActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_UPLOADBGIMG_SUCCESS:
				Response2 response3=(Response2) msg.obj;
				// Only a returned role is saved; the screen stays open.
				if(response3.getRole()!=null){
					MyTool.save(response3.getRole(), getBaseContext(), "Role");
				}
				break;
		}
		}
	};
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {
		
	}
	private void ChooseSex(){
		// Gender "1" highlights the man button and any other value highlights the woman button.
		// The click listeners set "1" or "0", and the value is sent on the next save.
		if(role.getGender().equals("1")){
			aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_btn);
			aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_off);
		}else {
			aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_btn);
			aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_off);
		}
		aq.id(R.id.sex_man_btn).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_btn);
				aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_off);
				role.setGender("1");
			}
		});
		aq.id(R.id.sex_woman_btn).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_btn);
				aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_off);
				role.setGender("0");
			}
		});
	}
}
