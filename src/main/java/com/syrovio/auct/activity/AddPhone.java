package com.syrovio.auct.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.CommonAdapter;
import com.syrovio.auct.adapter.ViewHolder;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加通讯录好友: 查出手机通讯录中已注册的用户, 可关注
 */
public class AddPhone extends BaseHideRightButtonActivity {

	private TextView center;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_list);
		initCenterTextView(R.string.activity_title_addtongxunlufriends);
		center = (TextView) findViewById(R.id.center);
		lv = (ListView) findViewById(R.id.list_view);
		loadData();
	}

	/**
	 * Reads every phone number in the device contacts and sends them in one request. If the cursor
	 * is null or has no rows, no request is made.
	 */
	private void loadData() {
		StringBuilder mobiles = new StringBuilder();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Only digits are kept, so spaces, dashes and a leading "+" are dropped before the
				// length check.
				String n = cursor.getString(0).replaceAll("[^0-9]", "");
				// Numbers longer than 11 digits keep their last 11. For example "+86
				// 138-0013-8000" becomes "8613800138000" (13 digits), which is cut to
				// "13800138000". Every number is followed by a comma, including the last one.
				mobiles.append(n.length() > 11 ? n.substring(n.length() - 11) : n).append(",");
			}
			cursor.close();
		}
		if (mobiles.length() == 0) {
			center.setText("通讯录中没有联系人");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("mobiles", mobiles.toString());
		Http.post("https://auction.example/mobile/getMobileRelational.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				List<FenSi> list = new Gson().fromJson(json.optString("memberList"),
						new TypeToken<List<FenSi>>() {
						}.getType());
				if (list == null || list.size() == 0) {
					center.setText("通讯录中的朋友还没有注册");
					return;
				}
				lv.setAdapter(new CommonAdapter<FenSi>(mContext, list, R.layout.txl_item) {
					@Override
					public void convert(ViewHolder helper, final FenSi item) {
						helper.setImageByUrl(R.id.user_photo, item.getPhoto(), R.drawable.defult_user_photo);
						helper.setText(R.id.lv_name, item.getShowName());
						final TextView guanzhu = (TextView) helper.getView(R.id.guanzhu);
						guanzhu.setText(item.getFocus() == 0 ? "关注" : "已关注");
						// Rows are reused by the adapter, so the listener is always set, to null
						// for followed rows. Otherwise a recycled row could keep another row's
						// follow action.
						guanzhu.setOnClickListener(item.getFocus() != 0 ? null : new OnClickListener() {
							@Override
							public void onClick(View v) {
								doFocus(guanzhu, item);
							}
						});
					}
				});
			}
		});
	}

	private void doFocus(final TextView guanzhu, final FenSi item) {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("toMemberId", item.getMemberId());
		params.put("focus", "1");
		Http.post("https://auction.example/mobile/fouceRelational.action", params, new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				// The item is updated as well as the view, so the row still shows the followed
				// state when it is bound again.
				item.setFocus(1);
				guanzhu.setText("已关注");
				guanzhu.setOnClickListener(null);
			}
		});
	}
}
