/*
 * Lets a user link up to three works to a DongTai received in the launching intent, and then
 * publish it. Each picker screen is opened for a result, and what it returns becomes a GuanLian in
 * list. Gv_Adapter shows list in the grid, and its getView also copies each entry's id into the
 * DongTai commodity slot that matches its position. donext reads those slots together with the
 * DongTai text and photos, posts everything, and on success updates a stored image count and moves
 * on to FenXiang.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.DongTai;
import com.syrovio.auct.entity.GuanLian;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class dynamic2 extends BaseHideRightButtonActivity {
	private LinearLayout line_guanlian, line_showguanlian, showing;
	/**
	 * Linked entries in the order they were picked. The size of this list decides how many grid
	 * cells are shown and how many commodity params are sent, and once it holds three entries
	 * further picking is blocked.
	 */
	private List<GuanLian> list = new ArrayList<GuanLian>();
	private Gv_Adapter ga;
	private GridView gv;
	private ImageView icon;
	private TextView goumai, xihuan, shoucang;
	private DongTai dTai;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Image count for this post. It starts at 1 for the first photo, and donext raises it to the
	 * highest extra photo slot that is present.
	 */
	private int tupiannum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic2);
		initCenterTextView("晒吧发布");
		// Every later method dereferences dTai, so the intent must carry a "dongtai" extra.
		dTai = (DongTai) getIntent().getSerializableExtra("dongtai");
		imageLoader = ImageLoader.getInstance();
		MainApplication app = (MainApplication) getApplicationContext();
		app.setActivity(this);
		// The title bar's text view is reused as the publish button.
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setClickable(true);
		tv_title_no_sosuo.setText("发布");
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				donext();
			}
		});
		initView();
		initData();
	}

	protected void donext() {
		Params params = new Params();
		// Putting a file can throw FileNotFoundException. When it does, the trace is printed and
		// the request still goes out without that picture.
		try {
			params.put("pics1", dTai.getPhoto());
			System.out.println(dTai.getPhoto().length());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("headLine", dTai.getHeadLine());
		params.put("content1", dTai.getContent1());
		if (!TextUtils.isEmpty(dTai.getHeader())) {
			params.put("header", dTai.getHeader());
		}
		if (!TextUtils.isEmpty(dTai.getSubHeadLine())) {
			params.put("subHeadLine", dTai.getSubHeadLine());
		}
		if (!TextUtils.isEmpty(dTai.getLabel())) {
			params.put("label", dTai.getLabel());
		}
		if (!TextUtils.isEmpty(dTai.getContent2())) {
			params.put("content2", dTai.getContent2());
		}
		if (!TextUtils.isEmpty(dTai.getContent3())) {
			params.put("content3", dTai.getContent3());
		}
		// Each non-null extra photo overwrites tupiannum with its own slot number, so the last one
		// present wins. Example: photo1 and photo2 set and photo3 null gives 3; only photo3 set
		// gives 4.
		if (dTai.getPhoto1() != null) {
			try {
				tupiannum = 2;
				params.put("pics2", dTai.getPhoto1());
				System.out.println(dTai.getPhoto1().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (dTai.getPhoto2() != null) {
			try {
				tupiannum = 3;
				params.put("pics3", dTai.getPhoto2());
				System.out.println(dTai.getPhoto2().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (dTai.getPhoto3() != null) {
			try {
				tupiannum = 4;
				params.put("pics4", dTai.getPhoto3());
				System.out.println(dTai.getPhoto3().length());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Each list index maps to one commodity key: index 0 sends commodity1, index 1 sends
		// commodity2, and any later index sends commodity3. The values are whatever
		// Gv_Adapter.getView last wrote into dTai.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {

				params.put("commodity" + 1, dTai.getCommodity1());
			} else if (i == 1) {
				params.put("commodity" + 2, dTai.getCommodity2());
			} else {
				params.put("commodity" + 3, dTai.getCommodity3());
			}
		}
		params.put("worksId", dTai.getWorksId());
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://server.example/mobile/addDynamic.action", params,
				new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						// Only the code "200" leads to the success path. With any other code this
						// screen stays open.
						if ("200".equals(json.optString("code"))) {
							// Adds this post's image count to the running total stored under
							// "tupian_about", which starts from 0.
							SharedPreferencesUtil
									.put("tupian_about",
											SharedPreferencesUtil.getInt(
													"tupian_about", 0)
													+ tupiannum);
							ToastUtils.showToast("发布成功");
							String img = json.optString("pics");
							Intent intent = new Intent(mContext, FenXiang.class);
							intent.putExtra("img", img);
							intent.putExtra("content", dTai.getContent1());
							startActivity(intent);
							finish();
						}
					}
				});
	}

	private void initData() {
		ga = new Gv_Adapter();
		gv.setAdapter(ga);
	}

	private void initView() {
		gv = (GridView) findViewById(R.id.gv);
		line_showguanlian = (LinearLayout) findViewById(R.id.line_showguanlian);
		line_guanlian = (LinearLayout) findViewById(R.id.line_guanlian);
		showing = (LinearLayout) findViewById(R.id.showing);
		icon = (ImageView) findViewById(R.id.icon);
		goumai = (TextView) findViewById(R.id.goumai);
		xihuan = (TextView) findViewById(R.id.xihuan);
		shoucang = (TextView) findViewById(R.id.shoucang);

		// The activity itself is the listener, so these clicks all arrive in onClick below.
		line_showguanlian.setOnClickListener(this);
		goumai.setOnClickListener(this);
		xihuan.setOnClickListener(this);
		shoucang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (list.size() != 3) {
			switch (v.getId()) {
			case R.id.goumai:
				dogoumai();
				break;
			case R.id.xihuan:
				doxihuan();
				break;
			case R.id.shoucang:
				doshoucang();
				break;
			}
		} else {
			ToastUtils.showToast("最多关联三个商品");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result that comes back without a data intent adds nothing.
		if (data != null) {
			line_guanlian.setVisibility(View.VISIBLE);
			GuanLian glGuanLian = new GuanLian();
			// requestCode is not checked. Result codes 2 to 4 each copy "id" (0 if absent) and
			// "img". Any other code still adds a GuanLian that keeps its default fields.
			switch (resultCode) {
			case 2:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;
			case 3:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;
			case 4:
				glGuanLian.setWorksId(data.getIntExtra("id", 0));
				glGuanLian.setWorksPicPath(data.getStringExtra("img"));
				break;
			}
			list.add(glGuanLian);
			ga.notifyDataSetChanged();

		}
	}

	private void dogoumai() {
		Intent in = new Intent(mContext, List_mybuy.class);
		in.putExtra("isfromdynamic", true);
		// All three pickers use request code 2 and set the "isfromdynamic" flag, so
		// onActivityResult treats them alike.
		startActivityForResult(in, 2);
	}

	private void doxihuan() {
		Intent in = new Intent(mContext, PeoPleliuranjiru.class);
		in.putExtra("isfromdynamic", true);
		startActivityForResult(in, 2);
	}

	private void doshoucang() {
		Intent in = new Intent(mContext, WoDeShouCang.class);
		in.putExtra("isfromdynamic", true);
		startActivityForResult(in, 2);
	}

	class Gv_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The grid reads entries only through getView, so getItem and getItemId return fixed
			// values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, and convertView is never reused.
			View view = View.inflate(mContext, R.layout.guailian_gv, null);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			ImageView delect = (ImageView) view.findViewById(R.id.delect);
			ImageCache.setImageBitmap(mContext, img, list.get(position).getWorksPicPath(),
					R.drawable.default_image_bg_1);
			// Binding a cell also stores that entry's id in the commodity slot that matches its
			// position. Example: if A is deleted from [A, B], the next render writes B's id into
			// commodity1. Slots beyond the list size are not sent by donext.
			switch (position) {
			case 0:
				dTai.setCommodity1(list.get(position).getWorksId());
				break;
			case 1:
				dTai.setCommodity2(list.get(position).getWorksId());
				break;
			case 2:
				dTai.setCommodity3(list.get(position).getWorksId());
				break;
			}

			delect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured when the cell is bound. After the removal,
					// notifyDataSetChanged rebinds the remaining cells with their new positions,
					// and the link area is hidden once the list is empty.
					list.remove(position);
					ga.notifyDataSetChanged();
					if (list.size() == 0) {
						line_guanlian.setVisibility(View.GONE);
					}
				}
			});
			return view;
		}
	}
}
