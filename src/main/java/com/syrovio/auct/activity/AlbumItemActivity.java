/*
 * Shows the images of one album, passed in as "imagelist", in a grid and lets the user toggle
 * them. selectImages mirrors the selected flags set on the album's items. On confirm it checks
 * that one to four images are chosen. It then finishes and forwards them as "selectIma" to
 * UpLoader_2, or to dynamic1 together with worksId, depending on the "ispaipin" extra.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AlbumItemAdapter;
import com.syrovio.auct.bean.PhotoUpImageBucket;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.util.ToastUtils;

import java.util.ArrayList;

public class AlbumItemActivity extends Activity implements View.OnClickListener{
	
	private GridView gridView;
	private TextView back,ok;
	private AlbumItemAdapter adapter;
	private ArrayList<PhotoUpImageItem> selectImages;
	private PhotoUpImageBucket photoUpImageBucket;
	
	private boolean ispiapin;
	private int worksId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.album_item_images);
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		
		// Defaults to true when the extra is missing, which sends the selection to UpLoader_2.
		ispiapin = getIntent().getBooleanExtra("ispaipin", true);
		worksId = getIntent().getIntExtra("worksId", 0);
		
		init();
		setListener();
	}
	
	private void init(){
		gridView = (GridView)findViewById(R.id.album_item_gridv);
		back = (TextView)findViewById(R.id.back);
		ok = (TextView)findViewById(R.id.sure);
		selectImages = new ArrayList<PhotoUpImageItem>();
		photoUpImageBucket = (PhotoUpImageBucket) getIntent()
				.getSerializableExtra("imagelist");
		adapter = new AlbumItemAdapter(photoUpImageBucket.getImageList(), this);
		gridView.setAdapter(adapter);
	}
	
	private void setListener(){
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.check);
				// The new state is the opposite of what the row's checkbox shows now;
				// notifyDataSetChanged then redraws the checkbox from the item's flag.
				photoUpImageBucket.getImageList()
						.get(position)
						.setSelected(!checkBox.isChecked());
				adapter.notifyDataSetChanged();
				if (photoUpImageBucket.getImageList().get(position)
						.isSelected()) {
					// The contains checks keep selectImages free of duplicates when the same image
					// is toggled repeatedly.
					if (!selectImages.contains(photoUpImageBucket
							.getImageList().get(position))) {
						selectImages.add(photoUpImageBucket
								.getImageList().get(position));
					}
				} else {
					if (selectImages.contains(photoUpImageBucket
							.getImageList().get(position))) {
						selectImages.remove(photoUpImageBucket
								.getImageList().get(position));
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			// For example, 5 selected images show this toast and the screen stays open so the user
			// can deselect.
			if(selectImages.size() > 4){
				ToastUtils.showToast("最多选择四张图片！");
				break;
			}
			if(selectImages.size() == 0){
				ToastUtils.showToast("请选择图片！");
				break;
			}
			// Both targets receive the same list under "selectIma"; only dynamic1 also gets
			// worksId.
			if(ispiapin){
				Intent intent = new Intent(this,UpLoader_2.class);
				intent.putExtra("selectIma", selectImages);
				finish();
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,dynamic1.class);
				intent.putExtra("selectIma", selectImages);
				intent.putExtra("worksId", worksId);
				finish();
				startActivity(intent);
			}
			
			break;
		}
	}

}
