/*
 * Lets the user pick a photo from a grid of photo albums loaded by PhotoUpAlbumHelper, with the
 * first cell reserved for the camera. Picking an album opens AlbumItemActivity for it. Picking the
 * camera creates an empty MediaStore image entry, has the system camera write into it, and then
 * sends the resulting file path on to dynamic1. The entry's uri is kept in a field and in saved
 * state, so the camera result can still be resolved if the activity is recreated meanwhile.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.AlbumsAdapter;
import com.syrovio.auct.bean.PhotoUpImageBucket;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.util.PhotoUpAlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 动态选择main图片处理类
 */
public class DongtaiAlbumsActivity extends Activity {

	private GridView gridView;// 第一级目录的gridview
	private AlbumsAdapter adapter;// 每一个目录的适配器
	private PhotoUpAlbumHelper photoUpAlbumHelper;// 工具类
	private List<PhotoUpImageBucket> list;// 分组目录的集合
	private Uri imageFileUri =null;// 存放图片的uri地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.albums_gridview);
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		if (savedInstanceState != null) {// 拍照期间页面被回收: 取回照片的uri
			imageFileUri = savedInstanceState.getParcelable("imageFileUri");
		}
		init();
		loadData();
		onItemClick();
	}

	// 初始化视图
	private void init() {
		gridView = (GridView) findViewById(R.id.album_gridv);
		adapter = new AlbumsAdapter(this);
		gridView.setAdapter(adapter);
	}

	// 加载所有目录文件夹
	private void loadData() {
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);
		photoUpAlbumHelper
				.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {

					@Override
					public void getAlbumList(List<PhotoUpImageBucket> list) {
						adapter.setArrayList(list);
						adapter.notifyDataSetChanged();
						DongtaiAlbumsActivity.this.list = list;
					}
				});
		// Results reach the screen only through the callback registered above. That callback both
		// fills the adapter and stores the list that album clicks index into.
		photoUpAlbumHelper.execute(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			switch (requestCode) {
			case 10001:// -------调用照相,然后对照相的图片进行操作
				System.out.println(data);
				System.out.println(resultCode);
				// The path is resolved from the saved uri rather than from data, since the camera
				// wrote to the uri passed as EXTRA_OUTPUT.
				String picPath = getPicPathFromUri(imageFileUri);
				if (resultCode != RESULT_CANCELED) {
					PhotoUpImageItem puii = null;
					ArrayList<PhotoUpImageItem> list = new ArrayList<PhotoUpImageItem>();
					// The captured photo goes to dynamic1 as a one-item PhotoUpImageItem list
					// under the selectIma extra.
					puii = new PhotoUpImageItem();
					puii.setImagePath(picPath);
					list.add(puii);
					Intent intent = new Intent(DongtaiAlbumsActivity.this,dynamic1.class);
					intent.putExtra("selectIma", list);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 将上一步拍出的相片的uri转化为文件路径
	private String getPicPathFromUri(Uri uri) {
		String value = uri.getPath();
		if (value.startsWith("/external")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			value = cursor.getString(column_index);
		}
		return value;
	}

	private void onItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Grid position 0 is the camera cell, so album positions are shifted by one:
				// position 3 opens list entry 2.
				if (position == 0) {// 第一项为拍照
				// 如果是拍照-------跳转到拍照界面,然后拍照添加图片
					imageFileUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new ContentValues());// 相册目录
					if (imageFileUri != null) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统相机
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 10001);
					}
				} else {// 如果不是拍照,就应该获取到对应的相册，
					// 从而获取到相册里面的照片
					Intent intent = new Intent(DongtaiAlbumsActivity.this,
							AlbumItemActivity.class);
					intent.putExtra("imagelist", list.get(position-1));
					intent.putExtra("ispaipin", false);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the uri lets onCreate restore it, so the camera result can still be resolved
		// after the activity is recreated.
		outState.putParcelable("imageFileUri", imageFileUri);
	}

	protected void onDestroy() {
		super.onDestroy();

	}
}
