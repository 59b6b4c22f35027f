/*
 * Shows the dynamics posted by the artist whose id the host DetailArtistActivity provides.
 * onCreateView reads that id, shows the add row only to that artist, and calls initData. The
 * initData callback either fills the list with a MadaPter1 and passes it to
 * AdapterUtils.setListViewHeight, or shows the center text view instead. setListViewHeight1 is a
 * separate height helper for lists backed by MadaPter2.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.adapter.MadaPter1;
import com.syrovio.auct.adapter.MadaPter2;
import com.syrovio.auct.entity.Dynamic;
import com.syrovio.auct.util.AdapterUtils;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class shaibaoFragment extends Fragment {
	private ListView mListView;
	private int id;// 当前作者的id
	private Context c;
	private MadaPter1 mp;
	private TextView center;
	private LinearLayout line_add;
	protected ProgressDialog pd;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, null);
		// The host must be a DetailArtistActivity; with any other activity this cast throws.
		DetailArtistActivity mDetailArtistActivity = (DetailArtistActivity) getActivity();
		id = mDetailArtistActivity.getArtistId();
		c = getActivity();
		line_add=(LinearLayout) view.findViewById(R.id.line_add);
		pd=DialogUtil.getProgressDialog(c);
		center = (TextView) view.findViewById(R.id.tv_center);
		mListView = (ListView) view.findViewById(R.id.mylist);
		System.out.println(id+"sssss"+UserUtil.getUserId());
		// 只有作者本人可见
		if(UserUtil.getUserId()==id){
		    	line_add.setVisibility(View.VISIBLE);
		    	System.out.println("走现实了");
		    	line_add.setOnClickListener(new OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    		}
		    	});
			}
		initData();
		return view;

	}

	public void setListViewHeight1(ListView listView) {
		// Expects a MadaPter2 adapter; when the list has no adapter, it is left unchanged.
		MadaPter2 listAdapter = (MadaPter2) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified measure specs, so each row reports the height it
			// wants.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights plus the dividers between rows: three rows of 100 px with 2 px dividers give
		// 300 + 2 × 2 = 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void initData() {
		Params params = new Params();
		System.out.println(id+"他的的id");
		// The artist id read in onCreateView is the only request parameter.
		params.put("memberId", id);
		Http.post("https://backend.example/mobile/selfListDynamic.action",
				params, new Response(pd) {

					@Override
					public void handleResult(JSONObject json) {
						System.out.println("wowowowowowowowowo"+json.toString());
						String result = json.optString("dynamicList");
						TypeToken<List<Dynamic>> typeToken = new TypeToken<List<Dynamic>>() {
						};
						Gson gson = new Gson();

						List<Dynamic> myList = gson.fromJson(result,
								typeToken.getType());
						System.out
								.println((myList == null ? 0 : myList.size()) + "网络获取的长度");
						// A missing dynamicList parses to null and is treated like an empty list:
						// the text view is shown instead.
						if (myList!=null&&myList.size()!=0) {
							center.setVisibility(View.INVISIBLE);
							mListView.setVisibility(View.VISIBLE);
							mp = new MadaPter1(c, myList,
									R.layout.paijiadongtai);
							mListView.setAdapter(mp);
							AdapterUtils.setListViewHeight(mListView,mp);
							
						} else {
							center.setVisibility(View.VISIBLE);
							// In the empty case the text view is made visible with its text set to
							// empty.
							center.setText("");
							mListView.setVisibility(View.GONE);

						}

					}
				});

	}
}
