/*
 * Lists messages stored in the local MessageDb and, when a message tied to a works item is tapped,
 * opens the related order's detail screen. onCreateView inflates the layout and calls initView.
 * initView runs initData before building the adapter, because initData is what fills msgs. A
 * MessageReceiver is created on the first resume, started again on later resumes and stopped on
 * every pause.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailOrderActivity;
import com.syrovio.auct.adapter.MsgItemAdapter;
import com.syrovio.auct.base.BaseActivity;
import com.syrovio.auct.base.BaseFragment;
import com.syrovio.auct.db.MessageDb;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.IMessage;
import com.syrovio.auct.entity.IUrl;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.receiver.MessageReceiver;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.UserUtil;

import java.util.List;

/**
 * 消息
 **/
@SuppressLint("ValidFragment")
public class MyPaidianFragment4 extends BaseFragment implements IConstants,IUrl,IMessage, View.OnClickListener{
	private ListView mListView;
	private MsgItemAdapter mAdapter;
	private MessageReceiver msgReceiver;
	protected ProgressDialog pd;
	private List<SocketMessage> msgs;
	Context mContext;
	private TextView mMsg;
	
	/**
	 * Both contexts are passed straight to BaseFragment.
	 */
	public MyPaidianFragment4(BaseActivity context, Context myContext) {
		super(context,myContext);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = DialogUtil.getProgressDialog(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated against the container for its layout parameters but not attached; the fragment
		// framework adds the returned view itself.
		mRootView = inflater.inflate(R.layout.main_msg, container, false);
		initView();
		return mRootView;
	}
	
	
	private void initView(){
		mMsg=(TextView) mRootView.findViewById(R.id.msg);
		mListView=(ListView) mRootView.findViewById(R.id.list_view);
		// When the user is not logged in, initData leaves msgs unassigned, so the adapter receives
		// whatever msgs already held.
		initData();
		mAdapter=new MsgItemAdapter(mContext,msgs);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SocketMessage sm=(SocketMessage) mAdapter.getItem(position);
				// Only messages with a positive works id lead anywhere; tapping any other message
				// does nothing.
				if(sm.getWorksId() > 0){
					Intent intent = new Intent(
							mContext,
							DetailOrderActivity.class);
					Bundle b = new Bundle();
					// The detail screen receives a new Order that carries only the message's order
					// id, under the key order_key.
					Order order=new Order();
					order.setOrderId(((SocketMessage)(mAdapter.getItem(position))).getOrderId());
					b.putSerializable("order_key", order);
					intent.putExtras(b);
					// 跳转到详情页面
					mContext.startActivity(intent);
				}
			}
		});
		
	}
	
	

	@Override
	public void onClick(View v) {
	}
	

	
	private void initData(){
		// Both the logged-out case and an empty database hide the list and put an explanation into
		// mMsg instead.
		if(!UserUtil.isLogin()){
			mMsg.setText("您还没有登录，请先登录！");
			mListView.setVisibility(View.GONE);
		}else{//查询数据库
			MessageDb messageDb=new MessageDb();
			msgs=messageDb.getAll();
			if(msgs.size() == 0){//没有记录
				mMsg.setText("目前还没有消息信息！");
				mListView.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume only constructs the receiver; later resumes call start on the existing
		// one, which onPause stopped.
		if(msgReceiver == null){
			msgReceiver=new MessageReceiver(new ImageView(mContext),mContext,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
				}
			});
		}else{
			msgReceiver.start();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(msgReceiver != null){
			msgReceiver.stop();
		}
	}
}
