/*
 * Collects the details of a work to be listed (sale type, prices, optional auction dates,
 * description and up to four pictures) and posts them as a multipart form to the addWorks
 * endpoint. Name, author, label, size and category arrive as Intent extras, and the already chosen
 * pictures arrive as a serialized list. Each picture is shrunk, rotated upright and saved to a
 * file in lp, kept index-aligned with arrayList, which feeds the grid adapter. Adding, deleting
 * and uploading all go through these two lists, so they must change together. The calendar overlay
 * edits startDate and endDate, which setShowDate renders into the labels that the upload later
 * slices.
 */
package com.syrovio.auct.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.ui.view.CalendarView;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UpLoader_4 extends BaseHideRightButtonActivity {

	private Button mOk, mCancle;
	private TextView mStartDate, mEndDate,dijia,shichangjia;
	private View mCalendarLayout, mCalendarShowImg;
	private LinearLayout mCalendarBody,chose_time,line_shichang,ampm,show_time;
	private CalendarView mCalendarView;
	/**
	 * Auction range: set by setDefaultTime before any view reads it, then replaced only when the
	 * calendar's OK button is pressed with a selection.
	 */
	private Date startDate, endDate;
	private User user;
	private GridView gv;
	private File photo_list = null, photo = null, photo1 = null, photo2 = null,
			photo3 = null;
	private ArrayList<PhotoUpImageItem> arrayList;
	private myAdapter ma;
	private String name;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Grid cell index saved by the adapter's click listeners; deletePosition is the one read when
	 * deleting.
	 */
	int clickedPosition, deletePosition;
	private String photoPath1;
	private long length;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String zuozhe, biaoqian, guige;
	private int leibie;
	private EditText img_miaoshu, et_price,et_shichangprice;
	private boolean ispaimaijia = false, isshezhitime = false,ispm = false,first = true;
	private SwitchButton sb_liuliang;
	private AlertDialog dialog;
	private RadioGroup rgGroup,chose_ampm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setDefaultTime must run before initView, because initView formats startDate and endDate
		// and passes them to the CalendarView; initView must run before initData, which attaches
		// listeners to views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_4);
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		initCenterTextView("商品信息");
		imageLoader = ImageLoader.getInstance();
		setDefaultTime();
		tv_title_no_sosuo.setText("上传");
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every Integer.parseInt on a price field in doUpLoader can throw
				// NumberFormatException, for example on "12.5" or a number above
				// Integer.MAX_VALUE; it is caught here and turned into a toast instead of a crash.
				try {
					doUpLoader();
				} catch (NumberFormatException e) {// 价格不是整数或过大
					ToastUtils.showToast("请输入正确的价格");
				}
			}
		});
		this.initView();
		this.initData();
	}

	private void initView() {
		gv = (GridView) findViewById(R.id.gv);
		mOk = (Button) findViewById(R.id.ok);
		mCancle = (Button) findViewById(R.id.cancle);
		mCalendarShowImg = findViewById(R.id.layout_time);
		mStartDate = (TextView) findViewById(R.id.start_time);
		mEndDate = (TextView) findViewById(R.id.end_time);
		mCalendarLayout = findViewById(R.id.calendar_layout);
		img_miaoshu = (EditText) findViewById(R.id.img_miaoshu);
		et_price = (EditText) findViewById(R.id.et_price);
		et_shichangprice = (EditText) findViewById(R.id.et_shichangprice);
		rgGroup = (RadioGroup) findViewById(R.id.rg);
		chose_ampm = (RadioGroup) findViewById(R.id.chose_ampm);
		dijia = (TextView) findViewById(R.id.dijia);
		shichangjia = (TextView) findViewById(R.id.shichangjia);
		line_shichang = (LinearLayout) findViewById(R.id.line_shichang);
		chose_time = (LinearLayout) findViewById(R.id.chose_time);
		show_time = (LinearLayout) findViewById(R.id.show_time);
		ampm = (LinearLayout) findViewById(R.id.ampm);
		
		ispaimaijia = false;
		dijia.setText("底价(￥):");
		sb_liuliang = (SwitchButton) findViewById(R.id.sb_liuliang);
		setShowDate();
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mCalendarBody = (LinearLayout) findViewById(R.id.calendar_body);
		mCalendarView = new CalendarView(mContext, startDate, endDate);
		mCalendarBody.addView(mCalendarView);
		mCalendarShowImg.setOnClickListener(this);
	}

	/**
	 * 删除图片的确认对话框
	 */
	private void dotuichu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.tuichu, null);
		TextView bt_ok = (TextView) view.findViewById(R.id.queding);
		((TextView) view.findViewById(R.id.mess)).setText("您确定删除次图片吗？");
		TextView bt_cancel = (TextView) view.findViewById(R.id.quxiao);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 确定按钮：删除选中的图片
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both lists are trimmed at the same index so that picture N in the grid still
				// matches file N that will be uploaded; the adapter is rebuilt afterwards so the
				// add tile reappears.
				arrayList.remove(deletePosition);
				lp.remove(deletePosition);
				ma = new myAdapter(arrayList);
				gv.setAdapter(ma);
				dialog.dismiss();

			}

		});
		builder.setView(view);
		// The dialog is kept in a field so the two button listeners, created before show()
		// returns, can dismiss it.
		dialog = builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 联网上传作品
	 */
	private void doUpLoader() {
		// Nothing is sent unless both price fields are non-empty and the description is filled in;
		// each failing check shows a toast and returns, and a missing user only omits memberId.
		final Params params = new Params();
		final User user = UserUtil.getUser();
		if (user!=null) {
			params.put("memberId", user.getId()+"");
		}
		if (!et_price.getText().toString().equals("")&&!et_shichangprice.getText().toString().equals("")) {
			params.put("basePrice", et_price.getText().toString());
			params.put("refPrice", et_shichangprice.getText().toString());
		
			// The checked radio button picks the sellType sent: 1 for the fixed-price mode, 0 for
			// auction, 2 or 3 for the limited-time mode depending on the morning/afternoon choice.
			// If no button in a group is checked, no sellType is added.
			switch (rgGroup.getCheckedRadioButtonId()) {
			case R.id.bt_zhekou:
				params.put("sellType", "1");
				if (TextUtils.isEmpty(et_shichangprice.getText().toString().trim())||Integer.parseInt(et_shichangprice.getText().toString().trim())<=0) {
					ToastUtils.showToast("市场价格不得为空或低于零");
					return;
				}
				
				break;
			case R.id.bt_paimai:
				// The labels read "开拍时间  2024-05-01 08:00"; the four-character caption plus two
				// spaces is six characters, so substring(6) leaves "2024-05-01 08:00" and ":00"
				// makes a full timestamp. Changing the caption in setShowDate would shift this
				// offset.
				params.put("auctionBeginTime",
						mStartDate.getText().toString().substring(6) + ":00");
				params.put("auctionEndTime", mEndDate.getText().toString().substring(6)
						+ ":00");
				System.out.println(mStartDate.getText().toString().substring(6) + " 08:00:00"+"开始时间");
				System.out.println(mEndDate.getText().toString().substring(6) + " 16:00:00"+"结束时间");
				params.put("sellType", "0");
				break;
			case R.id.bt_xianshi:
				
				// Both prices must parse as integers here, and the original price has to be
				// strictly higher than the sale price: 80 against 100 passes, 100 against 100
				// stops.
				int xianjia = Integer.parseInt(et_price.getText().toString());
				int yuanjia = Integer.parseInt(et_shichangprice.getText().toString());
				
				if (yuanjia<=xianjia) {
					ToastUtils.showToast("原价不能大于现价！");
					return;
				}
				switch (chose_ampm.getCheckedRadioButtonId()) {
				case R.id.am:
					params.put("sellType", "2");
					break;
				case R.id.pm:
					params.put("sellType", "3");
					break;

				default:
					break;
				}
				
				break;

			default:
				break;
			}
			
			
			// Applies to every sale type: the base price must be a positive integer.
			if (TextUtils.isEmpty(et_price.getText().toString().trim())||Integer.parseInt(et_price.getText().toString().trim())<=0) {
				ToastUtils.showToast("价格不得为空或低于零");
				return;
			}
			params.put("worksName", name);
			System.out.println("111111111111111111111111"+biaoqian);
			params.put("label", biaoqian);
			params.put("worksSize", guige);
			params.put("categoryId", leibie + "");
			params.put("authorName", zuozhe);
			
			if (TextUtils.isEmpty(img_miaoshu.getText().toString())) {
				ToastUtils.showToast("请输入作品描述");
			}else {
				params.put("intro", img_miaoshu.getText().toString());
				params.put("picsName", "temp.jpg");
				try {
					// Files are sent under pics, pics1, pics2 and pics3 by index; any file past
					// the fourth is not added, though the grid never offers more than four slots.
					for (int j = 0; j < lp.size(); j++) {
						switch (j) {
						case 0:
							photo = lp.get(0);
							params.put("pics", photo);
							System.out.println(photo.length() + "长度");
							break;
						case 1:
							photo1 = lp.get(1);
							params.put("pics1", photo1);
							System.out.println(photo1.length() + "长度");
							break;
						case 2:
							photo2 = lp.get(2);
							params.put("pics2", photo2);
							System.out.println(photo2.length() + "长度");
							break;
						case 3:
							photo3 = lp.get(3);
							params.put("pics3", photo3);
							System.out.println(photo3.length() + "长度");
							break;
						}
		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Http.post("https://auction.example/mobile/addWorks.action", params, true, new Response(pd) {
					
					@Override
					public void handleResult(JSONObject json) {
						System.out.println(json.toString()+"1111111111111111111111111111111111111");
						// The stored running total of uploaded pictures is raised by the number
						// sent, e.g. 3 before plus 2 now gives 5; the user is then taken to
						// MainActivity.
						SharedPreferencesUtil.put("tupian_about", SharedPreferencesUtil.getInt("tupian_about", 0)+lp.size());
						ToastUtils.showToast("上传成功");
						Intent intent = new Intent(mContext,MainActivity.class);
						startActivity(intent);
					}
				});
			}
		}else {
			ToastUtils.showToast("请把信息填写完整!");
		}
		
	
	}

	/**
	 * 根据uri获取相册图片的本地路径
	 * 
	 * @param uri
	 * @return
	 */
	private String getPicPathFromUri(Uri uri) {
		// Content URIs whose path starts with "/external" are resolved through the MediaStore DATA
		// column to a file path; any other URI path is returned unchanged and treated as a file
		// path.
		String value = uri.getPath();
		if (value.startsWith("/external")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The first row is taken as the image; a null cursor or an empty result throws here,
			// which onActivityResult's catch absorbs.
			cursor.moveToFirst();
			value = cursor.getString(column_index);
		}
		return value;

	}

	/**
	 * 处理选图或拍照返回的图片，加入列表并刷新gv
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Bitmap bitmap = null;
			// Request 10000 brings the gallery URI in the Intent, while 10001 (camera) reads the
			// capture URI held in imageFileUri, so a null Intent only matters for the gallery.
			switch (requestCode) {
			case 10000:
				if (data != null) {
					String picPath = getPicPathFromUri(data.getData());
					bitmap = BitmapFactory.decodeFile(picPath);
					// compressImage2 appends the processed file to lp before the item is added to
					// arrayList, keeping both lists at the same length and order.
					compressImage2(bitmap, picPath);
					PhotoUpImageItem puii = new PhotoUpImageItem();
					puii.setImagePath(picPath);
					arrayList.add(puii);
					System.out.println("走界面反回了");
					
					ma = new myAdapter(arrayList);
					gv.setAdapter(ma);
				}
				break;
			case 10001:
				String picPath = getPicPathFromUri(imageFileUri);
				bitmap = BitmapFactory.decodeFile(picPath);
				compressImage2(bitmap, picPath);
				PhotoUpImageItem puii = new PhotoUpImageItem();
				puii.setImagePath(picPath);
				arrayList.add(puii);
				System.out.println("走界面反回了");
				
				ma = new myAdapter(arrayList);
				gv.setAdapter(ma);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 点击监听
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok:
			// Closing with OK needs a range chosen in the calendar; the new dates are copied, the
			// labels rebuilt, and only then is the overlay hidden.
			if (mCalendarView.isSelected()) {
				startDate = mCalendarView.getStartDate();
				endDate = mCalendarView.getEndDate();
				setShowDate();
				showCalendar(false);
			} else {
				ToastUtils.showToast("请选择拍卖日期");
			}

			break;
		case R.id.cancle:
			showCalendar(false);
			break;
		case R.id.layout_time:
			showCalendar(true);
			break;
		}

	}
	
	private void setDefaultTime() {
		startDate = new Date(System.currentTimeMillis());
		// The L suffixes keep the product in long arithmetic: 30 days is 2,592,000,000 ms, which
		// would overflow an int whose maximum is 2,147,483,647.
		endDate = new Date(System.currentTimeMillis() + 30L * 24L * 60L * 60L
				* 1000L);
	}
	
	private void initData() {
		user = UserUtil.getUser();
		// The picture list comes from the "selectIma" extra, and leibie falls back to 0 when the
		// category extra is missing.
		arrayList = (ArrayList<PhotoUpImageItem>) getIntent()
				.getSerializableExtra("selectIma");
		name = getIntent().getStringExtra("name");
		zuozhe = getIntent().getStringExtra("zuozhe");
		biaoqian = getIntent().getStringExtra("biaoqian");
		guige = getIntent().getStringExtra("guige");
		leibie = getIntent().getIntExtra("leibie", 0);
		System.out.println(leibie + "leibie++++++++++++++++++++++");
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.album_default_loading_pic)
				.showImageForEmptyUri(R.drawable.album_default_loading_pic)
				.showImageOnFail(R.drawable.album_default_loading_pic)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the sale type relabels the two price fields and shows the date picker
				// only for auction; the upload reads the radio group directly, not these flags.
				switch (checkedId) {
				case R.id.bt_zhekou:
					ispaimaijia = false;
					dijia.setText("一口价(￥):");
					shichangjia.setText("参考价(￥):");
					show_time.setVisibility(View.GONE);
					chose_time.setVisibility(View.GONE);
					break;
				case R.id.bt_paimai:
					ispaimaijia = true;
					dijia.setText("低 价(￥):");
					shichangjia.setText("参考价(￥):");
					show_time.setVisibility(View.VISIBLE);
					chose_time.setVisibility(View.VISIBLE);
					break;
				case R.id.bt_xianshi:
					ispaimaijia = true;
					dijia.setText("抢购价(￥):");
					shichangjia.setText("原 价(￥):");
					show_time.setVisibility(View.GONE);
					chose_time.setVisibility(View.GONE);
					ampm.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		chose_ampm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.am:
					ispm = false;
					break;
				case R.id.pm:
					ispm = true;
					break;

				default:
					break;
				}
				
			}
		});
		ma = new myAdapter(arrayList);
		gv.setAdapter(ma);
		// Each incoming picture is decoded, scaled by DrawableUtil.zoom, rotated by its stored
		// orientation and saved to a new file, so lp[i] is the upload copy of arrayList[i].
		for (int i = 0; i < arrayList.size(); i++) {
			Bitmap bitmap = BitmapFactory.decodeFile(arrayList.get(i)
					.getImagePath());
			Bitmap bitmap1 = DrawableUtil.zoom(bitmap);
			Bitmap newbitmap = DrawableUtil.rotaingImageView(
					DrawableUtil.readPictureDegree(arrayList.get(i)
							.getImagePath()), bitmap1);
			photo_list = DrawableUtil.saveFile(newbitmap);
			lp.add(photo_list);
		}
	}

	/**
	 * Files actually uploaded, one per entry of arrayList and in the same order; entries are added
	 * by initData and getCameraPic2 and removed only in the delete dialog.
	 */
	List<File> lp = new ArrayList<File>();

	/**
	 * Scales the bitmap and saves it to photo only; unlike compressImage2 it applies no rotation
	 * and does not add to lp.
	 */
	protected void compressImage1(Bitmap bitmap) {
		final Bitmap bitmap1 = DrawableUtil.zoom(bitmap);
		getCameraPic(bitmap1);
	}

	protected void compressImage2(Bitmap bitmap, String picPath) {
		final Bitmap bitmap1 = DrawableUtil.zoom(bitmap);
		final Bitmap newbitmap = DrawableUtil.rotaingImageView(
				DrawableUtil.readPictureDegree(picPath), bitmap1);
		getCameraPic2(newbitmap);
	}

	@Override
	protected void getCameraPic(Bitmap bitmap) {
		super.getCameraPic(bitmap);
		// The saved file replaces photo; doUpLoader later overwrites photo with lp.get(0) anyway.
		photo = DrawableUtil.saveFile(bitmap);
		System.out.println(photo.length() + "文件的大小");


	}

	protected void getCameraPic2(Bitmap bitmap) {
		super.getCameraPic(bitmap);
		// Saves the rotated, scaled bitmap and appends it to lp, the step that keeps lp aligned
		// with arrayList on every new picture.
		photo_list = DrawableUtil.saveFile(bitmap);
		lp.add(photo_list);
	}

	class myAdapter extends BaseAdapter {
		private ArrayList<PhotoUpImageItem> imglist;

		public myAdapter(ArrayList<PhotoUpImageItem> imglist) {
			this.imglist = imglist;
			System.out.println(imglist.size() + "传进来的size");
		}

		@Override
		public int getCount() {
			// While fewer than four pictures exist, one extra cell holds the add tile: 2 pictures
			// give 3 cells, the third being the add tile; at 4 pictures there are exactly 4 cells
			// and no add tile.
			return imglist.size() != 4 ? imglist.size() + 1 : 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new cell is inflated for every position instead of reusing convertView, so
			// visibility set for one cell never carries over to another.
			View view = View.inflate(mContext, R.layout.upload4_gv_adapter,
					null);
			ImageView img_gv = (ImageView) view.findViewById(R.id.img_gv);
			ImageView delect_gv = (ImageView) view
					.findViewById(R.id.delect_gv);
			ImageView defort_img_gv = (ImageView) view
					.findViewById(R.id.defort_img_gv);
			if (imglist.size() == 4) {
				img_gv.setVisibility(View.VISIBLE);
				delect_gv.setVisibility(View.VISIBLE);
				defort_img_gv.setVisibility(View.INVISIBLE);
				imageLoader
						.displayImage("file://"
								+ imglist.get(position).getImagePath(), img_gv,
								options);
			} else {
				// The cell just past the last picture is the add tile: only its plus image is
				// visible and no picture is loaded for it.
				if (position == imglist.size()) {
					defort_img_gv.setVisibility(View.VISIBLE);
					System.out.println("走加号图片了了");
					delect_gv.setVisibility(View.INVISIBLE);
					img_gv.setVisibility(View.INVISIBLE);
				} else {
					img_gv.setVisibility(View.VISIBLE);
					delect_gv.setVisibility(View.VISIBLE);
					System.out.println("走常规图片了了");
					imageLoader.displayImage("file://"
							+ imglist.get(position).getImagePath(), img_gv,
							options);
					defort_img_gv.setVisibility(View.INVISIBLE);
				}
			}
			delect_gv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The position is captured here because the confirm dialog reads it only after
					// the user answers.
					deletePosition = position;
					dotuichu();
				}
			});
			defort_img_gv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// showPickDialog comes from the base activity; its result returns through
					// onActivityResult with request 10000 or 10001.
					showPickDialog();
					clickedPosition = position;
				}
			});
			return view;
		}
	}

	public void showCalendar(boolean show) {
		if (show) {
			// Each opening clears the previous selection and reloads the current range, so
			// cancelling leaves startDate and endDate untouched; the left title button is hidden
			// while the overlay is up.
			mCalendarView.clearSelected();
			mCalendarView.updateShowData(startDate, endDate);
			mCalendarLayout.setVisibility(View.VISIBLE);
			setLeftButtonVisibility(View.GONE);
		} else {
			mCalendarLayout.setVisibility(View.GONE);
			setLeftButtonVisibility(View.VISIBLE);
		}
	}
	public void setShowDate() {
		// The times 08:00 and 14:00 are fixed text; doUpLoader slices these strings after the
		// six-character prefix to build the auction begin and end timestamps.
		mStartDate.setText(String.format("开拍时间  %s 08:00", dateFormat.format(startDate)));
		mEndDate.setText(String.format("结束时间  %s 14:00", dateFormat.format(endDate)));

	}

}
