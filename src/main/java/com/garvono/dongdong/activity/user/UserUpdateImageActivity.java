/*
 * Lets the user crop a chosen picture and saves the crop for the caller. onCreate reads the
 * picture path from the "path" extra and loads a bitmap scaled through ImageUtil to BAGSetting's
 * screen size. It then sets a crop frame whose shape depends on the "UpType" extra. The confirm
 * button runs onChoosed, which writes the crop as a PNG into a dongdong folder on external storage
 * and finishes.
 */
package com.garvono.dongdong.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.androidquery.AQuery;
import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.BaseActivity;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.ImageUtil;
import com.open.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserUpdateImageActivity extends BaseActivity {

	private Bitmap bmp;
	private boolean uptype; // 更新哪一个图片
	private String path;
	private CropImageView mCropImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		initmenu();
		path = getIntent().getStringExtra("path");
		// When "UpType" is absent it defaults to true, which picks the square frame.
		uptype = getIntent().getBooleanExtra("UpType", true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenwidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		
		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		bmp = ImageUtil.compressedImage(path, BAGSetting.SCREEN_WIDTH, BAGSetting.SCREEN_HEIGHT);

		if (uptype) // 更新用户的图标
		{
			
			// A square frame as wide as the screen: a 1080 px screen gives 1080 x 1080.
			mCropImage.setDrawable(ImageUtil.bitmapToDrawableByBD(bmp), screenwidth, screenwidth);

		} else {
			
			// Frame height is 40 % of the width, truncated: a 1080 px screen gives 1080 x 432.
			mCropImage.setDrawable(ImageUtil.bitmapToDrawableByBD(bmp), screenwidth, (int) (screenwidth*0.4));// 设置剪切框的大小
			
		}
	}
	
	private void initmenu(){
		aq.id(R.id.back).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves without calling setResult, so the caller gets RESULT_CANCELED.
				finish();
				System.out.println("返回按钮被按下了");
			}
		});
		
		aq.id(R.id.choose).background(R.drawable.confirm_image);
		aq.id(R.id.choose).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onChoosed();
			}
		});
	}

	@Override
	protected void onChoosed() {
		aq.id(R.id.progressBar1).visibility(View.VISIBLE);
		Bitmap modifiedBitmap = mCropImage.getCropImage();// 这里需要在UI线程中执行
		
		File dir1 = new File(Environment.getExternalStorageDirectory() + "/dongdong");
		// Creates the folder first, because FileOutputStream fails when the parent directory is
		// missing.
		if (!dir1.exists()) {
			dir1.mkdirs(); // 如果文件夹不存在，则创建
		}
		
		try {
			// Each crop overwrites the same file. Quality is ignored for lossless PNG. A failed
			// write is logged and returns RESULT_CANCELED.
			FileOutputStream out = new FileOutputStream(
					new File(Environment.getExternalStorageDirectory() + "/dongdong/clip.png"));
			modifiedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
		}

		aq.id(R.id.progressBar1).gone();
		// Finishes whether or not the write succeeded.
		this.finish();
		
		
	}

	

}
