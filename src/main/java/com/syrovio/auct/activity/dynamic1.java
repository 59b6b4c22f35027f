/*
 * Collects the first page of a "晒宝" post: a main image, up to three extra image-and-text rows, a
 * headline, an optional subheadline and an optional label. It then passes them on to dynamic2
 * inside a serialized DongTai. Images arrive in the "selectIma" extra. The first is scaled,
 * rotated by its stored orientation and saved into photo, and the later ones become JazzArtist
 * rows in a drag-sort list. The list and its adapter share mArtists as their backing list, so
 * adapter edits, drags and removals all change the data that donext reads. Gallery, camera and
 * label-page results arrive in onActivityResult, which either replaces the main image or appends a
 * row.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.entity.DongTai;
import com.syrovio.auct.util.AdapterUtils;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表晒宝动态第一页
 */
public class dynamic1 extends BaseHideRightButtonActivity {
	/**
	 * Images chosen on the previous page, read from the "selectIma" extra in initView; index 0 is
	 * the main image and indices 1 to 3 become rows.
	 */
	private ArrayList<PhotoUpImageItem> arrayList;
	private ImageView addtuwen, img, shaibao_jiabiaoqian, shaibao_addtupian;// 加图文,主图,加标签,换主图
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private EditText et_biaoti, img_et, et_fubiaoti;// 主标题,主图文编辑框,副标题
	/**
	 * Saved file of the processed main image, written in initData and again whenever the main
	 * image is replaced.
	 */
	private File photo = null;
	/**
	 * photo1 to photo3 are written only in donext, one per row, in the rows' current list order.
	 */
	private File photo1 = null;// 图文1
	private File photo2 = null;// 图文2
	private File photo3 = null;// 图文3
	/**
	 * Set by doaddpian so the next result with request code 10000 replaces the main image instead
	 * of appending a row; cleared once the replacement is saved.
	 */
	private boolean ischangeimg = false;// 是否在更换主图
	/**
	 * Backing list of the drag-sort rows; JazzAdapter passes this field to its superclass, so
	 * adapter remove and insert calls change it directly.
	 */
	private ArrayList<JazzArtist> mArtists;
	private JazzAdapter adapter;
	private DragSortListView lv;// 自定义listview
	/**
	 * Text returned by the label page; it stays null until that page returns, and donext copies it
	 * only when it is not empty.
	 */
	private String label;
	/**
	 * Defaults to 0 when the extra is absent; any other value switches the title to "商品故事" and is
	 * copied into the DongTai.
	 */
	private int worksId;

	/**
	 * Sets the title, hides the keyboard at start and resizes the layout for it, and turns the
	 * title bar text into the "下一步" button. initView must run before initData, because initData
	 * reads arrayList and the views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic);
		initCenterTextView("晒宝发布");
		imageLoader = ImageLoader.getInstance();
		worksId = getIntent().getIntExtra("worksId", 0);
		if (worksId != 0) {
			initCenterTextView("商品故事");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		MainApplication app = (MainApplication) this.getApplicationContext();
		app.setActivity(this);
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setClickable(true);
		tv_title_no_sosuo.setText("下一步");
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				donext();
			}
		});
		initView();
		initData();
	}

	/**
	 * Builds the DongTai from the current screen. Every row image is processed and saved first,
	 * and only then are the headline and story texts checked; a failed check shows a toast and
	 * stays on this page.
	 */
	protected void donext() {// 下一步,将数据传到dynamic2页面
		DongTai dongTai = new DongTai();
		dongTai.setWorksId(worksId);
		dongTai.setPhoto(photo);
		System.out.println(photo.length() + "长度");
		for (int i = 0; i < mArtists.size(); i++) {
			System.out.println(mArtists.get(i).filepath + "第" + i + "个图片地址");
			Bitmap bitmap1 = DrawableUtil
					.zoom(BitmapFactory.decodeFile(mArtists.get(i).filepath
							.replace("file://", "")));
			Bitmap newbitmap = DrawableUtil.rotaingImageView(
					DrawableUtil.readPictureDegree(mArtists.get(i).filepath.replace("file://", "")),
					bitmap1);
			// Row order at this point is the order after any drags, so row 0 always feeds photo1
			// and content1.
			if (i == 0) {
				photo1 = DrawableUtil.saveFile(newbitmap);
				System.out.println(photo1.length() + "photo1");
				dongTai.setPhoto1(photo1);
				System.out.println();
			}
			if (i == 1) {
				photo2 = DrawableUtil.saveFile(newbitmap);
				System.out.println(photo2.length() + "photo2");
				dongTai.setPhoto2(photo2);
			}
			if (i == 2) {
				photo3 = DrawableUtil.saveFile(newbitmap);
				System.out.println(photo3.length() + "photo3");
				dongTai.setPhoto3(photo3);
			}

		}
		// An empty headline stops everything after this point, but the row images above have
		// already been saved.
		if (TextUtils.isEmpty(et_biaoti.getText().toString())) {
			ToastUtils.showToast("主标题不能为空");
		} else {
			dongTai.setHeadLine(et_biaoti.getText().toString());// 主标题
			if (!TextUtils.isEmpty(et_fubiaoti.getText().toString())) {
				dongTai.setSubHeadLine(et_fubiaoti.getText().toString());// 副标题
			}
			if (!TextUtils.isEmpty(label)) {
				dongTai.setLabel(label);// 标签
			}
			// With no rows, the standalone story box img_et is the only story source and must not
			// be empty.
			if (mArtists.size() == 0) {
				if (TextUtils.isEmpty(img_et.getText().toString())) {
					ToastUtils.showToast("主故事不能为空");
					return;
				} else {
					dongTai.setContent1(img_et.getText().toString());
				}
			} else {
				// Only the first row's text is required; rows 2 and 3 are copied as they are,
				// which can be null if the user never typed in them.
				for (int i = 0; i < mArtists.size(); i++) {
					if (i == 0) {
						if (TextUtils.isEmpty(mArtists.get(0).edittextString)) {
							ToastUtils.showToast("故事1不能为空");
							return;
						} else {
							dongTai.setContent1(mArtists.get(0).edittextString);// 第一条故事
						}
					}
					if (i == 1) {
						dongTai.setContent2(mArtists.get(1).edittextString);// 第二条故事
						System.out
								.println(mArtists.get(i).edittextString + "第"
										+ i + "个输入框的东西");
					}
					if (i == 2) {
						dongTai.setContent3(mArtists.get(2).edittextString);// 第三条故事
						System.out
								.println(mArtists.get(i).edittextString + "第"
										+ i + "个输入框的东西");
					}
				}
			}

			// The whole DongTai, including its File fields, goes to dynamic2 as a Serializable
			// extra under "dongtai".
			Intent intent = new Intent(mContext, dynamic2.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dongtai", dongTai);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	/**
	 * Splits the incoming selection into the main image and the rows, then sets the visibility of
	 * the add button and of the story box from the row count.
	 */
	private void initData() {
		mArtists = new ArrayList<JazzArtist>();
		shaibao_addtupian.setOnClickListener(this);
		addtuwen.setOnClickListener(this);
		shaibao_jiabiaoqian.setOnClickListener(this);
		for (int i = 0; i < arrayList.size(); i++) {
			System.out
					.println(arrayList.get(i).getImagePath() + "第" + i + "个图片地址");
			// Indices 1 to 3 each add one row and later indices match no case, so at most four
			// images are used. For example, three selected images give photo from the first image
			// and two rows.
			switch (i) {
			case 0:
				Bitmap bitmap1 = DrawableUtil.zoom(BitmapFactory
						.decodeFile(arrayList.get(i).getImagePath()));
				Bitmap newbitmap = DrawableUtil.rotaingImageView(
						DrawableUtil.readPictureDegree(arrayList.get(i)
								.getImagePath()), bitmap1);
				photo = DrawableUtil.saveFile(newbitmap);
				imageLoader.displayImage("file://"
						+ arrayList.get(0).getImagePath(), img, options);

				break;
			case 1:
				JazzArtist ja = new JazzArtist();
				ja.filepath = "file://" + arrayList.get(i).getImagePath();
				mArtists.add(ja);
				break;
			case 2:
				JazzArtist ja1 = new JazzArtist();
				ja1.filepath = "file://" + arrayList.get(i).getImagePath();
				mArtists.add(ja1);
				break;
			case 3:
				JazzArtist ja2 = new JazzArtist();
				ja2.filepath = "file://" + arrayList.get(i).getImagePath();
				mArtists.add(ja2);
				break;
			}
		}
		// The constructor argument is ignored; the adapter always wraps the mArtists field.
		adapter = new JazzAdapter(mArtists);
		lv.setAdapter(adapter);
		AdapterUtils.setListViewHeight(lv, adapter);
		// Three rows is the limit, so the add-row button is hidden at that count.
		if (mArtists.size() == 3) {
			addtuwen.setVisibility(View.GONE);
		}
		// The single story box is shown only when no row exists to carry a story.
		if (mArtists.size() == 0) {
			img_et.setVisibility(View.VISIBLE);
		} else {
			img_et.setVisibility(View.GONE);
		}
	}

	/**
	 * Configures image loading to use a placeholder for loading, empty and failed images and to
	 * cache in memory and on disk. It then reads the selection extra and wires the drag and remove
	 * listeners to the list.
	 */
	private void initView() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.album_default_loading_pic)
				.showImageForEmptyUri(R.drawable.album_default_loading_pic)
				.showImageOnFail(R.drawable.album_default_loading_pic)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// The unchecked cast assumes the extra holds an ArrayList of PhotoUpImageItem; a missing
		// extra leaves this null and the size call below would throw.
		arrayList = (ArrayList<PhotoUpImageItem>) getIntent()
				.getSerializableExtra("selectIma");
		i = arrayList.size();
		addtuwen = (ImageView) findViewById(R.id.addtuwen);
		img = (ImageView) findViewById(R.id.img);
		shaibao_jiabiaoqian = (ImageView) findViewById(R.id.shaibao_jiabiaoqian);
		shaibao_addtupian = (ImageView) findViewById(R.id.shaibao_addtupian);
		et_biaoti = (EditText) findViewById(R.id.et_biaoti);
		img_et = (EditText) findViewById(R.id.img_et);
		et_fubiaoti = (EditText) findViewById(R.id.et_fubiaoti);
		lv = (DragSortListView) findViewById(R.id.lv);
		lv.setDropListener(onDrop);
		lv.setRemoveListener(onRemove);
	}

	/**
	 * Receives the clicks of the three buttons registered in initData, after the base class
	 * handles the click first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shaibao_jiabiaoqian:// 添加标签
			doname();

			break;

		case R.id.shaibao_addtupian:// 添加主图
			doaddpian();
			break;

		case R.id.addtuwen:// 添加图文
			showPickDialog();
			break;

		}
	}

	/* 主图片 */
	private void doaddpian() {
		// The main-image picker and the row picker share request code 10000, so this flag is the
		// only thing that tells their results apart.
		ischangeimg = true;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 10000);
	}

	int i;

	/* 添加图片 */
	private void doaddtupian() {
		if (photo == null) {
			i = 0;
			System.out.println(i + "i得值");
		} else {
			if (photo1 == null) {
				i = 1;
				System.out.println(i + "i得值");

			} else {
				if (photo2 == null) {
					i = 2;
					System.out.println(i + "i得值");

				} else {
					i = 4;
					System.out.println(i + "i得值");

				}
			}
		}

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 10000);
	}

	/* 加标签 */
	protected void dobiaoqian(String data) {
		// Called after the label page returns, to show the chosen label floating over the main
		// image.
		showpopwindow(data, 0);// 设置显示标签的popupwindow
	}

	/* 跳到标签页面 */
	private void doname() {
		// The label page answers with request code 5, and onActivityResult reads the result from
		// the "biaoqian" extra.
		Intent intent = new Intent(this, MyBiapQian.class);
		startActivityForResult(intent, 5);

	}

	/* 显示标签 */
	private void showpopwindow(String s, int i) {
		// Builds a small popup showing "标签:" plus the label. Tapping it reopens the label page,
		// and dragging it moves the popup vertically within bounds set by the main image.
		System.out.println("走着了·1");

		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop, null);
		final PopupWindow remindwindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView remindtext = (TextView) view.findViewById(R.id.tv_pop);
		remindtext.setText("标签:" + s);
		remindwindow.setAnimationStyle(android.R.style.Animation);
		remindwindow.setOutsideTouchable(true);
		remindwindow.update();
		remindwindow.setTouchable(true);
		remindwindow.setFocusable(false);
		remindtext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doname();
				remindwindow.dismiss();

			}
		});

		// Tracks the finger offset from the down point and adds it to an accumulated window
		// position; returning true consumes every touch on the popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			int mX, mY, mScreenX = 0, mScreenY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					v.setFocusable(true);
					mX = (int) event.getX();
					mY = (int) event.getY();

					break;

				// mScreenY is clamped to the range from 120 to the image height plus 120. For
				// example, with an image 600 px tall the label can move between y 120 and y 720.
				case MotionEvent.ACTION_MOVE:
					int x = (int) (event.getX() - mX);
					int y = (int) (event.getY() - mY);

					mScreenX = mScreenX + x;
					mScreenY = mScreenY + y;
					// 标签只能在主图范围内拖动
					if (mScreenY > img.getHeight() + 120)
						mScreenY = img.getHeight() + 120;
					if (mScreenY < 120)
						mScreenY = 120;
					// Passing -1 for width and height moves the popup without resizing it.
					remindwindow.update(mScreenX, mScreenY, -1, -1);

					break;

				}
				return true;
			}
		});
		System.out.println("走着了·2");
		// The popup is anchored just below the main image and shifted 250 px up so that it
		// overlaps the image.
		if (!remindwindow.isShowing()) {
			if (img != null) {
				System.out.println("走着了·3");
				remindwindow.showAsDropDown(img, 0, -250);
			} else {
				remindwindow.showAtLocation(view, Gravity.LEFT, -100, -250);
			}
		}
	}

	/**
	 * Turns a picked image Uri into a file path by querying the media DATA column for Uris whose
	 * path starts with "/external".
	 */
	private String getPicPathFromUri(Uri uri) {
		String value = uri.getPath();
		// An empty cursor makes moveToFirst fail and getString throw; onActivityResult catches
		// that and logs it.
		if (value.startsWith("/external")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}

		// Any other Uri is assumed to already carry a usable file path.
		return value;
	}

	/**
	 * Handles results from three sources: request code 5 is the label page, 10000 is the gallery
	 * picker and 10001 is the camera. A missing result Intent for code 5, or any other failure,
	 * ends in the catch block, which skips the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 5:

				System.out.println("sssssss");
				data.getExtras();
				// The label is stored before it is shown, so donext sends the last label returned
				// even if its popup is gone.
				label = data.getStringExtra("biaoqian");
				dobiaoqian(label);
				break;
			case 10000:
				if (data != null) {
					String picPath = getPicPathFromUri(data.getData());
					System.out.println(picPath + "相册");
					// Main-image replacement runs the same scale, rotate and save steps as
					// initData, so photo always holds a processed copy.
					if (ischangeimg) {
						Bitmap bitmap1 = DrawableUtil.zoom(BitmapFactory
								.decodeFile(picPath));
						Bitmap newbitmap = DrawableUtil.rotaingImageView(
								DrawableUtil.readPictureDegree(picPath),
								bitmap1);
						ImageCache.setImageBitmap(mContext, newbitmap, img,
								R.drawable.home_3);
						photo = DrawableUtil.saveFile(newbitmap);
						ischangeimg = false;
					} else {
						// Row append: a new adapter is built on the same mArtists list and the
						// list height is measured again, so the new row becomes visible.
						JazzArtist jazzArtist = new JazzArtist();
						jazzArtist.filepath = "file://" + picPath;
						mArtists.add(jazzArtist);
						adapter = new JazzAdapter(mArtists);

						lv.setAdapter(adapter);
						AdapterUtils.setListViewHeight(lv, adapter);
						if (mArtists.size() == 3) {
							addtuwen.setVisibility(View.GONE);
						}
						if (!(mArtists.size() == 0)) {
							img_et.setVisibility(View.GONE);
						}
					}

				}
				break;
			// Camera results take their path from imageFileUri rather than from the result Intent,
			// and then follow the same row-append steps as the gallery.
			case 10001:
				String picPath = getPicPathFromUri(imageFileUri);
				System.out.println(picPath + "照相机");
				JazzArtist jazzArtist = new JazzArtist();
				jazzArtist.filepath = "file://" + picPath;
				mArtists.add(jazzArtist);
				adapter = new JazzAdapter(mArtists);

				lv.setAdapter(adapter);
				AdapterUtils.setListViewHeight(lv, adapter);
				if (mArtists.size() == 3) {
					addtuwen.setVisibility(View.GONE);
				}
				if (!(mArtists.size() == 0)) {
					img_et.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 图片剪切/删除的popupwindow */
	private void showpop(final ImageView img12, final int j) {

		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_img, null);
		ImageView pop_img_jianqie = (ImageView) view
				.findViewById(R.id.pop_img_jianqie);
		ImageView pop_img_delect = (ImageView) view
				.findViewById(R.id.pop_img_delect);
		final PopupWindow remindwindow = new PopupWindow(view, 100, -40);
		remindwindow.setAnimationStyle(android.R.style.Animation);
		remindwindow.setOutsideTouchable(true);
		remindwindow.update();
		remindwindow.setTouchable(true);
		remindwindow.setFocusable(false);
		pop_img_jianqie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remindwindow.dismiss();
			}
		});
		pop_img_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(dynamic1.this);
				View view = View.inflate(mContext, R.layout.tuichu, null);
				TextView tv = (TextView) view.findViewById(R.id.mess);
				tv.setText("删除此照片？");
				TextView bt_ok = (TextView) view.findViewById(R.id.queding);
				TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
				bt_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				bt_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("j得值为" + j);
						switch (j) {
						case 1:
							photo1 = null;
							System.out.println(photo1 + "photo1");
							break;
						case 2:
							photo2 = null;
							break;
						case 3:
							photo3 = null;
							break;
						}
						img12.setVisibility(View.GONE);
						dialog.dismiss();
						remindwindow.dismiss();

					}
				});

				builder.setView(view);
				dialog = builder.show();
			}
		});
		if (!remindwindow.isShowing()) {
			if (img12 != null) {
				remindwindow.showAsDropDown(img12, 250, -300);
			} else {
				remindwindow.showAtLocation(view, Gravity.LEFT, -100, -100);
			}
		}
	}

	private AlertDialog dialog;

	/**
	 * Renders each row as a thumbnail, a "第n个图文" caption and an editable story box whose text is
	 * written straight back into mArtists.
	 */
	private class JazzAdapter extends ArrayAdapter<JazzArtist> {

		public JazzAdapter(List<JazzArtist> artists) {
			super(dynamic1.this, R.layout.dropadpter, R.id.drop_text, mArtists);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The superclass builds or reuses the row view and fills drop_text, which is
			// overwritten below with the caption.
			final View v = super.getView(position, convertView, parent);

			final ImageView dropImageView = (ImageView) v
					.findViewById(R.id.drop_img);
			final EditText dropEditText = (EditText) v
					.findViewById(R.id.drop_et);
			// A recycled row still carries the watcher for its previous position in its tag.
			// Removing it before setText stops the new text from being written into that older
			// item.
			dropEditText.removeTextChangedListener((TextWatcher) dropEditText.getTag());// 复用的行去掉上一个位置的监听
			dropEditText.setText(getItem(position).edittextString);
			// The watcher is attached only after setText, so filling the box here does not count
			// as an edit.
			TextWatcher watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The position captured from this getView call decides which item receives the
					// typed text.
					mArtists.get(position).edittextString = s.toString();
					int height2 = dropEditText.getHeight();
					// The list height is measured again after every edit, so a row that grows as
					// text wraps is not clipped.
					AdapterUtils.setListViewHeight(lv, adapter);
					System.out.println(height2 + "edit的高");
					System.out.println(v.getHeight() + "item的高");

				}
			};
			dropEditText.addTextChangedListener(watcher);
			dropEditText.setTag(watcher);

			TextView drop_text = (TextView) v.findViewById(R.id.drop_text);
			// The caption is 1-based: position 0 shows "第1个图文".
			drop_text.setText("第" + (position + 1) + "个图文");
			imageLoader.displayImage(getItem(position).filepath, dropImageView,
					options);

			return v;
		}
	}

	/**
	 * Moves the dragged item within the backing list, so its image and text travel together and
	 * donext sees the new order.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			JazzArtist item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
		}
	};

	/**
	 * Deletes a row from the backing list and puts the add button back, since fewer than three
	 * rows remain.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
			addtuwen.setVisibility(View.VISIBLE);
			if (mArtists.size() == 0) {// 图文都删了: 恢复主故事输入框
				img_et.setVisibility(View.VISIBLE);
			}
		}
	};

	private class JazzArtist {
		public String filepath;
		public String edittextString;
	}

}
