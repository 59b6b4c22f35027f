package com.syrovio.auct.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.fragment.shaibaoFragment;
import com.syrovio.auct.fragment.shangpinFragment;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 艺术家主页：资料、关注，晒宝和作品两个tab
 */
public class DetailArtistActivity extends BaseHideRightButtonActivity {

	private int artistId;// 作者id
	private List<Product> list;// 作者的作品
	private ImageView user_photo, v;
	private TextView user_name, intro, fans, focus, works, guanzhu;
	private RadioGroup artist_radio;
	private boolean isFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_artist);
		initCenterTextView("艺术家");
		// The "member_id" extra must be a numeric string. parseInt throws if it is missing or not
		// a number.
		artistId = Integer.parseInt(getIntent().getStringExtra("member_id"));
		isFocus = "1".equals(getIntent().getStringExtra("force"));
		user_photo = (ImageView) findViewById(R.id.user_photo);
		v = (ImageView) findViewById(R.id.v);
		user_name = (TextView) findViewById(R.id.user_name);
		intro = (TextView) findViewById(R.id.intro);
		fans = (TextView) findViewById(R.id.fans);
		focus = (TextView) findViewById(R.id.focus);
		works = (TextView) findViewById(R.id.works);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		artist_radio = (RadioGroup) findViewById(R.id.artist_radio);
		guanzhu.setText(isFocus ? "已关注" : "关注");
		guanzhu.setOnClickListener(this);
		artist_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		initData();
	}

	private void initData() {
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("id", artistId);
		params.put("pageNo", 1);
		Http.post("https://auction.example/mobile/showDetailMember.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				// The artist's profile is the first element of result.member.
				User user = new Gson().fromJson(result.optJSONArray("member").optString(0), User.class);
				// list stays null until this response arrives, so getList() returns null before
				// then.
				list = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>() {
				}.getType());
				isFocus = "1".equals(result.optString("force"));
				guanzhu.setText(isFocus ? "已关注" : "关注");
				initCenterTextView(user.getShowName());
				user_name.setText(user.getShowName());
				intro.setText(TextUtils.isEmpty(user.getIntro()) ? "暂未介绍" : user.getIntro());
				fans.setText("粉丝 " + user.getFans());
				focus.setText("关注 " + user.getFocus());
				works.setText("作品 " + user.getWorksNum());
				v.setVisibility(user.getvFlag() == 1 ? View.VISIBLE : View.GONE);
				user_photo.setTag(R.string.image_round, true);
				ImageCache.setImageBitmap(mContext, user_photo, user.getPhoto(), R.drawable.defult_user_photo);
				// The tab is first built here, after list and the header are set. Later rebuilds
				// come from the radio listener.
				showTab(artist_radio.getCheckedRadioButtonId());
			}
		});
	}

	private void showTab(int checkedId) {
		// Any id other than shaibao, including -1 when nothing is checked, shows shangpinFragment.
		Fragment fragment = checkedId == R.id.shaibao ? new shaibaoFragment() : new shangpinFragment();
		// The response can arrive after onSaveInstanceState, when commit() would throw. This call
		// does not throw in that case.
		getSupportFragmentManager().beginTransaction().replace(R.id.artist_fragment, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Following requires a logged-in user. Taps on other views also return here.
		if (view.getId() != R.id.guanzhu || !UserUtil.checkLogin(mContext)) {
			return;
		}
		if (artistId == UserUtil.getUserId()) {
			ToastUtils.showToast("不能对自己关注");
			return;
		}
		Params params = new Params();
		params.put("memberId", UserUtil.getUserId());
		params.put("toMemberId", artistId);
		// Sends the opposite of the current state: "0" unfollows and "1" follows.
		params.put("focus", isFocus ? "0" : "1");
		Http.post("https://auction.example/mobile/fouceRelational.action", params, new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				// The local state flips only after a handled response, so a failed request leaves
				// the label unchanged.
				isFocus = !isFocus;
				ToastUtils.showToast(isFocus ? "关注成功" : "取消关注");
				guanzhu.setText(isFocus ? "已关注" : "关注");
				// Keeps the stored "guanzhu_about" count in step: +1 on follow, -1 on unfollow.
				SharedPreferencesUtil.put("guanzhu_about", SharedPreferencesUtil.getInt("guanzhu_about", 0) + (isFocus ? 1 : -1));
			}
		});
	}

	public int getArtistId() {
		return artistId;
	}

	public List<Product> getList() {
		return list;
	}
}
