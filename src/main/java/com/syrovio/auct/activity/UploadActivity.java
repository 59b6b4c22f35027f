/*
 * Collects the details of a work for sale and posts them with a camera photo as a multipart
 * request. A radio group switches between auction mode, which has a start price and a reference
 * price, and fixed-price mode, which has one price. A calendar overlay picks the auction date
 * range. onCreate must set default dates before building views, because initView formats them and
 * passes them to CalendarView. doUpload validates the fields, builds the request from the views'
 * current text and the saved photo file, and closes the screen on a successful response. Static
 * and instance helpers re-encode bitmaps as JPEG at falling quality, or scale them.
 */
package com.syrovio.auct.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.ProductTypeAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.ProductType;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.ui.view.CalendarView;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.ProductTypeUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UploadActivity extends BaseHideRightButtonActivity {
	private RadioGroup rg_paimai;
	private RadioButton yikoujia, jingjia;
	private ImageView mImage;
	private EditText mName;
	private EditText mPrice;
	private EditText mAuthor;
	private EditText mSize;
	private EditText mDes, mRefPrice;
	private Button mOk;
	private Button mCancle;
	private TextView mStartDate;
	private TextView mEndDate;
	private Spinner spinner;
	private String biaoqian;
	private View mCalendarShowImg;
	private View mCalendarLayout;
	private LinearLayout mCalendarBody;
	private CalendarView mCalendarView;
	private GridView mGridView;
	private ProductTypeAdapter mAdapter;
	private Button mUpload;
	private Date startDate, endDate;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private File photo = null;
	private TextView tx_spinner;

	private LinearLayout line_jingjia;
	private LinearLayout line_yikoujia;

	private EditText product_price_yikoujia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		initCenterTextView(R.string.upload);
		setDefaultTime();
		initView();
		loadData();
	}

	/** 初始化时间 */
	private void setDefaultTime() {
		startDate = new Date(System.currentTimeMillis());
		// The long cast keeps the product from overflowing int: 30*24*60*60*1000 is 2592000000,
		// which is above 2147483647.
		endDate = new Date(System.currentTimeMillis() + (long) 30 * 24 * 60
				* 60 * 1000);
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.spinner);
		line_jingjia = (LinearLayout) findViewById(R.id.line_jingjia);
		line_yikoujia = (LinearLayout) findViewById(R.id.line_yikoujia);

		mImage = (ImageView) findViewById(R.id.product_img);
		jingjia = (RadioButton) findViewById(R.id.jingjia);
		yikoujia = (RadioButton) findViewById(R.id.yikoujia);
		rg_paimai = (RadioGroup) findViewById(R.id.rg_paimai);

		mName = (EditText) findViewById(R.id.product_name);
		product_price_yikoujia = (EditText) findViewById(R.id.product_price_yikoujia);
		mPrice = (EditText) findViewById(R.id.product_price);

		mAuthor = (EditText) findViewById(R.id.product_author);
		mSize = (EditText) findViewById(R.id.product_size);
		mDes = (EditText) findViewById(R.id.product_des);
		mGridView = (GridView) findViewById(R.id.product_type);

		mCalendarShowImg = findViewById(R.id.layout_time);
		mCalendarLayout = findViewById(R.id.calendar_layout);
		mOk = (Button) findViewById(R.id.ok);
		mCancle = (Button) findViewById(R.id.cancle);
		mUpload = (Button) findViewById(R.id.upload);
		mStartDate = (TextView) findViewById(R.id.start_time);
		mEndDate = (TextView) findViewById(R.id.end_time);
		mRefPrice = (EditText) findViewById(R.id.product_ref_price);// 参考价格;

		mUpload.setOnClickListener(this);
		mCalendarShowImg.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mImage.setOnClickListener(this);
		setShowDate();
		mCalendarBody = (LinearLayout) findViewById(R.id.calendar_body);
		mCalendarView = new CalendarView(mContext, startDate, endDate);
		mCalendarBody.addView(mCalendarView);
	}

	private void loadData() {
		List<ProductType> list = ProductTypeUtil.getProductTypes();
		tx_spinner = (TextView) spinner.getSelectedView();
		rg_paimai
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.jingjia:
							// isAuction decides which price field doUpload reads and which fields
							// it requires.
							isAuction = true;
							line_jingjia.setVisibility(View.VISIBLE);
							line_yikoujia.setVisibility(View.GONE);
							jingjia.setBackgroundColor(Color.RED);
							yikoujia.setBackgroundColor(0xffffffff);
							break;
						case R.id.yikoujia:
							isAuction = false;
							line_jingjia.setVisibility(View.GONE);
							line_yikoujia.setVisibility(View.VISIBLE);
							yikoujia.setBackgroundColor(Color.RED);
							jingjia.setBackgroundColor(0xffffffff);
							break;
						}
					}
				});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen item's text is kept so that doUpload can reject the placeholder
				// label.
				biaoqian = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mAdapter = new ProductTypeAdapter(mContext, list);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok:
			// The new range is accepted only when the calendar has a selection; otherwise a toast
			// is shown and the overlay stays open.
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

		case R.id.product_img:

			// Taps on the image are ignored while the calendar overlay is open.
			if (mCalendarLayout.getVisibility() != View.VISIBLE) {
				showPickDialog();
			}
			break;

		case R.id.upload:
			doUpload();
			break;

		case R.id.layout_time:
			showCalendar(true);
			break;
		}
	}

	public void showCalendar(boolean show) {
		if (show) {
			// Each time the overlay opens, the previous selection is cleared and the calendar is
			// reset to the currently accepted range.
			mCalendarView.clearSelected();
			mCalendarView.updateShowData(startDate, endDate);
			mCalendarLayout.setVisibility(View.VISIBLE);
			// The left title button is hidden while the overlay is open and comes back when it
			// closes.
			setLeftButtonVisibility(View.GONE);
		} else {
			mCalendarLayout.setVisibility(View.GONE);
			setLeftButtonVisibility(View.VISIBLE);
		}
	}

	public void setShowDate() {
		// The times are fixed at 08:00 and 14:00. doUpload cuts off the first six characters, the
		// four-character label and two spaces, to send "yyyy-MM-dd HH:mm" with ":00" appended.
		mStartDate.setText(String.format("开拍时间  %s 08:00",
				dateFormat.format(startDate)));
		mEndDate.setText(String.format("结束时间  %s 14:00",
				dateFormat.format(endDate)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open overlay and consumes the key, because flag stays true, instead
			// of leaving the activity.
			if (mCalendarLayout.getVisibility() == View.VISIBLE) {
				showCalendar(false);
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Starts at JPEG quality 80 and lowers it by 10 while the output is above 180 KiB. Integer
	 * division means 184320 bytes (exactly 180) stops the loop, but 185344 bytes (181) does not.
	 * Write errors are printed and not thrown.
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 180) {
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void getCameraPic(Bitmap bitmap) {
		super.getCameraPic(bitmap);
		// Shows the captured bitmap, with home_3 as the fallback image.
		ImageCache.setImageBitmap(mContext, bitmap, mImage,
				R.drawable.home_3);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The size at quality 100, in thousands of bytes, is kept only for the log line below.
		length = baos.toByteArray().length / 1000;
		System.out.println(length + "压缩前的图片大小");
		// doUpload refuses to submit until this file is set.
		photo = DrawableUtil.saveFile(bitmap);
	}

	/**
	 * Encodes at quality 10 and decodes the bytes back, so the returned bitmap carries the JPEG
	 * loss at full decoded size.
	 */
	private Bitmap compressImage2(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * Quality drops by 4 from 100 while the output, in KiB as a float, exceeds size. If quality
	 * reaches 0 or below, the loop breaks after the buffer was reset, so an empty array is
	 * returned. A null bitmap returns null. Each pass also re-saves the original bitmap to photo.
	 */
	public byte[] compressBitmap(Bitmap bitmap, float size) {
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			int options = 100;

			while (baos.toByteArray().length / 1024f > size) {
				options = options - 4;
				baos.reset();
				if (options <= 0) {
					break;
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

				photo = DrawableUtil.saveFile(bitmap);
			}
			return baos.toByteArray();
		}else{
			return null;
		}
	}

	/**
	 * Sizes in thousands of bytes, written only to the log.
	 */
	private long length, length1;

	/*
	 * 压缩图片
	 */
	private Bitmap compressImage1(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;

		while (baos.toByteArray().length / 1000 > 180) { // 循环判断如果压缩后图片是否大于180kb,大于继续压缩
			System.out.println("走壓縮了");
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the compressed bytes gives a bitmap that carries the quality loss.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
		// Measured by re-encoding at quality 100, so this can differ from the compressed byte
		// count above.
		length1 = baos1.toByteArray().length / 1000;
		System.out.println(length1 + "压缩后的图片大小");
		return bitmap;
	}

	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作

		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Stays false, which means fixed-price mode, until the radio listener sees the auction button
	 * checked.
	 */
	boolean isAuction = false;// 是否为竞标

	/** 提交 */
	private void doUpload() {
		// Nothing is read or sent unless checkLogin returns true.
		if (UserUtil.checkLogin(mContext)) {
			String name = mName.getText().toString().trim();
			String price = mPrice.getText().toString().trim();
			String price_yikoujia = product_price_yikoujia.getText().toString()
					.trim();
			String author = mAuthor.getText().toString().trim();
			String size = mSize.getText().toString().trim();
			String des = mDes.getText().toString().trim();
			String refPrice = mRefPrice.getText().toString().trim();
			ProductType type = mAdapter.getSelected();

			// Requires digits, an asterisk, then digits, with no spaces or units: "100*80" passes,
			// but "100 x 80" and an empty field fail.
			String regEx = "^[0-9]+[*][0-9]+$";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(size);
			if (!m.matches()) {
				ToastUtils.showToast("请输入正确的作品尺寸，例如：（100*100）单位默认为CM");
				return;
			} else if ("设置标签".equals(biaoqian)) {
				ToastUtils.showToast("请选择标签");
				return;
			}

			try {
				RequestParams params = new RequestParams();
				User user = UserUtil.getUser();
				if (user != null) {
					// memberId is sent only when a user object is available.
					params.put("memberId", user.getId() + "");
				}

				// Auction mode also needs a reference price and sends sellType "0". Fixed-price
				// mode sends sellType "1" with a reference price of "0".
				if (isAuction) {
					if (name.equals("") || price.equals("")
							|| author.equals("") || size.equals("")
							|| des.equals("") || type == null
							|| photo == null || refPrice.equals("")) {
						ToastUtils.showToast("请把信息填写完整!");
						return;
					}

					params.put("basePrice", price);// 起拍价格
					params.put("refPrice", refPrice);// 参考价格
					params.put("sellType", "0");
				} else {
					if (name.equals("") || price_yikoujia.equals("")
							|| author.equals("") || size.equals("")
							|| des.equals("") || type == null || photo == null) {
						ToastUtils.showToast("请把信息填写完整!");
						return;
					}
					System.out.println(price_yikoujia + "00000000000000000000000000000");
					params.put("basePrice", price_yikoujia);
					params.put("sellType", "1");
					params.put("refPrice", "0");
				}

				// The label comes straight from the spinner's current item, not from the biaoqian
				// field.
				String label = spinner.getSelectedItem().toString();

				params.put("worksName", name);
				System.out.println("111111111111111111111111" + biaoqian);
				params.put("label", label);
				params.put("worksSize", size);
				// type is non-null here because both branches above return when it is null.
				params.put("categoryId", type.getId() + "");
				params.put("authorName", author);
				// Drops the six-character prefix of the shown text, leaving "yyyy-MM-dd 08:00",
				// and appends seconds.
				params.put("auctionBeginTime",
						mStartDate.getText().toString().substring(6)
								+ ":00");
				System.out.println(mStartDate.getText().toString()
						.substring(6)
						+ " 08:00:00" + "000000000000000000");
				params.put("auctionEndTime", mEndDate.getText().toString()
						.substring(6) + ":00");
				params.put("intro", des);
				params.put("picsName", "temp.jpg");
				System.out.println(photo.length() + "sss");
				// A missing photo file raises FileNotFoundException, which is only printed, so the
				// user gets no message.
				params.put("pics", photo);
				Http.post("https://auction.example/mobile/addWorks.action", params, true,
						new Response(pd) {

							// On success the server's reply is logged, a toast confirms the
							// upload, and the activity closes.
							@Override
							public void handleResult(JSONObject json) {

								System.out.println(json.toString()
										+ "1111111111111111111111111111111111111");
								ToastUtils.showToast("上传成功");
								UploadActivity.this.finish();
							}
						});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
