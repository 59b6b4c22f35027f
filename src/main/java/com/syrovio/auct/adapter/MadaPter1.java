/*
 * Binds Dynamic posts into CommonAdapter rows: avatar, works image, headline, time, author name,
 * praise and comment counts, plus icons for praised, linked item and verified. Tapping the comment
 * icon, works image or avatar opens XiangxiPingLun, Dynamic_XiangQing or DetailArtistActivity with
 * the post or member id. Tapping the praise icon posts to addZanComment, and on code "200" the
 * count is raised both on screen and in the item. For the current user's own posts a delete button
 * opens a confirm dialog, which posts to delDynamic and then removes the item from the inherited
 * list.
 */
package com.syrovio.auct.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.activity.Dynamic_XiangQing;
import com.syrovio.auct.activity.XiangxiPingLun;
import com.syrovio.auct.entity.Dynamic;
import com.syrovio.auct.util.SharedPreferencesUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;

import java.util.List;

import org.json.JSONObject;

public class MadaPter1 extends CommonAdapter<Dynamic> {
	/**
	 * This is set by builder.show() in the delete handler and dismissed by both dialog buttons.
	 * One field serves every row, so it holds the most recently shown dialog.
	 */
	private AlertDialog dialog;

	public MadaPter1(Context context, List<Dynamic> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final Dynamic item) {
		helper.setImageByUrl(R.id.user_photo, item
				.getPhoto(), R.drawable.defult_user_photo);
		// Resource 0 clears the icon. Both branches are needed because a recycled row may still
		// show the previous post's praised icon.
		if (item.getPraise() == 1) {
			helper.setImageResource(R.id.jiazan, R.drawable.icon_header);
		} else {
			helper.setImageResource(R.id.jiazan, 0);
		}
		// GONE frees the space of the linked-item icon when commodity1 is 0.
		if (item.getCommodity1() == 0) {
			helper.setViewVisible(R.id.guanlian, View.GONE);
		} else {
			helper.setViewVisible(R.id.guanlian, View.VISIBLE);
		}
		helper.setText(R.id.headline, item.getHeadLine());
		// INVISIBLE keeps the verified icon's space, so the layout does not shift between verified
		// and plain authors.
		if (item.getVflag() == 1) {
			helper.setViewVisible(R.id.v, View.VISIBLE);
		} else {
			helper.setViewVisible(R.id.v, View.INVISIBLE);
		}
		helper.setText(R.id.time_fabu, item.getCreatetime());
		helper.setText(R.id.people_name, item.getShowname());
		helper.setText(R.id.number_zan,
				String.valueOf(item.getPraisesum()));
		helper.setText(R.id.mypinglun_number, String.valueOf(item.getCommentsum()));

		helper.setImageByUrl(R.id.worksimage, item.getPhoto1());

		helper.getView(R.id.mypinglun).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								XiangxiPingLun.class);
						intent.putExtra("dynamicId", item.getDynimicid());
						context.startActivity(intent);
					}
				});
		
		helper.getView(R.id.worksimage).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, Dynamic_XiangQing.class);
				i.putExtra("id", item.getDynimicid());
				// isfromDontai is sent as true here, while the same tap in MadaPter2 sends no such
				// extra.
				i.putExtra("isfromDontai", true);
				context.startActivity(i);
			}
		});
		helper.getView(R.id.user_photo).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DetailArtistActivity.class);
						intent.putExtra("member_id", item.getMemberid());
						context.startActivity(intent);
					}
				});

		helper.getView(R.id.jiazan).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 加赞
				Params params = new Params();
				params.put("dynamicId", item.getDynimicid());
				params.put("memberId", UserUtil.getUserId());
				Http.post("https://auction.example/mobile/addZanComment.action",
						params, new Response(pd) {

							@Override
							public void handleResult(JSONObject json) {
								// Only code "200" counts as success. optString gives "" for a
								// missing code, so a missing code also leads to the failure toast.
								if ("200".equals(json.optString("code"))) {
									ToastUtils.showToast("加赞成功");
									// The new count is getPraisesum() + 1, read before the item is
									// updated; for example a stored 4 is shown as 5 and then saved
									// as 5.
									helper.setText(
											R.id.number_zan,
											String.valueOf(item
													.getPraisesum() + 1));
									// Looks up the parent of the v icon, cast to LinearLayout, and
									// rewrites any child with id number_zan to the same new count.
									LinearLayout view = (LinearLayout) helper.getView(R.id.v).getParent();
									for (int i = 0; i < view.getChildCount(); i++) {
										if (view.getChildAt(i).getId() == R.id.number_zan) {
											TextView tView = (TextView) view.getChildAt(i);
											tView.setText(String.valueOf(item
													.getPraisesum() + 1));
										}
									}
									// Updating the item makes later rebinds show the praised icon
									// and the raised count.
									item.setPraise(1);
									item.setPraisesum(item.getPraisesum() + 1);
									
								} else {
									ToastUtils.showToast("加赞失败");
								}
							}

						});

			}
		});
		// Compares as strings, so a user id of 42 matches a memberid of "42".
		if (item.getMemberid().equals(
				UserUtil.getUser().getId() + "")) {
			helper.getView(R.id.delect).setVisibility(View.VISIBLE);

			helper.getView(R.id.delect).setOnClickListener(
					new OnClickListener() {
						

						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							View view = View.inflate(context, R.layout.tuichu,
									null);
							final TextView bt_ok = (TextView) view
									.findViewById(R.id.queding);
							TextView mess = (TextView) view
									.findViewById(R.id.mess);
							mess.setText("是否删除此动态？");
							TextView bt_cancel = (TextView) view
									.findViewById(R.id.quxiao);
							bt_cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Cancel closes the dialog and also stores false under
									// "isfirst" in shared preferences.
									dialog.dismiss();
									SharedPreferencesUtil.put("isfirst", false);
								}
							});

							bt_ok.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The dialog is closed before the request starts, so the
									// inherited progress dialog pd is what shows while the post is
									// in flight.
									dialog.dismiss();

									Params params = new Params();
									params.put("id", item.getDynimicid());
									params.put("memberId", UserUtil.getUserId());
									Http.post("https://auction.example/mobile/delDynamic.action",
											params, new Response(pd) {

												@Override
												public void handleResult(
														JSONObject json) {
													// The item is removed from the inherited list and
													// the view refreshed inside the response handler, so
													// the row disappears only after a response arrives.
													list.remove(item);
													notifyDataSetChanged();
													ToastUtils.showToast("删除成功！");
												}

											});
								}
							});
							builder.setView(view);
							// show() returns the dialog, which the button listeners above read
							// from the field when clicked, so they can be wired before this
							// assignment.
							dialog = builder.show();
						}
					});
		} else {
			// Must be reset for other users' posts because the row may be recycled from one of the
			// user's own posts.
			helper.getView(R.id.delect).setVisibility(View.INVISIBLE);
		}
		
		// Applies the same even/odd row stripe as the other adapters, using the holder's current
		// position.
		setBackground(helper.getConvertView(), helper.getPosition());
	}
}
