/*
 * Second registration step, where the user picks a gender, nickname, optional age and avatar, and
 * a create-role request then goes to the server. The avatar comes from a photo picker (request 3)
 * or the camera (request 4). It is passed to UserUpdateImageActivity (request 15) and then
 * uploaded at once. Both network requests report to one Handler. On a successful registration it
 * saves the returned user, role and items, plays a success animation over the screen and after
 * three seconds opens MainActivity. The inherited role and user objects are filled in step by step
 * and sent as they stand.
 */
package com.garvono.dongdong.activity.user;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvono.dongdong.ActivityStackManager;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.activity.MainActivity;
import com.garvono.dongdong.activity.myinformation.ChoisePhotoActivity;
import com.garvono.dongdong.data.GifView;
import com.garvono.dongdong.data.ImageResponse;
import com.garvono.dongdong.data.Item;
import com.garvono.dongdong.data.Response;
import com.garvono.dongdong.data.Role;
import com.garvono.dongdong.data.User;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.ImageUtil;
import com.garvono.dongdong.util.MyTool;
import com.garvono.dongdong.util.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class Register2Activity extends ListSimpleBaseActivity {
	/**
	 * Fixed file on external storage that the camera writes to and that request 15 reads back as
	 * the avatar.
	 */
	private String path = Environment.getExternalStorageDirectory()
			+ "/dongdong/clip.png";
	/**
	 * Cleared when the create-role request goes out. The handler restores it only on failure, so
	 * after success no second request can be sent.
	 */
	private boolean clickable = true;
	private String user_icon;
	private String nickname;
	/**
	 * Sent as the UpType extra to UserUpdateImageActivity, and always true here.
	 */
	private boolean UpheadOrUpbg = true;
	
	/**
	 * No list item action on this screen.
	 */
	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);
		aq.id(R.id.rnext).background(R.drawable.register_btn_ok);
		registerbackandnext();
		ChooseSex();
	}

	public void chooseUserImage(View v) {
		// A custom dialog offers picker, camera or cancel, and each choice dismisses it after
		// acting.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(
				R.layout.umeng_share_shareto, null);
		view.findViewById(R.id.choose_from_location).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Register2Activity.this, ChoisePhotoActivity.class);
						intent.putExtra("ChoiseSinglePic", true);
						startActivityForResult(intent, 3);
						alertDialog.dismiss();
					}
				});

		view.findViewById(R.id.choose_from_camera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT the camera saves its full image to path instead of
						// returning it in the result, which is why case 4 reads path rather than
						// the result Intent.
						i.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(path)));
						startActivityForResult(i, 4);
						alertDialog.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
		alertDialog.setView(view);
		alertDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result from any request is ignored.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 3:
				// The picker returns the chosen file under Path, and an empty value skips the next
				// step.
				String path1 = data.getStringExtra("Path");
				if (!TextUtils.isEmpty(path1)) {
					Intent in = new Intent(Register2Activity.this,
							UserUpdateImageActivity.class);
					in.putExtra("path", path1);
					in.putExtra("UpType", UpheadOrUpbg);
					startActivityForResult(in, 15);
				}
				break;
			case 4:
				if (!TextUtils.isEmpty(path)) {
					Intent in = new Intent(Register2Activity.this,
							UserUpdateImageActivity.class);
					in.putExtra("path", path);
					in.putExtra("UpType", UpheadOrUpbg);
					startActivityForResult(in, 15);
				}
				break;
			case 15:
				// Whatever file the picker returned, this step decodes the image at path, shows it
				// rounded, and uploads it with the role id and saved access token.
				aq.id(R.id.uphead).image(ImageUtil.toRoundCorner(BitmapFactory.decodeFile(path), 720));
				user_icon = path;
				if (user_icon != null) {
					new NetData(handler).runAction_UpHead(role.getRecID(), BAGSetting.ACCESSTOKEN, user_icon);
				}
				break;
			default:
				break;
			}
		}	
	}
	
	public void RegisterNext(View v) {
		// Trimmed first, so a nickname of only spaces counts as empty.
		nickname = aq.id(R.id.nickname).getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			role.setRoleName(nickname);
			if (!TextUtils.isEmpty(aq.id(R.id.age_edt).getText().toString())) {
				user.setAge(aq.id(R.id.age_edt).getText().toString());
			} else {
				// A blank age is sent as 1.
				user.setAge("1");
			}
			aq.id(R.id.progressBar1).visibility(View.VISIBLE);
			if (clickable) {
				// When the role has no user id yet, it is taken from the Role in the UserAndRole
				// bundle this activity was started with.
				if (TextUtils.isEmpty(role.getUserRecID())) {
					Role r = (Role) getIntent().getBundleExtra("UserAndRole")
							.get("Role");
					role.setUserRecID(r.getUserRecID());
				}
				role.setCareer("0");
				MobclickAgent.onEvent(this, "CreateRole");//友盟统计
				new NetData(handler).runAction_CreateRole(user, role);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				clickable = false;
			}
		}
	}

	private void ChooseSex() {
		// Gender defaults to 1, the value the man button sets. The woman button sets 0, and each
		// tap swaps the two button pictures.
		role.setGender("1");
		aq.id(R.id.sex_man_btn).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_btn);
				aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_off);
				role.setGender("1");
			}
		});

		aq.id(R.id.sex_woman_btn).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aq.id(R.id.sex_woman_btn).background(R.drawable.sex_w_btn);
				aq.id(R.id.sex_man_btn).background(R.drawable.sex_m_off);
				role.setGender("0");
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Progress is hidden for every message, including avatar upload replies.
			aq.id(R.id.progressBar1).gone();
			switch (msg.what) {
			case BAGSetting.HANDLE_NET_SUCCESS:
				Response response = (Response) msg.obj;
				if (response != null) {
					User user = response.getUser();
					Role role = response.getRole();
					List<Item> Items = response.getItems();
					MyTool.save(user, getBaseContext(), "User");
					MyTool.save(role, getBaseContext(), "Role");
					MyTool.save(Items, getBaseContext(), "Items");

					if (user != null) {
						BAGSetting.RECID = user.getRecID();
						BAGSetting.PHONE = user.getPhone();
						BAGSetting.ACCESSTOKEN = user.getAccessToken();
						TokenStore.saveUserInfo(Register2Activity.this,
								BAGSetting.RECID, BAGSetting.PHONE,
								BAGSetting.ACCESSTOKEN);
					}
					Toast.makeText(Register2Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
					MyTool.save("true", getBaseContext(), "IsFirstTime_friendlist");
					View mView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.anim_view_layout, null);
					GifView gifView = (GifView) mView.findViewById(R.id.gif1);
					gifView.setMovieResource(R.drawable.anim_reg_success);
					// ARGB colour: alpha 0x9f makes the grey overlay partly see-through.
					gifView.setBackgroundColor(0x9f424242);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					addContentView(mView, params);
					// The wait runs on a worker thread so the UI thread stays free to play the
					// GIF. After 3000 ms it opens MainActivity and calls popActivity(3) on the
					// stack manager.
					new Thread(){
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							startActivity(new Intent(Register2Activity.this,
									MainActivity.class));
							ActivityStackManager.getInstance().popActivity(3);
						}
					}.start();
				
				} else {
					clickable = true;
					Toast.makeText(Register2Activity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case BAGSetting.HANDLE_NET_USERERROR:
				clickable = true;
				Toast.makeText(Register2Activity.this, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			case BAGSetting.HANDLE_NET_FAIL:
				clickable = true;
				Toast.makeText(Register2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// Avatar upload replies reuse this handler. They leave clickable alone because they
			// belong to a separate request.
			case BAGSetting.HANDLE_NET_UPHEADSUCCESS:
				ImageResponse imageResponse = (ImageResponse) msg.obj;
				if (imageResponse == null) {
					Toast.makeText(Register2Activity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case BAGSetting.HANDLE_NET_UPHEADFAIL:
				Toast.makeText(Register2Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			
			}
		}
	};

	
}
