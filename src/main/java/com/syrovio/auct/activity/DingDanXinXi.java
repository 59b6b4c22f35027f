/*
 * Shows the seller's view of one order. It reads the Order passed in the starting intent, then
 * posts its works id, order id and the current user id to the server. The screen is filled from
 * both the reply and the intent's Order. initView must run before initData, because the reply
 * handler writes into the views that initView looks up. The reply's address, bid and comment
 * arrays are parsed with Gson. Bids and comments feed the two inner adapters, and after each
 * adapter is set, the matching height method sizes its ListView to hold every row.
 */
package com.syrovio.auct.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Address;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.entity.OfferUser;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class DingDanXinXi extends BaseHideRightButtonActivity {
	private ImageView user_photo;
	private ImageView zuopintupian;
	private ImageView v;
	private ImageView if_kaidian;
	private ImageView people_guanzhu;

	private TextView people_name;
	private TextView people_address;
	private TextView zuopinmingzi;
	private TextView zuopinprice;
	private TextView zuopinzuozhe;
	private TextView zuopinleibie;
	private TextView zuopinguige;
	private TextView zuopindezhu;
	private TextView chengjiaotime;
	private TextView fukuantime;
	private TextView wuliubank;
	private TextView fahuotime;
	private TextView wanchengtime;
	private ListView lv_chujiaren;
	private ListView lv_pingjiaren;
	/**
	 * Order read from the intent extra "order" in initData. The reply handler reads the same extra
	 * again as a local, and this field supplies the display name.
	 */
	private Order order_from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdanxinxi);
		initCenterTextView("订单详情");
		// initView runs first so every view field is set before initData's request can call back
		// into them.
		initView();
		initData();
	}

	private void initData() {
		order_from = (Order) getIntent().getSerializableExtra("order");
		System.out.println(order_from + "order");
		Params params = new Params();
		// The request names the order by works id and order id, and the seller by the logged-in
		// user's id from UserUtil.
		params.put("worksId", order_from.getWorksId());
		params.put("id", order_from.getOrderId());
		params.put("sellMemberId", UserUtil.getUserId());
		System.out.println(order_from.getWorksId() + "");
		System.out.println(UserUtil.getUserId() + "");
		Http.post("https://auction.example/mobile/getSellOrder.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json1) {
				// Same extra as order_from. This local supplies the works picture, name, price,
				// category, size and the four timestamps.
				Order order = (Order) getIntent().getSerializableExtra("order");
				JSONObject json = json1.optJSONObject("result");
				JSONObject ToUser = json.optJSONObject("member");
				System.out
						.println(json.toString() + "orderorderorderorderorderorder");
				String adderss = json.optJSONArray("memberaddress").optString(0);
				System.out.println(adderss + "1111111111111111");
				System.out.println(json.optString("memberaddress") + "aaaaaaaaaaaaaa");
				// Each array is read back as a JSON string by optString and turned into a typed
				// list by Gson through a TypeToken, since a generic List type cannot be passed as
				// a plain class.
				List<Address> list_address = new Gson().fromJson(
						json.optString("memberaddress"),
						new TypeToken<List<Address>>() {
						}.getType());
				System.out.println(list_address + "list_address");
				List<OfferUser> list_offer = new Gson().fromJson(
						json.optString("offerPrice"),
						new TypeToken<List<OfferUser>>() {
						}.getType());
				List<Content> list_contents = new Gson().fromJson(
						json.optString("contentList"),
						new TypeToken<List<Content>>() {
						}.getType());
				System.out.println(list_contents + "list_contents");
				// Only the first address entry is shown. When none is returned, the address text
				// keeps its layout value.
				if (list_address.size() > 0) {
					Address adderAddress = list_address.get(0);
					// The all-null case is the one the code treats as no address entered.
					// Otherwise province, city, municipios and street are joined with no
					// separator.
					if (adderAddress.getProvince() == null
							&& adderAddress.getCity() == null
							&& adderAddress.getMunicipios() == null) {// 表示用户没有添加地址
						people_address.setText(adderAddress.getCity());
					} else {
						people_address.setText(adderAddress.getProvince()
								+ adderAddress.getCity() + adderAddress.getMunicipios()
								+ adderAddress.getStreet());
					}
				}
				zuopindezhu.setText(order_from.getShowName());
				// Tags the photo view with the image_round key before its bitmap is requested.
				user_photo.setTag(R.string.image_round, true);
				ImageCache.setImageBitmap(mContext, zuopintupian,
						order.getWorksPicPath(), R.drawable.default_image_bg_1);
				ImageCache.setImageBitmap(mContext, user_photo,
						ToUser.optString("photoPath"), R.drawable.defult_user_photo);
				// vFlag "1" shows the v badge. Any other value, including a missing one, hides it.
				if ("1".equals(ToUser.optString("vFlag"))) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
				if_kaidian.setVisibility(View.INVISIBLE);
				people_name.setText(ToUser.optString("showName"));
				zuopinmingzi.setText(order.getWorksName());
				zuopinprice.setText(order.getDealPrice() + "");
				// The author field shows the member's showName, the same value as the name field.
				zuopinzuozhe.setText(ToUser.optString("showName"));
				// Maps the numeric category id to a fixed label. For example, 23 gives the jewelry
				// label, and any id not listed, such as 3, falls to the default label.
				switch (order.getCategoryId()) {
				case 2:
					zuopinleibie.setText("摆件");
					break;
				case 21:
					zuopinleibie.setText("书画");
					break;
				case 22:
					zuopinleibie.setText("手工");
					break;
				case 23:
					zuopinleibie.setText("珠宝");
					break;
				case 24:
					zuopinleibie.setText("饰品");
					break;
				case 25:
					zuopinleibie.setText("居家");
					break;
				case 26:
					zuopinleibie.setText("定制");
					break;
				case 61:
					zuopinleibie.setText("创意");
					break;
				case 41:
					zuopinleibie.setText("文娱");
					break;
				case 62:
					zuopinleibie.setText("科技");
					break;
				case 81:
					zuopinleibie.setText("工艺品");
					break;
				default:
					zuopinleibie.setText("其他");
					break;
				}
				zuopinguige.setText(order.getWorksSize());
				chengjiaotime.setText(order.getCreateTime());
				fukuantime.setText(order.getPayTime());
				fahuotime.setText(order.getSendTime());
				wanchengtime.setText(order.getFinishTime());
				// Logistics company and waybill number come from the same first address entry.
				if (list_address.size() > 0) {
					wuliubank.setText("物流公司:" + list_address.get(0).getLogisticsCompany()
							+ "   订单编号" + list_address.get(0).getWayBillId());
				}
				MyPingLunAdapter mpAdapter = new MyPingLunAdapter(list_contents);// 适配评论
				lv_pingjiaren.setAdapter(mpAdapter);
				MyChuJiaAdapter mcAdapter = new MyChuJiaAdapter(list_offer);// 适配出价人
				lv_chujiaren.setAdapter(mcAdapter);
				// Heights are set after setAdapter because both height methods read the adapter
				// back from the list and cast it to their own adapter type.
				setListViewHeight(lv_pingjiaren);
				setListViewHeight1(lv_chujiaren);

			}
		});
	}

	/**
	 * Sizes the bid list to show every row. Each row view is built through the adapter and
	 * measured with an unspecified spec, the heights are summed, and one divider height is added
	 * between each pair of rows. For example, three rows of 60 px with 2 px dividers give 180 + 2
	 * × 2 = 184 px. It does nothing if the list has no adapter, and throws ClassCastException if
	 * the adapter is not a MyChuJiaAdapter.
	 */
	public void setListViewHeight1(ListView listView) {
		MyChuJiaAdapter listAdapter = (MyChuJiaAdapter) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Same height calculation as setListViewHeight1, but for the comment list. Its adapter must be
	 * a MyPingLunAdapter.
	 */
	public void setListViewHeight(ListView listView) {
		MyPingLunAdapter listAdapter = (MyPingLunAdapter) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	private void initView() {
		user_photo = (ImageView) findViewById(R.id.user_photo);// 头像
		zuopintupian = (ImageView) findViewById(R.id.zuopintupian);// 作品图片
		v = (ImageView) findViewById(R.id.v);
		if_kaidian = (ImageView) findViewById(R.id.if_kaidian);
		people_guanzhu = (ImageView) findViewById(R.id.people_guanzhu);
		people_name = (TextView) findViewById(R.id.people_name);
		people_address = (TextView) findViewById(R.id.people_address);
		zuopinmingzi = (TextView) findViewById(R.id.zuopinmingzi);
		zuopinprice = (TextView) findViewById(R.id.zuopinprice);
		zuopinzuozhe = (TextView) findViewById(R.id.zuopinzuozhe);
		zuopinleibie = (TextView) findViewById(R.id.zuopinleibie);
		zuopinguige = (TextView) findViewById(R.id.zuopinguige);
		zuopindezhu = (TextView) findViewById(R.id.zuopindezhu);
		chengjiaotime = (TextView) findViewById(R.id.chengjiaotime);
		fukuantime = (TextView) findViewById(R.id.fukuantime);
		wuliubank = (TextView) findViewById(R.id.wuliubank);
		fahuotime = (TextView) findViewById(R.id.fahuotime);
		wanchengtime = (TextView) findViewById(R.id.wanchengtime);
		lv_chujiaren = (ListView) findViewById(R.id.lv_chujiaren);
		lv_pingjiaren = (ListView) findViewById(R.id.lv_pingjiaren);
		// Passing this as the listener means the activity itself, through the type it extends,
		// receives the follow button's clicks.
		people_guanzhu.setOnClickListener(this);
	}

	/**
	 * Binds each OfferUser to a bidder row showing photo, name, price with a currency sign, and
	 * time. getItem and getItemId return fixed placeholders, so row data must be read from list2.
	 */
	class MyChuJiaAdapter extends BaseAdapter {
		List<OfferUser> list2;

		public MyChuJiaAdapter(List<OfferUser> list) {
			this.list2 = list;
		}

		public int getCount() {
			return list2.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled row is reused as is, and its photo, name, price and time are all
			// overwritten below.
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.canyujingpai_apapter, null);
			} else {
				view = convertView;
			}
			ImageView lv_user_photo = (ImageView) view
					.findViewById(R.id.lv_user_photo);
			ImageView view1 = (ImageView) view.findViewById(R.id.lv_v);
			TextView lv_name = (TextView) view.findViewById(R.id.lv_name);
			TextView lv_prive = (TextView) view.findViewById(R.id.lv_prive);
			TextView lv_time = (TextView) view.findViewById(R.id.lv_time);
			ImageCache.setImageBitmap(mContext, lv_user_photo, list2.get(position)
					.getPhotoPath(), R.drawable.defult_user_photo);
			lv_name.setText(list2.get(position).getShowName());
			lv_prive.setText("￥" + list2.get(position).getOfferPrice());
			lv_time.setText(list2.get(position).getOfferTime());
			return view;
		}

	}

	/**
	 * Binds each Content to a comment row. The row shows the time, then the author's name and text
	 * joined as "name : text" with the name in red.
	 */
	class MyPingLunAdapter extends BaseAdapter {

		List<Content> list1;

		public MyPingLunAdapter(List<Content> list) {
			this.list1 = list;
		}

		public int getCount() {
			return list1.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.pinglun_adapter, null);
			} else {
				view = convertView;
			}
			TextView pinglun_time_adapter = (TextView) view
					.findViewById(R.id.pinglun_time_adapter);
			TextView pinglun_text_adapter = (TextView) view
					.findViewById(R.id.pinglun_text_adapter);
			pinglun_time_adapter.setText(list1.get(position).getContentTime());
			String nameString = list1.get(position).getShowName();
			// An empty or null name is replaced by the fallback label, so the span below always
			// has a name to cover.
			if (TextUtils.isEmpty(nameString)) {
				nameString = "佚名";
			}
			SpannableString mSpannableString = new SpannableString(nameString
					+ " : " + list1.get(position).getContent());
			// The span covers only the name's characters. For name "abc" and text "hi", the string
			// is "abc : hi" and indexes 0 to 3 turn red.
			mSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0,
					nameString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			pinglun_text_adapter.setText(mSpannableString);
			return view;
		}

	}
}
