/*
 * Shows the stored socket messages in a list, or a notice instead of the list when the user is not
 * logged in or no messages are stored. The root view is inflated once and reused; initView looks
 * up the views, loads messages through initData and binds a new MsgItemAdapter. A MessageReceiver
 * is built on the first resume, started on later resumes and stopped on pause; each message its
 * Handler receives is kept in msg_my and triggers a full reload through initView.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.MsgItemAdapter;
import com.syrovio.auct.db.MessageDb;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.receiver.MessageReceiver;
import com.syrovio.auct.util.UserUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class MsgFragment extends Fragment implements View.OnClickListener {
	private View mRootView;

	private Context mContext;

	private TextView mMsg;

	SocketMessage msg_my = new SocketMessage();

	private ListView mListView;
	private MsgItemAdapter mAdapter;
	private MessageReceiver msgReceiver;
	private List<SocketMessage> msgs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.main_msg, container, false);
		}
		// A reused root may still be attached to the container of an earlier view, and a view can
		// have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		initView();
		return mRootView;
	}

	private void initView() {
		mMsg = (TextView) mRootView.findViewById(R.id.msg);
		mListView = (ListView) mRootView.findViewById(R.id.list_view);
		// initData must run before the adapter is built because it fills msgs, which the adapter
		// is given.
		initData();
		mAdapter = new MsgItemAdapter(mContext, msgs);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SocketMessage msg = (SocketMessage) mAdapter.getItem(position);
				if (msg.getWorksId() > 0) {
					if (msg.getType().equals("101")) {

					}
				}
			}
		});
	}

	private void initData() {
		// When not logged in, the list is hidden, a login notice is shown and msgs is not loaded
		// here.
		if (!UserUtil.isLogin()) {
			mMsg.setText("您还没有登录，请先登录！");
			mListView.setVisibility(View.GONE);
		} else {
			MessageDb messageDb = new MessageDb();
			msgs = messageDb.getAll();
			// getAll is expected to return a list, since size is called on it directly; an empty
			// list hides the list and shows a no-messages notice.
			if (msgs.size() == 0) {
				mMsg.setText("目前还没有消息信息！");
				mListView.setVisibility(View.GONE);
			} else
				mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (msgReceiver == null) {
			// The no-argument Handler is bound to the looper of the thread running onResume, so
			// handleMessage can update views; msg.obj must be a SocketMessage or the cast fails.
			msgReceiver = new MessageReceiver(new ImageView(mContext), mContext, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					msg_my = (SocketMessage) msg.obj;
					initView();
				}
			});
		} else {
			msgReceiver.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (msgReceiver != null) {
			msgReceiver.stop();
		}
	}
}
