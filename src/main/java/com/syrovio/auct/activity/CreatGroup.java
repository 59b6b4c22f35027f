/*
 * Lets the user create a new group, or edit an existing one when an updatagroup arrives under the
 * "group" intent extra. A picked camera bitmap goes to the system crop action, and the cropped
 * result is shown round in the avatar view and saved to the photo file. The button checks the
 * name, the intro and, for a new group only, the photo, then posts them as form parameters. On the
 * server's reply the returned group is put into the group map held by DemoContext, and the screen
 * moves on to TongXunLu.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.DemoContext;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.updatagroup;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CreatGroup extends BaseHideRightButtonActivity {

	// 照片文件，取消此操作后为null
	private File photo = null;
	// 群名字
	private EditText et_group_name;
	/**
	 * Group introduction; both branches refuse to post while it is empty.
	 */
	private EditText et_group_intro;
	// 群图片
	private ImageView iv_group_photo;
	// 是否为编辑已有的群
	boolean havaId = false;
	private TextView creat;
	/**
	 * Rebuilt from the shared group map plus the returned group each time a request succeeds.
	 */
	private List<RongIMClient.Group> groups;
	/**
	 * Group being edited, read from the intent; null when creating, in which case havaId stays
	 * false.
	 */
	private updatagroup ug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_create_mygroup);
		initCenterTextView(R.string.activity_title_creatgroup);
		// havaId must be set before initView and initData run, since both branch on it for the
		// button text and the prefilled fields.
		ug = (updatagroup) getIntent().getSerializableExtra("group");
		if (ug != null) {
			havaId = true;
		}

		initView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the crop intent started in getCameraPic; because return-data is true, the
		// cropped bitmap comes back inline as the "data" extra.
		case 10002:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					ImageCache.setImageBitmap(mContext, bitmap, iv_group_photo, R.drawable.defult_user_photo);
					DrawableUtil.setRoundBitmap(iv_group_photo);
					// photo stays null until a crop succeeds, and a new group cannot be submitted
					// without it.
					photo = DrawableUtil.saveFile(bitmap);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void getCameraPic(Bitmap bitmap) {
		super.getCameraPic(bitmap);
		// The bitmap is inserted into the media store so the crop action gets a content Uri to
		// read from.
		String pathUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
		Uri imgUri = Uri.parse(pathUrl);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imgUri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect 1:1 with output 100 by 100 asks for a square 100x100 crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10002);
	}

	private void initData() {
		if (havaId) {
			et_group_name.setText(ug.getName());
			et_group_intro.setText(ug.getIntro());
			iv_group_photo.setTag(R.string.image_round, true);
			ImageCache.setImageBitmap(mContext, iv_group_photo, ug.getPhoto(), R.drawable.defult_user_photo);
		}
		iv_group_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPickDialog();
			}
		});
		creat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Params params = new Params();
				// Edit branch: name and intro are required, but the photo is optional; without a
				// new crop the pics field is left out of the request.
				if (havaId) {
					if (et_group_name.getText().toString() != null && !"".equals(et_group_name.getText().toString()) && !et_group_intro.getText().toString().equals("")) {
						params.put("intro", et_group_intro.getText().toString());
						params.put("id", ug.getId());
						params.put("memberId", UserUtil.getUserId());
						params.put("name", et_group_name.getText().toString());
						if (photo != null) {
							try {
								params.put("pics", photo);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
						Http.post("https://api.example/mobile/updateGroup.action", params, new Response(pd) {
							@Override
							public void handleResult(JSONObject json) {
								System.out.println(json.toString() + "群更新");
								// The reply carries the saved group as a JSON string under
								// "group", which is parsed into mGroup.
								mGroup gro = new Gson().fromJson(json.optString("group"), mGroup.class);

								if (DemoContext.getInstance() != null) {

									HashMap<String, RongIMClient.Group> groupM = DemoContext.getInstance().getGroupMap();
									groups = new ArrayList<>();
									for (RongIMClient.Group group : groupM.values()) {
										groups.add(group);
									}
									RongIMClient.Group g = new RongIMClient.Group(gro.getId(), gro.getName(), gro.getPhoto());
									groups.add(g);

									// The map is keyed by group id, so an edited group replaces
									// its old entry while a new group adds one; for example,
									// editing group 7 leaves the map size unchanged.
									groupM.put(g.getId(), g);

									System.out.println(groupM.size() + "groupM.size()groupM.size()groupM.size()");

									DemoContext.getInstance().setGroupMap(groupM);

									// Here the screen leaves only after a reply arrives and only
									// when DemoContext exists; otherwise the user stays on this
									// screen.
									Intent intent = new Intent(CreatGroup.this, TongXunLu.class);
									startActivity(intent);
									finish();
								}
							}
						});
					} else {
						ToastUtils.showToast("请输入群名字和头像和介绍");
					}
				} else {
					// Create branch: name, intro and a cropped photo are all required; if any is
					// missing, only the toast is shown.
					if (et_group_name.getText().toString() != null && !"".equals(et_group_name.getText().toString()) && null != photo && !et_group_intro.getText().toString().equals("")) {
						params.put("memberId", UserUtil.getUserId());
						if (TextUtils.isEmpty(et_group_intro.getText().toString())) {
							ToastUtils.showToast("请输入群介绍");
						} else {
							params.put("intro", et_group_intro.getText().toString());
							try {
								params.put("pics", photo);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							params.put("name", et_group_name.getText().toString());
							Http.post("https://api.example/mobile/createGroup.action", params, new Response(pd) {
								@Override
								public void handleResult(JSONObject json) {
									System.out.println(json.toString());
									mGroup gro = new Gson().fromJson(json.optString("group"), mGroup.class);

									if (DemoContext.getInstance() != null) {

										HashMap<String, RongIMClient.Group> groupM = DemoContext.getInstance().getGroupMap();

										groups = new ArrayList<>();
										for (RongIMClient.Group group : groupM.values()) {
											groups.add(group);
										}
										RongIMClient.Group g = new RongIMClient.Group(gro.getId(), gro.getName(), gro.getPhoto());
										groups.add(g);

										groupM.put(g.getId(), g);

										System.out.println(groupM.size() + "groupM.size()groupM.size()groupM.size()");

										DemoContext.getInstance().setGroupMap(groupM);

									}
								}
							});
							// In this branch navigation runs right after the request is posted,
							// without waiting for the reply.
							Intent intent = new Intent(CreatGroup.this, TongXunLu.class);
							startActivity(intent);
							finish();

						}
					} else {
						ToastUtils.showToast("请输入群名字和头像和介绍");
					}
				}
			}
		});
	}

	private void initView() {
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		et_group_intro = (EditText) findViewById(R.id.et_group_intro);
		iv_group_photo = (ImageView) findViewById(R.id.iv_group_photo);
		TextView tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		// Calls getShowName on the result of getUser without a null check, so a logged-in user is
		// assumed here.
		tv_person_name.setText("创建人：" + UserUtil.getUser().getShowName());
		creat = (TextView) findViewById(R.id.creat);
		// When editing, the button is relabelled as save changes; when creating, it keeps the
		// layout's text.
		if (havaId) {
			creat.setText("保存更改");
		}

	}

}
