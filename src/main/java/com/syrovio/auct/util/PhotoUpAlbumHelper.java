/*
 * Queries MediaStore for all external images on a background thread and groups their file paths
 * into buckets by album name. onPostExecute then hands the list to the GetAlbumList callback on
 * the main thread. init must be called before execute, or cr is null and the query throws.
 */
package com.syrovio.auct.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.syrovio.auct.bean.PhotoUpImageBucket;
import com.syrovio.auct.bean.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台读取手机中的图片，按相册(目录)分组
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

	private ContentResolver cr;
	private GetAlbumList getAlbumList;

	public interface GetAlbumList {
		void getAlbumList(List<PhotoUpImageBucket> list);
	}

	// AsyncTask只能执行一次，每次取新的实例
	public static PhotoUpAlbumHelper getHelper() {
		return new PhotoUpAlbumHelper();
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		this.getAlbumList = getAlbumList;
	}

	@Override
	protected List<PhotoUpImageBucket> doInBackground(Boolean... refresh) {
		// LinkedHashMap keeps buckets in the order their first image appears. Rows come newest
		// first, so the album holding the newest image comes first.
		Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor gives an empty list.
		if (cur != null) {
			while (cur.moveToNext()) {
				// Images with a null album name all share one bucket under the null key.
				String name = cur.getString(1);
				PhotoUpImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new PhotoUpImageBucket();
					bucket.setBucketName(name);
					bucket.setImageList(new ArrayList<PhotoUpImageItem>());
					buckets.put(name, bucket);
				}
				PhotoUpImageItem item = new PhotoUpImageItem();
				item.setImagePath(cur.getString(0));
				bucket.getImageList().add(item);
				bucket.setCount(bucket.getImageList().size());
			}
			cur.close();
		}
		return new ArrayList<PhotoUpImageBucket>(buckets.values());
	}

	@Override
	protected void onPostExecute(List<PhotoUpImageBucket> list) {
		if (getAlbumList != null) {
			getAlbumList.getAlbumList(list);
		}
	}
}
