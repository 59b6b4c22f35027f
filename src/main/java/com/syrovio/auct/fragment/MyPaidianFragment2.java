/*
 * Shows the signed-in member's orders from one server request and lets the user switch between
 * unfinished and completed ones. onCreateView inflates the layout and calls initdata. initdata
 * posts the member id, and its response callback splits the parsed orders by status into list_up
 * and list_down. The same callback installs two listeners. The radio-group listener hands one of
 * the two lists to the shared MyAdapter and rebinds it to the ListView, and the item-click
 * listener opens a different screen depending on the tapped order's status. Because both listeners
 * are attached inside the callback, the radio buttons and rows do nothing until the response has
 * arrived.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.syrovio.auct.activity.DingDanXinXi;
import com.syrovio.auct.activity.FuKuanTiXing;
import com.syrovio.auct.activity.WuLiuDingDan;
import com.syrovio.auct.activity.WuliuGenZong;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.ToastUtils;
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

/**
 * 我的订单
 */
@SuppressLint("ValidFragment")
public class MyPaidianFragment2 extends Fragment implements IConstants,IUrl,IMessage {
	private RadioGroup myorderradio;
	// 填充列表
	List<Order> list = new ArrayList<Order>();
	/**
	 * Orders whose status is not 4; shown by default and when the doing button is checked.
	 */
	List<Order> list_up= new ArrayList<Order>();
	/**
	 * Orders with status 4, shown when the done button is checked.
	 */
	List<Order> list_down= new ArrayList<Order>();
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}
	};
	public Activity mActivity;
	private TextView doing;
	private TextView done;
	/**
	 * Progress dialog handed to the Response callback; it is reassigned in onCreateView, so the
	 * request uses the one built there.
	 */
	protected ProgressDialog pd;
	private TextView onproduct;
		
	private ListView orderlist;
	private ListView orderlist2; // 展示列表
	private MyAdapter mAdapter1; // 订单列表适配器
	/**
	 * Filled from UserUtil at the start of initdata and sent as the memberId parameter.
	 */
	int userid;
	@Override
	public void onCreate(Bundle savedInstanceState) { // 新建
		mActivity = getActivity();
		pd = DialogUtil.getProgressDialog(getActivity());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { // 创建
		pd = DialogUtil.getProgressDialog(getActivity());
		View contentView = inflater.inflate(R.layout.ordermanager, null);
		myorderradio=(RadioGroup) contentView.findViewById(R.id.myorderradio);
		orderlist2 = (ListView) contentView.findViewById(R.id.orderlist); 
		onproduct= (TextView) contentView.findViewById(R.id.onproduct);
		// The empty-state text stays hidden unless the response contains no orders.
		onproduct.setVisibility(View.GONE);
		// Runs the request each time the view is created, so the split lists have to be reset
		// inside the callback.
		initdata();
		return contentView;
	}
	
	@Override	
	public void onResume(){
		super.onResume();
	}
	/**
	 * 填充数据
	 */
	private void initdata() {
		userid = UserUtil.getUserId();
		// Asks for page 1 only, with type 2; no other page is ever requested, so only what the
		// server returns for the first page is listed.
		Params params = new Params();
		params.put("memberId", userid + "");
		params.put("pageNo", "1");
		params.put("type", "2");
		System.out.println("userid++++++++++++++++"+userid);
		Http.post("https://shop.example/mobile/listOrder.action", params,new Response(pd) {
					@Override
					public void handleResult(JSONObject json) {
						Log.d("finishUserInfo", json.toString());
						System.out.println("json.toString()======="+json.toString()); 
						JSONObject result = json.optJSONObject("result");					
						// The orderList string is parsed as a JSON array of Order; list ends up
						// null when the field is absent, because optString then yields an empty
						// string, which Gson parses to null.
						list = new Gson().fromJson(result.optString("orderList"),new TypeToken<List<Order>>(){}.getType());
						if(list!=null && list.size()!=0){
							System.out.println(list.get(0).getOrderId()+"getOrderId()..................................");
						}
						// The split lists are fields that outlive a single request, so they are
						// cleared before refilling; without this a second load would list every
						// order twice.
						list_up.clear();
						list_down.clear();
						if(list!=null && list.size()!=0){
						// Example: statuses 0, 4, 3 put the first and third orders into list_up
						// and the second into list_down.
						for (int i = 0; i < list.size(); i++) {//循环将订单分成完成订单和未完成订单
							if(list.get(i).getStatus()==4){//交易成功
								list_down.add(list.get(i));
								
							}else{
								list_up.add(list.get(i));
								
							}
						}
						System.out.println(list_down.size()+"list_down.size()"+list_up.size()+"list_up.size()");
						}else{
							// With no orders at all the list is hidden and the empty-state text
							// shown; the radio listener below is still installed.
							orderlist2.setVisibility(View.GONE);
							onproduct.setVisibility(View.VISIBLE);
						}
						//判断单选按钮 是哪一个按钮
						System.out.println(list_down.size()+"down"+list_up.size()+"up");
						// Both cases reuse one adapter instance and only swap its backing list,
						// then call setAdapter again so the ListView rebuilds its rows from the
						// new list.
						myorderradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								switch (checkedId) {
								case R.id.doing://未完成订单
									//适配器为空建立适配器
									if (mAdapter1 == null) {
										mAdapter1 = new MyAdapter();
									}
									mAdapter1.AddData(list_up); // 适配器加入未完成订单
									orderlist2.setAdapter(mAdapter1); // 展示列表加入未完成订单
									break;
								
								case R.id.done:
									//适配器为空建立适配器
									if (mAdapter1 == null) {
										mAdapter1 = new MyAdapter();
									}
									mAdapter1.AddData(list_down); // 适配器加入已完成订单
									orderlist2.setAdapter(mAdapter1); // 展示列表加入已完成订单
									break;

								default:
									break;
								}
							}
						});
						// Shows unfinished orders at first; if there are none, no adapter is set
						// until a radio button is checked.
						if(list_up.size()>0){//加载默认的
							mAdapter1 = new MyAdapter();
							mAdapter1.AddData(list_up); // 适配器加入未完成订单
							orderlist2.setAdapter(mAdapter1); // 展示列表加入未完成订单
						}
						
						//跳转的详情页面
						orderlist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Reads from the adapter currently bound to the list, so position
								// indexes whichever of the two lists is on screen.
								MyAdapter adapter = (MyAdapter) parent.getAdapter();
								Intent intent;
								Bundle bundle;
								// Each handled status passes the tapped Order in the intent extras
								// under the key order; status 1 and any unlisted status open
								// nothing.
								switch (adapter.mlist.get(position).getStatus()) {// 根据状态 跳转不同页面

								case 0://未付款
									ToastUtils.showToast("待付款");
									intent=new Intent(getActivity(), FuKuanTiXing.class);
									bundle = new Bundle();
									bundle.putSerializable("order", adapter.mlist.get(position));
									intent.putExtras(bundle);	
									startActivity(intent);
									break;
								case 2://已付款
									ToastUtils.showToast("已付款");	
									intent=new Intent(getActivity(), WuLiuDingDan.class);
									bundle = new Bundle();
									bundle.putSerializable("order", adapter.mlist.get(position));
									intent.putExtras(bundle);	
									startActivity(intent);
									break;
								case 3:// 已发货
									ToastUtils.showToast("已发货");	
									intent=new Intent(getActivity(), WuliuGenZong.class);
									bundle = new Bundle();
									bundle.putSerializable("order", adapter.mlist.get(position));
									intent.putExtras(bundle);	
									startActivity(intent);
									break;
								case 4:// 交易成功
									ToastUtils.showToast("交易成功");	
									intent=new Intent(getActivity(), DingDanXinXi.class);
									bundle = new Bundle();
									bundle.putSerializable("order", adapter.mlist.get(position));
									intent.putExtras(bundle);	
									startActivity(intent);
									break;
								default:
									break;
								}
							}
						});
					}
				});
		
	}
	
	
	/**
	 * Row adapter over whichever order list AddData last received; it holds that list object
	 * itself, so later changes to list_up or list_down show up after the next rebind.
	 */
	class MyAdapter extends BaseAdapter {
		private ImageView order_doing_image;// 头像
		private TextView order_doing_time;// 时间
		private TextView order_doing_wuliu;// 物流
		private TextView order_doing_name;
		private TextView order_doing_people;
		private TextView order_doing_price;
		List<Order> mlist;
		
		
		/**
		 * Must be called before the adapter is set on a ListView, since getCount and getView read
		 * mlist directly.
		 */
		public void AddData(List<Order> list) { //添加数据
			mlist = list;
			System.out.println(mlist.size() +"adapter中的长度");
		}
		
		@Override
		public int getCount() { //得到数据总数
			return mlist.size();
		}

		@Override
		public Object getItem(int position) { //得到数据项
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) { //得到数据ID
			return position;
		}
		
		/**
		 * 根据位置设置背景颜色
		 * 参数1 view
		 * 参数2位置
		 * **/
		public void setBackground(View convertView, int position) {
			// Even positions use one selector and odd positions the other, so rows 0, 2 and 4
			// share one background and rows 1, 3 and 5 share the second.
			if (position%2==0) {
				convertView.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.selector_layout_too_shallow));
			}else {
				convertView.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.selector_layout_too_shallow_convert));
			}
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one and inflates a new row only
			// otherwise; the child views are looked up again on every call.
			if (convertView == null) { //要显示的列表项
				convertView = View.inflate(getActivity(), R.layout.listadapterdonging, null);
			}
			order_doing_image = (ImageView) convertView.findViewById(R.id.order_doing_image);
			order_doing_name = (TextView) convertView.findViewById(R.id.order_doing_name);
			order_doing_people = (TextView) convertView.findViewById(R.id.order_doing_people);
			order_doing_price = (TextView) convertView.findViewById(R.id.order_doing_price);
			order_doing_time = (TextView) convertView.findViewById(R.id.order_doing_time);
			order_doing_wuliu = (TextView) convertView.findViewById(R.id.order_doing_wuliu);
			Order order = mlist.get(position);
			
			System.out.println("aaaaa");
			// Loads the works picture through the image cache, with default_image_bg_1 as the
			// placeholder.
			ImageCache.setImageBitmap(getActivity(), order_doing_image, order.getWorksPicPath(),
					R.drawable.default_image_bg_1);
			System.out.println("000000");
			order_doing_name.setText(order.getWorksName());
			System.out.println("1111111");
			order_doing_people.setText(order.getShowName()); 
			System.out.println("22222222");
			order_doing_price.setText(order.getDealPrice()+""); 
			order_doing_time.setText(order.getCreateTime()); 
			// Maps statuses 0 to 4 to a label; any other status leaves the label with whatever
			// text the row view already had.
			switch (order.getStatus()) {// 根据状态显示订单状态文字
			case 0://未付款
				order_doing_wuliu.setText("待付款");
				break;
			case 1:
				order_doing_wuliu.setText("已付款");
				break;
			case 2:
				order_doing_wuliu.setText("待发货");
				break;
			case 3:// 已发货
				order_doing_wuliu.setText("已发货");
				break;
			case 4:// 交易成功
				order_doing_wuliu.setText("交易成功");
				break;
			default:
				break;
			}
				
			// Applied on every call because a recycled view may come from a row of the other
			// parity.
			setBackground(convertView, position);
			return convertView;
		}
	}
	
}
