/*
 * Album picker that loads image buckets through PhotoUpAlbumHelper into a grid. Position 0 is a
 * camera entry, and each later position n opens bucket n-1 in AlbumItemActivity. The camera path
 * inserts an empty MediaStore row and asks the camera app to write into its uri under request
 * 10001. onActivityResult turns that uri into a file path and forwards the single image to
 * UpLoader_2 or dynamic1. imageFileUri is kept in onSaveInstanceState and restored in onCreate, so
 * the target uri survives if this screen is recreated while the camera is open.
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

public class AlbumsActivity extends Activity{
	
	private GridView gridView;
	private AlbumsAdapter adapter;
	private PhotoUpAlbumHelper photoUpAlbumHelper;
	private List<PhotoUpImageBucket> list;
	private ArrayList<PhotoUpImageItem> arrayList;
	private boolean ispaipin;
	/**
	 * Set when the camera is launched and read in onActivityResult; it stays null if the
	 * MediaStore insert fails.
	 */
	private Uri imageFileUri = null;
	private int worksId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.albums_gridview);
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		ispaipin = getIntent().getBooleanExtra("ispaipin", false);
		worksId = getIntent().getIntExtra("worksId", 0);
		if (savedInstanceState != null) {// 拍照期间页面被回收: 取回照片的uri
			imageFileUri = savedInstanceState.getParcelable("imageFileUri");
		}
		init();
		loadData();
		onItemClick();
	}
	
	private void init(){
		gridView = (GridView)findViewById(R.id.album_gridv);
		
		adapter = new AlbumsAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	private void loadData(){
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);
		// The callback stores the buckets in list, which the click handler indexes; until it
		// arrives, list is null.
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
			
			@Override
			public void getAlbumList(List<PhotoUpImageBucket> list) {
				adapter.setArrayList(list);
				adapter.notifyDataSetChanged();
				AlbumsActivity.this.list = list;
			}
		});
		photoUpAlbumHelper.execute(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			switch(requestCode)
			{
			case 10001:
				System.out.println(data);
				System.out.println(resultCode);
				// The path is resolved before the result code is checked. Any exception, for
				// example from a null imageFileUri, is caught below and only printed.
				String picPath = getPicPathFromUri(imageFileUri);

				// Any result other than cancel counts as a taken photo, wrapped as a single
				// PhotoUpImageItem.
				if (resultCode !=RESULT_CANCELED) {
					PhotoUpImageItem puii = new PhotoUpImageItem();
					ArrayList<PhotoUpImageItem> selectedImages = new ArrayList<PhotoUpImageItem>();
					puii.setImagePath(picPath);
					selectedImages.add(puii);
					if(ispaipin){
						Intent intent = new Intent(this,UpLoader_2.class);
						intent.putExtra("selectIma", selectedImages);
						startActivity(intent);
					}else{
						Intent intent = new Intent(this,dynamic1.class);
						intent.putExtra("selectIma", selectedImages);
						intent.putExtra("worksId", worksId);
						startActivity(intent);
					}
				}
			}
			// The superclass call sits inside the try, so it is skipped if resolving the picture
			// path throws.
			super.onActivityResult(requestCode, resultCode, data);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getPicPathFromUri(Uri uri)
	{
		String value = uri.getPath();
		// MediaStore content uris on external storage have paths like "/external/images/media/42";
		// those are resolved through the DATA column, and any other path is returned as it is.
		if(value.startsWith("/external"))
		{
			String[] proj = { MediaStore.Images.Media.DATA };
			 Cursor cursor = managedQuery(uri, proj, null, null, null);    
			 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
			 cursor.moveToFirst();    
			 value = cursor.getString(column_index);
		}
		return value;
	}
	
	

	private void onItemClick(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			  if(position == 0)
			  {
			    imageFileUri = getContentResolver().insert(
			                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new ContentValues());
			            if (imageFileUri != null)
			            {
			            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			            startActivityForResult(intent, 10001);
			            }
			          }
			  else
			  {
				Intent intent = new Intent(AlbumsActivity.this,AlbumItemActivity.class);
				// The offset of one accounts for the camera entry at position 0, so position 1
				// opens the first bucket.
				intent.putExtra("imagelist", list.get(position-1));
				intent.putExtra("ispaipin", ispaipin);
				intent.putExtra("worksId", worksId);
				startActivity(intent);
			  }
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore the camera's output uri if the system destroys this
		// screen while the camera is in front.
		outState.putParcelable("imageFileUri", imageFileUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
