/*
 * Shows the logged-in member's works in one list that switches between on-shelf items (type "0")
 * and off-shelf items (type "1") through a radio group. Each list is fetched by a POST to the same
 * listShelvesWorks endpoint and drawn by its own adapter. onCreateView wires the radio listener
 * and then calls initData, so the on-shelf list loads first. Tapping a row opens MyZuoPin for a
 * result and records which list it came from (shang) and its row (index). onActivityResult later
 * uses those shared fields to drop that entry and refresh the matching adapter.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.MyZuoPin;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.util.AuctionDateUtil;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPaidianFragment1 extends Fragment implements IConstants, IUrl, IMessage {

	/**
	 * Radio group whose checked button picks which list is requested and shown.
	 */
	private RadioGroup mylot;
	public Activity mActivity;
	/**
	 * Records the selected tab: 0 for on-shelf, 1 for off-shelf.
	 */
	private int rb;
	private ListView paidianlist;
	private TextView onproduct;
	/** 定义当前的上架个数 */
	private int count;
	/**
	 * Deserialized worksList of the last on-shelf response; its positions match the list rows, so
	 * click handlers and onActivityResult index into it directly.
	 */
	private List<Product> list_shang;
	/**
	 * Deserialized worksList of the last off-shelf response, indexed the same way as list_shang.
	 */
	private List<Product> list_xia;
	/**
	 * Handed to every Response so a single dialog serves all requests.
	 */
	protected ProgressDialog pd;
	private TextView xiajia;
	private MyAdapter mAdapter1;
	MyAdapter_xia mAdapter2;
	/**
	 * Which list the last opened row came from; true means on-shelf. It starts true so a row
	 * opened from the initial initData load takes the on-shelf branch in onActivityResult.
	 */
	private boolean shang = true;
	/**
	 * Row position of the last opened item, removed from the chosen list when MyZuoPin returns
	 * data.
	 */
	private int index = 0;

	protected int userid;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		rb = 0;
		// Built once here, before onCreateView, because each request made later passes this dialog
		// to its Response.
		pd = DialogUtil.getProgressDialog(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.managermylot, null);
		mylot = (RadioGroup) contentView.findViewById(R.id.mylot);
		onproduct = (TextView) contentView.findViewById(R.id.onproduct);
		paidianlist = (ListView) contentView.findViewById(R.id.paidianlist);

		mylot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both cases send the same request and differ only in the type parameter, the list
				// field filled and the adapter used.
				switch (checkedId) {
				case R.id.shangjia:
					rb = 0;
					userid = UserUtil.getUserId();
					RequestParams params = new RequestParams();
					params.put("memberId", String.valueOf(userid));
					params.put("type", "0");
					Http.post("https://auction.example/mobile/listShelvesWorks.action", params,
							new Response(pd) {
								@Override
								public void handleResult(JSONObject json) {
									Log.d("finishUserInfo", json.toString());
									System.out.println("json.toString()"
											+ json.toString());
									JSONObject result = json
											.optJSONObject("result");
									// The server's count, not the list size, decides whether the
									// on-shelf list or the empty-state text is shown.
									count = result.optInt("count");
									// The anonymous TypeToken subclass keeps the generic type
									// List<Product>, so Gson builds Product elements instead of
									// plain maps.
									list_shang = new Gson().fromJson(
											result.optString("worksList"),
											new TypeToken<List<Product>>() {
											}.getType());
									if (count > 0) {

										onproduct.setVisibility(View.INVISIBLE);
										paidianlist.setVisibility(View.VISIBLE);
										mAdapter1 = new MyAdapter(list_shang);
										paidianlist.setAdapter(mAdapter1);
										// The listener is set again after each load so that it
										// reads the list_shang of the latest response.
										paidianlist
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														Intent intent = new Intent(
																getActivity(),
																MyZuoPin.class);
														Bundle bundle = new Bundle();
														bundle.putSerializable(
																"Product",
																list_shang
																		.get(position));
														bundle.putBoolean(
																"shang", true);
														intent.putExtras(bundle);
														// Request code 1 is not checked in onActivityResult;
														// any non-null returned Intent triggers removal of
														// the row.
														startActivityForResult(
																intent, 1);
														shang = true;
														index = position;
													}
												});
									} else {
										paidianlist.setVisibility(View.INVISIBLE);
										onproduct.setVisibility(View.VISIBLE);
										onproduct.setText("没有上架商品");
									}
								}
							});
					break;
				case R.id.xiajia:
					rb = 1;
					userid = UserUtil.getUserId();
					RequestParams params1 = new RequestParams();
					params1.put("memberId", String.valueOf(userid));
					params1.put("type", "1");
					Http.post("https://auction.example/mobile/listShelvesWorks.action", params1, new Response(
							pd) {
						@Override
						public void handleResult(JSONObject json) {
							Log.d("finishUserInfo", json.toString());
							System.out.println("json.toString()"
									+ json.toString());
							JSONObject result = json.optJSONObject("result");
							count = result.optInt("count");
							list_xia = new Gson().fromJson(
									result.optString("worksList"),
									new TypeToken<List<Product>>() {
									}.getType());
							// Unlike the on-shelf case, the empty check here uses the parsed list
							// size rather than count.
							int size = list_xia.size();
							if (size > 0) {
								onproduct.setVisibility(View.INVISIBLE);
								paidianlist.setVisibility(View.VISIBLE);
							} else {
								paidianlist.setVisibility(View.INVISIBLE);
								onproduct.setVisibility(View.VISIBLE);
								onproduct.setText("没有下架商品");
							}

							// The adapter is set even when the list is empty, so rows from the
							// previous tab are cleared.
							mAdapter2 = new MyAdapter_xia(list_xia);
							paidianlist.setAdapter(mAdapter2);

							paidianlist
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											Intent intent = new Intent(
													getActivity(),
													MyZuoPin.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("Product",
													list_xia
															.get(position));
											bundle.putBoolean("shang", false);
											intent.putExtras(bundle);
											startActivityForResult(intent, 1);
											shang = false;
											index = position;
										}
									});
						}
					});
					break;
				}
			}
		});
		initData();
		return contentView;
	}

	/**
	 * Loads the on-shelf list when the view is created, matching the shangjia case. When count is
	 * 0, the list is hidden but onproduct keeps whatever text its layout gives it.
	 */
	private void initData() {
		userid = UserUtil.getUserId();
		RequestParams params = new RequestParams();
		params.put("memberId", String.valueOf(userid));
		params.put("type", "0");
		Http.post("https://auction.example/mobile/listShelvesWorks.action", params, new Response(
				pd) {
			@Override
			public void handleResult(JSONObject json) {
				Log.d("finishUserInfo", json.toString());
				System.out.println("json.toString()" + json.toString());
				JSONObject result = json.optJSONObject("result");
				count = result.optInt("count");
				list_shang = new Gson().fromJson(
						result.optString("worksList"),
						new TypeToken<List<Product>>() {
						}.getType());
				System.out.println(count + "countcountcountcount");
				if (count > 0) {
					System.out.println("1111111111111111111111");
					onproduct.setVisibility(View.INVISIBLE);
					paidianlist.setVisibility(View.VISIBLE);
					mAdapter1 = new MyAdapter(list_shang);
					paidianlist.setAdapter(mAdapter1);
					paidianlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getActivity(),
									MyZuoPin.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("Product", list_shang
									.get(position));
							bundle.putBoolean("shang", true);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
							index = position;
						}
					});
				} else {
					paidianlist.setVisibility(View.INVISIBLE);
					onproduct.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Only a non-null data Intent has an effect; requestCode and resultCode are not read. Example:
	 * if row 2 of a five-item on-shelf list was opened, list_shang drops to four items, and
	 * handing the same list back to the adapter redraws without that row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (shang) {
				list_shang.remove(index);
				mAdapter1.addList(list_shang);
			} else {
				list_xia.remove(index);
				mAdapter2.addList(list_xia);
			}
		}
	}

	/**
	 * Draws on-shelf works. sellType 0 uses the listadaptershang layout, which shows current
	 * price, base price, a time text and the begin time. Any other sellType uses
	 * listadaptershang1, which shows only the name, image, base price and begin time.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * These view fields are overwritten on every getView call, so they only hold the views of
		 * the last row drawn.
		 */
		private TextView shangchuantime;
		private TextView zuopindijia;
		private TextView zuopinmingzi;
		private TextView zuopintime;
		private TextView zuopinxianjia;
		private List<Product> list;

		public MyAdapter(List<Product> list) {
			this.list = list;
		}

		/**
		 * Swaps the backing list reference and asks the ListView to redraw, which is how
		 * onActivityResult shows a removal.
		 */
		public void addList(List<Product> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView zuopin;

			View v;
			// convertView is never reused. A fresh row is inflated on each call because the layout
			// depends on the item's sellType.
			if (list.get(position).getSellType() == 0) {

				v = View.inflate(getActivity(), R.layout.listadaptershang, null);
				zuopin = (ImageView) v.findViewById(R.id.zuopintupian);
				zuopinmingzi = (TextView) v.findViewById(R.id.zuopinmingzi);
				zuopindijia = (TextView) v.findViewById(R.id.zuopindijia);
				zuopinxianjia = (TextView) v.findViewById(R.id.zuopinxianjia);
				zuopintime = (TextView) v.findViewById(R.id.zuopintime);
				shangchuantime = (TextView) v.findViewById(R.id.shangchuantime);

				ImageCache.setImageBitmap(getActivity(), zuopin,
						list.get(position).getWorksPicPath(),
						R.drawable.home_1);
				zuopinmingzi.setText(list.get(position).getWorksName());
				zuopinxianjia.setText(String.valueOf(list.get(position)
						.getCurrentPrice()));
				zuopindijia.setText(String.valueOf(list.get(position)
						.getWorksBasePrice()));
				// The time text is computed from the whole Product rather than from a single
				// field.
				zuopintime.setText(AuctionDateUtil.getShowMisTime(list.get(
						position)));
				shangchuantime.setText(String.valueOf(list.get(position)
						.getAuctionBeginTime()));

			} else {
				v = View.inflate(getActivity(), R.layout.listadaptershang1,
						null);
				zuopin = (ImageView) v.findViewById(R.id.zuopintupian);
				zuopinmingzi = (TextView) v.findViewById(R.id.zuopinmingzi);
				zuopindijia = (TextView) v.findViewById(R.id.zuopindijia);
				shangchuantime = (TextView) v.findViewById(R.id.shangchuantime);
				zuopinmingzi.setText(list.get(position).getWorksName());
				ImageCache.setImageBitmap(getActivity(), zuopin,
						list.get(position).getWorksPicPath(),
						R.drawable.home_1);
				System.out.println("list1111111111111111.get(position).getWorksBasePrice("
						+ list.get(position).getWorksBasePrice());
				zuopindijia.setText(String.valueOf(list.get(position)
						.getWorksBasePrice()));
				shangchuantime.setText(String.valueOf(list.get(position)
						.getAuctionBeginTime()));
			}
			return v;
		}
	}

	/**
	 * Draws off-shelf works with one layout for every row. The label text depends on sellType, and
	 * row backgrounds alternate.
	 */
	class MyAdapter_xia extends BaseAdapter {

		private List<Product> list;
		private TextView zuopindijia, zuopinmingzi, zuopinguige,
				zuopinchuanjiantime, zuopinleixing;
		/** 图片 */
		private ImageView tupian;

		public MyAdapter_xia(List<Product> list) {
			this.list = list;
		}

		/**
		 * 添加
		 * 
		 * @param list
		 */
		public void addList(List<Product> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem and getItemId return fixed values; the click handler reads list_xia directly
			// and never uses them.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * 设置背景颜色
		 * 
		 * @param view
		 */
		public void setBackground(View view, int position) {
			// Alternates by parity: even positions get selector_layout_too_shallow and odd ones
			// its _convert variant, so position 3 gets the _convert drawable.
			if (position % 2 == 0) {
				view.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.selector_layout_too_shallow));
			} else {
				view.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(
								R.drawable.selector_layout_too_shallow_convert));
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Recycling works here because every row shares the listadapterxia layout. The child
			// views are looked up again on each call because no holder is kept.
			if (convertView == null) {
				v = View.inflate(getActivity(), R.layout.listadapterxia, null);
			} else {
				v = convertView;
			}
			tupian = (ImageView) v.findViewById(R.id.zuopin);
			zuopinmingzi = (TextView) v.findViewById(R.id.zuopinmingzi);
			zuopinleixing = (TextView) v.findViewById(R.id.zuopinleixing);
			zuopindijia = (TextView) v.findViewById(R.id.zuopindijia);
			zuopinguige = (TextView) v.findViewById(R.id.zuopinguige);
			zuopinchuanjiantime = (TextView) v
					.findViewById(R.id.zuopinchuanjiantime);

			ImageCache.setImageBitmap(getActivity(), tupian,
					list.get(position).getWorksPicPath(), R.drawable.home_1);
			zuopinmingzi.setText(list.get(position).getWorksName());
			if (list.get(position).getSellType() == 0) {
				zuopinleixing.setText("底价");
			} else {
				zuopinleixing.setText("一口价");
			}
			zuopindijia.setText(String.valueOf(list.get(position)
					.getWorksBasePrice()));
			zuopinguige.setText(list.get(position).getWorksSize());
			zuopinchuanjiantime.setText(String.valueOf(list.get(position)
					.getAuctionBeginTime()));
			// The background is set on every call because a recycled row may still carry the other
			// parity's drawable.
			setBackground(v, position);

			return v;

		}
	}
}
