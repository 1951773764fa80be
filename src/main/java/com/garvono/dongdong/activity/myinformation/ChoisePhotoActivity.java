/*
 * Lists local camera photos in a grid, in one of two modes chosen by the "ChoiseSinglePic" extra.
 * In single mode the confirm and choose buttons are hidden, and tapping a photo returns its path
 * under "Path" with RESULT_OK. Otherwise taps toggle selection in the adapter and "重选" clears it.
 * QueDing then uploads the chosen paths for the current role and closes.
 */
package com.garvono.dongdong.activity.myinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.garvono.dongdong.R;
import com.garvono.dongdong.activity.ListSimpleBaseActivity;
import com.garvono.dongdong.adapt.ChoisePhotoAdapter;
import com.garvono.dongdong.http.NetData;
import com.garvono.dongdong.util.MyTool;

import java.util.ArrayList;
import java.util.List;

public class ChoisePhotoActivity extends ListSimpleBaseActivity {

	private GridView gridView;
	private List<String> cameralist;
	private ChoisePhotoAdapter photoAdapter;
	private boolean choisesinglepic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choisephoto);
		initMenu(R.drawable.select_back, true, "重选","所有照片");
		choisesinglepic=getIntent().getBooleanExtra("ChoiseSinglePic", false);
		if(choisesinglepic){
			aq.id(R.id.queding).gone();
			aq.id(R.id.choose).gone();
		}
		cameralist=MyTool.LocalCameraFileList(getBaseContext());
		gridView=(GridView) findViewById(R.id.gridview);
		photoAdapter=new ChoisePhotoAdapter(this, cameralist);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(parent, view, position, id);
			}
		});
	}

	public void QueDing(View view) {
		List<String> selectphoto=new ArrayList<String>();
		// Choice flags are indexed like cameralist, so flag i selects cameralist.get(i).
		boolean[] choice=photoAdapter.getbackchoice();
		for (int i = 0; i < cameralist.size(); i++) {
			if(choice[i]){
				selectphoto.add(cameralist.get(i));
			}
		}
		// Selecting more than 8 shows a toast and keeps the screen open. Only the local list is
		// cleared; the adapter's selection stays as it was.
		if(selectphoto.size()>8){
			Toast.makeText(this, "一次请勿上传超过8张图片", Toast.LENGTH_SHORT).show();
			selectphoto.clear();
		} else {
			// The upload is started without a handler and the screen finishes right away, so no
			// upload result is shown here.
			new NetData().runAction_UpLoadRolePhoto(user, role, selectphoto);
			finish();
		}
	}
	@Override
	protected void onChoosed() {
		photoAdapter.choiceclear();
	}

	@Override
	protected void ItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {
		if(choisesinglepic){
			Intent intent=new Intent();
			intent.putExtra("Path", cameralist.get(position));
			setResult(RESULT_OK, intent);
			finish();
		} else {
			photoAdapter.choiceState(position);
		}
	}

}
