/*
 * Binds a list of Chat records to chat rows, using a left-hand layout for entries whose
 * getIsMeSenderMsg() is 0 and a right-hand layout for all other entries. Each row shows the
 * formatted send time and then, by chat type, text ("0"), an image ("1") or a voice clip ("2").
 * Images in left rows load through a Volley ImageLoader backed by an ImageMemoryCache, while
 * images in right rows are decoded from a local file path. Voice clips play through one
 * MediaPlayer per adapter, and stopMusic halts whatever is playing before a new clip starts.
 */
package com.syrovio.auct.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.androidquery.AQuery;
import com.syrovio.auct.R;
import com.syrovio.auct.activity.Chat;
import com.syrovio.auct.activity.TouchGalleryActivity;
import com.syrovio.auct.entity.TouchGallerySerializable;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.util.image.cache.ImageMemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


public class ChatMsgViewAdapter extends BaseAdapter {
	
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();
	private User mUser;
	
	private ImageLoader imageLoader;
	
	/**
	 * Static, so every adapter instance in the process shares one Volley queue.
	 */
	private static RequestQueue queue;
	

	/**
	 * These values are what getItemViewType returns, so they must stay within 0 to
	 * getViewTypeCount() - 1, as BaseAdapter requires.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	private List<Chat> coll;

	private Activity activity;
	
	private AQuery query ;

	private LayoutInflater mInflater;
	
	/**
	 * One player serves every voice row of this adapter, so starting a clip always ends the one
	 * before it.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ChatMsgViewAdapter(Activity activity, List<Chat> coll) {
		query = new AQuery(activity);
		this.activity = activity;
		this.coll = coll;
		mInflater = LayoutInflater.from(activity);
		// The queue is built only on the first construction, from the application context rather
		// than the activity.
		if (queue == null) {
			queue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		// Each adapter gets its own cache object, even though all adapters share one request
		// queue.
		final ImageMemoryCache cache = new ImageMemoryCache(activity);
		// Volley asks getBitmap before it makes a request and calls putBitmap once a bitmap has
		// been decoded, so a URL that has been shown once is served from memory.
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			public Bitmap getBitmap(String url) {
				return cache.getBitmapFromCache(url);
			}

			public void putBitmap(String url, Bitmap bitmap) {
				cache.addBitmapToCache(url, bitmap);
			}
		});
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * For example, getIsMeSenderMsg() of 0 gives type 0 (left layout), and any other value, such
	 * as 1, gives type 1 (right layout).
	 */
	public int getItemViewType(int position) {
		Chat entity = coll.get(position);
		
		if (entity.getIsMeSenderMsg()==0) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}
		
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of IMsgViewType values.
		return 2;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Chat entity = coll.get(position);
		boolean isComMsg = getItemViewType(position) == IMsgViewType.IMVT_COM_MSG;

		// A new row is inflated on every call; convertView is not reused
		ViewHolder viewHolder = new ViewHolder();
		// Both layouts must define the ids looked up below, or the holder fields end up null and
		// the setters that follow throw.
		if (isComMsg) {
			convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			viewHolder.imgPhoto = (ImageView)convertView.findViewById(R.id.iv_userhead);
		} else {
			convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			viewHolder.imgPhoto = (ImageView)convertView.findViewById(R.id.iv_userhead);
		}
		
		
		viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
		viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		viewHolder.isComMsg = isComMsg;
		viewHolder.imgContent = (ImageView)convertView.findViewById(R.id.img);
		convertView.setTag(viewHolder);
		convertView.setOnClickListener(null);
		// The entity's time is treated as epoch milliseconds and shown in the device time zone
		// with the pattern above.
		String date = format.format(new Date(Long.valueOf(entity.getTime())));
		viewHolder.tvSendTime.setText(date);
		// The text view starts out visible, and the image and voice branches change that as they
		// need.
		viewHolder.tvContent.setVisibility(View.VISIBLE);
		// Chat types are compared as strings, and a value other than "0", "1" or "2" leaves only
		// the time and the layout's default content.
		if (entity.getChatType().equals("0")) {
			viewHolder.imgContent.setVisibility(View.GONE);
			viewHolder.tvContent.setText(entity.getContent());
		}else if(entity.getChatType().equals("1")){
			
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.tvTime.setVisibility(View.GONE);
			
			// The width is capped at 300 pixels, and adjusting view bounds keeps the image's
			// aspect ratio inside that cap.
			viewHolder.imgContent.setMaxWidth(300);
			viewHolder.imgContent.setAdjustViewBounds(true);
			viewHolder.imgContent.setVisibility(View.VISIBLE);
			if(isComMsg){
					// This cast requires the left layout's img view to be a NetworkImageView,
					// which shows the loading drawable until the load ends and img_error if it
					// fails.
					NetworkImageView  iv = (NetworkImageView)viewHolder.imgContent;
					iv.setDefaultImageResId(R.drawable.loading);
					iv.setErrorImageResId(R.drawable.img_error);
					iv.setImageUrl(entity.getFilePath(), imageLoader);
			}else{
				// Decoding runs on the calling thread; if the file cannot be decoded, decodeFile
				// returns null and the view is left empty.
				Bitmap bm = BitmapFactory.decodeFile(entity.getFilePath());
				viewHolder.imgContent.setImageBitmap(bm);
            	
			}
		}else if(entity.getChatType().equals("2")){

			viewHolder.imgContent.setVisibility(View.GONE);
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			// Voice rows show no text, only a trailing speaker icon, which is gray for incoming
			// messages.
			viewHolder.tvContent.setText("");
			if (isComMsg) {
				viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing_right_gray, 0);
			}else{
				viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
			}
			viewHolder.tvTime.setText(entity.getMusicLength());
			
			// The listener captures the final entity, so each row plays its own clip path.
			viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println(entity.getFilePath()+"entity.getFilePath()");
					playMusic(entity.getFilePath());
				}
			});
		}
		
		 
		return convertView;
	}
	
	/**
	 * Returns null when the file does not exist or decoding throws; otherwise it returns what
	 * decodeFile gives, which can itself be null.
	 */
	public static Bitmap getLoacalBitmap(File file) {
		InputStream is;
		Bitmap bitmap = null;
		try {
			if (!file.exists()) 
				return null;
			else{
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * reset() puts the player back into the idle state, where setDataSource is allowed, and
	 * prepare() blocks until the source is ready. Any exception, for example from a bad path, is
	 * printed and nothing plays.
	 */
	private void playMusic(String filePath) {
		try {
			stopMusic();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calling stop() only while playing avoids an IllegalStateException when the player is idle or
	 * not yet prepared.
	 */
	public void stopMusic() {
		if(mMediaPlayer != null){
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		}
	}
	/**
	 * Opens TouchGalleryActivity with a one-item gallery that starts at index 0 and is passed
	 * under the key "touch_Gallery_key".
	 */
	private void showBigPhoto(String path){
		Intent i = new Intent();
		i.setClass(activity, TouchGalleryActivity.class);
		Bundle b = new Bundle();
		TouchGallerySerializable tgs = new TouchGallerySerializable();
		tgs.setClickIndex(0);
		tgs.addItem(path);
		b.putSerializable("touch_Gallery_key", tgs);
		i.putExtras(b);
		activity.startActivity(i);
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvTime;
		public ImageView imgContent;
		public ImageView imgPhoto;
		public boolean isComMsg = true;
	}
	
	
}
