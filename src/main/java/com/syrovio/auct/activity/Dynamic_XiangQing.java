/*
 * Shows the detail screen for one dynamic post, chosen by the int extra "id". After a network
 * check it inflates the layout, binds the views in initView, and then in initData posts the id and
 * the current user id to the server. The JSON reply fills the screen. Its "dynamic" object drives
 * the header, text, up to four photos and up to three linked items, while "praiseList" and
 * "dynamicComment" feed a grid adapter and a list adapter. The photo URLs collected in list go to
 * a gallery screen when the first image is tapped. initView must run before initData because the
 * response callback writes to the views and is given pd.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.entity.DongTaiDetial;
import com.syrovio.auct.entity.Dysonmic;
import com.syrovio.auct.entity.TouchGallerySerializable;
import com.syrovio.auct.handler.ImageClickHandler;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.NetWorkStateUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Dynamic_XiangQing extends Activity {

	private ImageView back;
	private ImageView fenxiang;
	private ImageView user_photo;
	/**
	 * Shown when the reply's vflag is 1, and hidden in the other cases that handleResult handles.
	 */
	private ImageView v;
	private TextView name;
	private TextView headline;
	private TextView subHeadLine;
	private TextView content1, content2,concent3;
	private ImageView img, img1, img2, img3;

	private LinearLayout line_guanlian,line_showguanlian;
	private GridView gv_guanlian;
	private TextView time;
	private TextView num_pinglun;
	private TextView zannum;
	private GridView gv_userphoto;
	private ListView lv_pinglun1;
	protected ImageClickHandler mImageHandler;
	private TextView tv_pop;
	private ImageView  sendsms;
	private ImageView product_guanzhu;
	/**
	 * Set in handleResult from the praise flag, so that true means the reply reported praise as 1.
	 */
	boolean iszan;
	/**
	 * Created in initView and handed to the Response before the request is sent, so it must exist
	 * before initData runs.
	 */
	protected android.app.ProgressDialog pd;
	/**
	 * Holds commodity ids as strings. They are added in step with list_img, so index i in both
	 * lists refers to the same linked item, and ImgAdapter depends on this.
	 */
	List<String> list_int = new ArrayList<String>();
	List<String> list_img = new ArrayList<String>();
	/**
	 * Photo URLs in display order. photo1 is always added first, so it becomes gallery index 0 in
	 * doimg.
	 */
	List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content view is set, so this
		// must come before donet calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		donet();

	}

	/**
	 * Chooses between the detail layout and an error page. The retry button calls donet again,
	 * which redoes the whole setup, including a new initView and a new request.
	 */
	private void donet() {
		boolean isNetworkAvailable = NetWorkStateUtils
				.isNetworkAvailable(this);
		if (isNetworkAvailable) {
			// Keeps the soft keyboard hidden on entry and lets the window resize when the keyboard
			// appears.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setContentView(R.layout.dynamic_xiangqing);

			initView();
			initData();
		}else {
			// With no network, the screen shows only the error page and no views are bound, so
			// initData is never reached.
			setContentView(R.layout.loading_error_page);
			Button shuaxin= (Button) findViewById(R.id.page_bt);
			shuaxin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					donet();
				}
			});
		}
	}

	private void initData() {
		Params params = new Params();
		// If the extra is missing, id 0 is sent.
		params.put("id", getIntent().getIntExtra("id", 0));
		System.out.println(getIntent().getIntExtra("id", 0) + "的李明");
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://api.example/mobile/detailDynamic.action", params, new com.syrovio.auct.util.http.Response(
				pd) {
			@Override
			public void onFailure(Throwable ex) {
				// A failed request replaces the whole screen with the error page, and its retry
				// button re-enters donet. The base Response handling still runs afterwards.
				setContentView(R.layout.loading_error_page);
				Button shuaxin= (Button) findViewById(R.id.page_bt);
				shuaxin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						donet();
					}
				});
				super.onFailure(ex);
			}
			@Override
			public void handleResult(JSONObject json) {
				System.out.println("json.toString()======="+json.toString());
				// Gson maps the "dynamic" string into DongTaiDetial. The other fields of the reply
				// are read separately below.
				String result = json.optString("dynamic");
				DongTaiDetial dxp = new Gson().fromJson(result,
						DongTaiDetial.class);
				if (dxp.getVflag() == 1) {
					v.setVisibility(View.VISIBLE);
				} 
				// When isfromDontai is true, the author's name, avatar and badge are shown.
				// Otherwise the avatar and badge are hidden and a fixed title is shown.
				if (getIntent().getBooleanExtra("isfromDontai", false)) {
					name.setText(dxp.getShowName());
					ImageCache.setImageBitmap(
							getApplicationContext(), user_photo,
							dxp.getPhoto(), R.drawable.defult_user_photo);
					if (dxp.getVflag() == 1) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.INVISIBLE);
					}					
				} else {
					user_photo.setVisibility(View.INVISIBLE);
					v.setVisibility(View.INVISIBLE);
					name.setText("图文详情");
				}
				
				headline.setText(dxp.getHeadline());

				// "praiseList" and "dynamicComment" are JSON array strings, parsed into typed
				// lists through TypeToken.
				List<Dysonmic> list_zan = new Gson().fromJson(
						json.optString("praiseList"),
						new TypeToken<List<Dysonmic>>() {
						}.getType());
				
				List<Content> listContent = new Gson().fromJson(
						json.optString("dynamicComment"),
						new TypeToken<List<Content>>() {
						}.getType());
				// The comment button passes the parsed comment list, which must be Serializable
				// for putExtra, and the post id to the comment screen.
				sendsms.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent i = new Intent(Dynamic_XiangQing.this, XiangxiPingLun1.class);
						i.putExtra("list", (java.io.Serializable) listContent);
						i.putExtra("dynamicId", getIntent().getIntExtra("id", 0));
						startActivity(i);
					}
				});
				// The praise flag selects the icon: 1 shows one drawable, and any other value
				// shows the other.
				if (dxp.getPraise() == 1) {
					iszan = true;
					product_guanzhu.setBackgroundResource(R.drawable.icon_header);
				} else {
					iszan = false;
					product_guanzhu.setBackgroundResource(R.drawable.icon_guan_zhu);
				}
				time.setText(dxp.getCreatetime());
				lv_pinglun1.setAdapter(new MyPingLunAdapter(listContent));
				System.out.println("111111111111111111");
				// The count comes from the reply's top-level "commentCount" and not from the size
				// of the comment list, followed by a fixed suffix.
				num_pinglun.setText(json.optInt("commentCount") + "条评论");
				gv_userphoto.setAdapter(new UserPhotoAdapter(list_zan));
				System.out.println("111111111111111111");
				zannum.setText(dxp.getPraiseNum() + "");
				// photo1 is added without any check, unlike photos 2 to 4, so list has at least
				// one entry once a reply has been handled.
				list.add(dxp.getPhoto1());
				System.out.println("111111111111111111");
				ImageCache.setImageBitmap(
						getApplicationContext(), img, dxp.getPhoto1(),
						R.drawable.default_image_bg_1);
				content1.setText(dxp.getContent1());
				System.out.println("111111111111111111");
				if (!TextUtils.isEmpty(dxp.getSubheadline())) {
					subHeadLine.setVisibility(View.VISIBLE);
					subHeadLine.setText(dxp.getSubheadline());
				}
				System.out.println("111111111111111111");
				// Photos 2 to 4 are added only when they are non-empty. For example, if photo2 is
				// empty and photo3 is set, list becomes [photo1, photo3], img1 keeps its layout
				// visibility and img2 is shown.
				if (!TextUtils.isEmpty(dxp.getPhoto2())) {// 第二张图片显示
					list.add(dxp.getPhoto2());
					img1.setVisibility(View.VISIBLE);
					ImageCache.setImageBitmap(
							getApplicationContext(), img1, dxp.getPhoto2(),
							R.drawable.default_image_bg_1);
				}
				System.out.println("111111111111111111");
				if (!TextUtils.isEmpty(dxp.getPhoto3())) {// 第三张图片显示
					list.add(dxp.getPhoto3());
					img2.setVisibility(View.VISIBLE);
					ImageCache.setImageBitmap(
							getApplicationContext(), img2, dxp.getPhoto3(),
							R.drawable.default_image_bg_1);
				}
				System.out.println("111111111111111111");
				if (!TextUtils.isEmpty(dxp.getPhoto4())) {// 第四张图片显示
					list.add(dxp.getPhoto4());
					img3.setVisibility(View.VISIBLE);
					ImageCache.setImageBitmap(
							getApplicationContext(), img3, dxp.getPhoto4(),
							R.drawable.default_image_bg_1);
				}
				System.out.println("111111111111111111");
				if (!TextUtils.isEmpty(dxp.getContent2())) {
					content2.setVisibility(View.VISIBLE);
					content2.setText(dxp.getContent2());
				}
				System.out.println("222222222222222222");
				if (!TextUtils.isEmpty(dxp.getContent3())) {
					concent3.setVisibility(View.VISIBLE);
					concent3.setText(dxp.getContent3());
				}
				System.out.println("3333333333333333");
				if (!TextUtils.isEmpty(dxp.getLabel())) {
					tv_pop.setVisibility(View.VISIBLE);
					tv_pop.setText(dxp.getLabel());
				}
				System.out.println("44444444444444");
				// Each commodity id that is non-empty adds its picture path to the same index. For
				// example, if commodity1 is "12", commodity2 is empty and commodity3 is "30", then
				// list_int is ["12","30"], list_img is [path1, path3], and tapping the second cell
				// opens product 30.
				if (!TextUtils.isEmpty(dxp.getCommodity1())) {
					list_int.add(dxp.getCommodity1());
					list_img.add(dxp.getWorkpicPath1());
				}
				System.out.println("55555555555555");
				if (!TextUtils.isEmpty(dxp.getCommodity2())) {
					list_int.add(dxp.getCommodity2());
					list_img.add(dxp.getWorkpicPath2());
				}
				System.out.println("66666666666666");
				if (!TextUtils.isEmpty(dxp.getCommodity3())) {
					list_int.add(dxp.getCommodity3());
					list_img.add(dxp.getWorkpicPath3());
				}
				System.out.println("77777777777777");
				gv_guanlian.setAdapter(new ImgAdapter(list_img));
				// When no linked item was found, both related sections are removed from the layout
				// with GONE.
				if (list_int.size() == 0) {
					line_guanlian.setVisibility(View.GONE);
					line_showguanlian.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Looks up every view used later by handleResult and the adapters, and wires the back button
	 * and the first-image tap.
	 */
	private void initView() {
		mImageHandler=new ImageClickHandler(getApplicationContext());
		pd = DialogUtil.getProgressDialog(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		user_photo = (ImageView) findViewById(R.id.user_photo);
		// Sets a tag keyed by R.string.image_round to true. The same tag is set on the avatars in
		// the adapters below.
		user_photo.setTag(R.string.image_round, true);
		v = (ImageView) findViewById(R.id.v);
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		product_guanzhu = (ImageView) findViewById(R.id.product_guanzhu);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				doimg();
			}
		});
		line_showguanlian= (LinearLayout) findViewById(R.id.line_showguanlian);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		sendsms=(ImageView) findViewById(R.id.sendsms);
		name = (TextView) findViewById(R.id.name);

		zannum = (TextView) findViewById(R.id.zannum);
		headline = (TextView) findViewById(R.id.headline);
		tv_pop = (TextView) findViewById(R.id.tv_pop);
		subHeadLine = (TextView) findViewById(R.id.subHeadLine);
		line_guanlian = (LinearLayout) findViewById(R.id.line_guanlian);
		content1 = (TextView) findViewById(R.id.content1);
		content2 = (TextView) findViewById(R.id.content2);
		concent3 = (TextView) findViewById(R.id.concent3);
		time = (TextView) findViewById(R.id.time);
		num_pinglun = (TextView) findViewById(R.id.num_pinglun);

		gv_guanlian = (GridView) findViewById(R.id.gv_guanlian);
		gv_userphoto = (GridView) findViewById(R.id.gv_userphoto);
		lv_pinglun1 = (ListView) findViewById(R.id.lv_pinglun1);

	}

	/**
	 * Builds a TouchGallerySerializable starting from list[0] and appends the remaining URLs in
	 * order. It then passes it under "touch_Gallery_key" to the gallery screen.
	 */
	public void doimg() {
		Intent i = new Intent(getApplicationContext(),
				TouchGalleryActivity.class);
		Bundle b = new Bundle();
		TouchGallerySerializable tSerializable = new TouchGallerySerializable(
				list.get(0));
		for (int j = 0; j < list.size(); j++) {
			if (j != 0) {
				tSerializable.addItem(list.get(j));
			}
		}
		b.putSerializable("touch_Gallery_key", tSerializable);
		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * Shows one picture cell for each linked item. Each call inflates a new view instead of
	 * reusing convertView.
	 */
	class ImgAdapter extends BaseAdapter {
		List<String> list_img;

		public ImgAdapter(List<String> list_img) {
			this.list_img = list_img;
		}

		@Override
		public int getCount() {
			return list_img.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are looked up only by position through the outer lists, so getItem and
			// getItemId return placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.gv_imgguanlian, null);
			ImageView iView = (ImageView) view.findViewById(R.id.imggl_gv);

			ImageCache.setImageBitmap(
					getApplicationContext(), iView,
					list_img.get(position), R.drawable.default_image_bg_1);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					Intent intent = new Intent(Dynamic_XiangQing.this,
							DetailProductActivity1.class);
					// The id at the same position is parsed as a decimal int. A non-numeric
					// commodity id makes Integer.parseInt throw NumberFormatException.
					intent.putExtra("product_id", Integer.parseInt(list_int.get(position)));
					startActivity(intent);
				}
			});

			return view;
		}

	}

	/**
	 * Lists the comments. Unlike the other two adapters, it reuses convertView and inflates only
	 * when none is given.
	 */
	class MyPingLunAdapter extends BaseAdapter {
		List<Content> listContent;

		public MyPingLunAdapter(List<Content> listContent) {
			this.listContent = listContent;
		}
		/**
		 * Appends to the same list object that was given to the constructor.
		 */
		public void Add(Content content) {
			listContent.add(content);
		}

		@Override
		public int getCount() {
			return listContent.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null) {
				view = View.inflate(getApplicationContext(),
						R.layout.pinglun_adapter, null);
			}
			

			TextView pinglun_time_adapter = (TextView) view
					.findViewById(R.id.pinglun_time_adapter);
			TextView pinglun_text_adapter = (TextView) view
					.findViewById(R.id.pinglun_text_adapter);
			ImageView lv_user_photo_1 = (ImageView) view
					.findViewById(R.id.lv_user_photo_1);
			pinglun_time_adapter.setText(listContent.get(position)
					.getContentTime());
			String name = listContent.get(position).getShowName();
			System.out.println(name);
			lv_user_photo_1.setTag(R.string.image_round, true);
			String contenting = listContent.get(position).getContent();
			ImageCache.setImageBitmap(
					getApplicationContext(), lv_user_photo_1,
					listContent.get(position).getPhoto(),
					R.drawable.defult_user_photo);
			// Only the author name is colored red. For example, name "Ann" and content "hi" give
			// "Ann:hi", with red on indices 0 to 3 ("Ann") and the colon left uncolored.
			int namesize = name.length();
			SpannableString mSpannableString = new SpannableString(name + ":"
					+ contenting);
			// SPAN_EXCLUSIVE_INCLUSIVE means that text inserted at the end of the span would take
			// the red color, and text inserted at its start would not.
			mSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0,
					namesize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			pinglun_text_adapter.setText(mSpannableString);
			return view;
		}

	}

	/**
	 * Shows the avatar of each user who praised the post. Tapping an avatar opens the artist
	 * detail screen for that member.
	 */
	class UserPhotoAdapter extends BaseAdapter {

		List<Dysonmic> list_zan;

		public UserPhotoAdapter(List<Dysonmic> list_zan) {
			this.list_zan = list_zan;
		}

		@Override
		public int getCount() {
			return list_zan.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.gv_userphoto_, null);
			ImageView iView = (ImageView) view.findViewById(R.id.userphoto_gv);
			iView.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(
					getApplicationContext(), iView,
					list_zan.get(position).getPhotoPath(),
					R.drawable.defult_user_photo);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clicked) {
					Intent intent = new Intent(Dynamic_XiangQing.this,
							DetailArtistActivity.class);
					// The member id is sent as a String by appending "", so the receiving screen
					// must read it as a string extra.
					intent.putExtra("member_id", list_zan.get(position)
							.getMemberId() + "");
					startActivity(intent);

				}
			});
			return view;
		}

	}

}
