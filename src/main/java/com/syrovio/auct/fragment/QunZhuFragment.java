package com.syrovio.auct.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.DemoContext;
import com.syrovio.auct.R;
import com.syrovio.auct.adapter.CommonAdapter;
import com.syrovio.auct.adapter.ViewHolder;
import com.syrovio.auct.entity.MyGroup;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录: 我的群组
 */
public class QunZhuFragment extends Fragment {
	private ProgressDialog pd;
	private TextView center;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.txl_list, null);
		center = (TextView) view.findViewById(R.id.center);
		mListView = (ListView) view.findViewById(R.id.list_view);
		pd = DialogUtil.getProgressDialog(getActivity());
		loadData();
		return view;
	}

	private void loadData() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		Http.post("https://auction.example/mobile/listGroup.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// Gson returns null for a missing groupList, which is read as "", so the empty
				// check below covers that case too.
				final List<MyGroup> list = new Gson().fromJson(json.optString("groupList"),
						new TypeToken<List<MyGroup>>() {
						}.getType());
				// With no groups the list gets no adapter and no click listener; only the hint
				// text is set.
				if (list == null || list.size() == 0) {
					center.setText("还没有加入群组");
					return;
				}
				// 群资料页从这里取群名
				for (MyGroup g : list) {
					// Entries are only added here and never removed, so groups that were left stay
					// in the map.
					DemoContext.getInstance().getGroupMap().put(g.getGroupId(),
							new RongIMClient.Group(g.getGroupId(), g.getGroupName(), g.getGroupPhoto()));
				}
				// The adapter and the click handler share the same list, so a tapped position
				// indexes the right group.
				mListView.setAdapter(new CommonAdapter<MyGroup>(getActivity(), list, R.layout.txl_item) {
					@Override
					public void convert(ViewHolder helper, MyGroup item) {
						helper.setImageByUrl(R.id.user_photo, item.getGroupPhoto(), R.drawable.defult_user_photo);
						helper.setText(R.id.lv_name, item.getGroupName());
						// Group rows reuse the contact row layout, so its follow button is hidden.
						helper.setViewVisible(R.id.guanzhu, View.GONE);
					}
				});
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 群聊 (其右上角进群资料)
						if (SharedPreferencesUtil.getBoolean("isLoadingRongYun")) {
							RongIM.getInstance().startGroupChat(getActivity(), list.get(position).getGroupId(), list.get(position).getGroupName());
						} else {
							ToastUtils.showToast("未链接成功！");
						}
					}
				});
			}
		});
	}
}
