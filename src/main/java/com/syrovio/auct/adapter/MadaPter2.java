/*
 * A BaseAdapter version of the post list: it inflates paijiadongtai rows and binds the same fields
 * and taps as MadaPter1, with no delete handling. It keeps the caller's list reference, so the
 * caller's own edits show after notifyDataSetChanged. Each getView stores its view lookups in
 * instance fields, so those fields hold whichever row was bound last; the click handlers instead
 * capture final locals (dynamic, number_zan, position). The progress dialog made in the
 * constructor is passed to every praise request's Response.
 */
package com.syrovio.auct.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.activity.Dynamic_XiangQing;
import com.syrovio.auct.activity.XiangxiPingLun;
import com.syrovio.auct.entity.Dynamic;
import com.syrovio.auct.ui.view.MyListView;
import com.syrovio.auct.util.DialogUtil;
import com.syrovio.auct.util.DisplayUtil;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MadaPter2 extends BaseAdapter {

	private List<Dynamic> products = new ArrayList<Dynamic>();
	private TextView delect;
	private String photoString;
	private Context mContext;
	/**
	 * Computed once in the static block when the class is loaded, and shared by all instances.
	 */
	private static int imageWidth;
	private ImageView user_photo;
	private MyListView lv_pl;
	private ImageView guanlian;
	private ImageView v;
	private TextView people_name;
	private TextView headline;
	private TextView time_fabu;
	private ImageView mypinglun;
	private ImageView worksimage;
	private ImageView jiazan;
	private TextView number_zan;
	private TextView mypinglun_number;
	static {
		imageWidth = DisplayUtil.getWindowWith();
	}
	
	/**
	 * Created once from the constructor's Context and handed to each praise request's Response.
	 */
	protected ProgressDialog pd;


	public MadaPter2(Context c, List<Dynamic> goods) {
		this.mContext = c;
		pd = DialogUtil.getProgressDialog(mContext);
		// Stores the reference rather than copying it; goods must not be null, since getCount
		// calls size() on it.
		this.products = goods;
	}

	@Override
	public int getCount() {
		System.out.println(products.size() + "进入我的类了products.size()");
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("进我的方法了");
		View	view;
		// A recycled row keeps the previous post's values until each field below is set again.
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.paijiadongtai, null);
		} else {
				view = convertView;
		}
	
		System.out.println("走这了");
		// These instance fields are reassigned on every getView call, so they end up pointing into
		// the last row bound.
		user_photo = (ImageView) view.findViewById(R.id.user_photo);
		user_photo.setTag(R.string.image_round, true);
		mypinglun = (ImageView) view.findViewById(R.id.mypinglun);
		worksimage = (ImageView) view.findViewById(R.id.worksimage);
		guanlian = (ImageView) view.findViewById(R.id.guanlian);
		v = (ImageView) view.findViewById(R.id.v);
		 jiazan=(ImageView) view.findViewById(R.id.jiazan);
		people_name = (TextView) view.findViewById(R.id.people_name);
		headline = (TextView) view.findViewById(R.id.headline);
		time_fabu = (TextView) view.findViewById(R.id.time_fabu);
		delect = (TextView) view.findViewById(R.id.delect);
		// A final local that shadows the field, so the praise callback updates this row's count
		// even after other rows have been bound.
		final TextView number_zan = (TextView) view.findViewById(R.id.number_zan);
		mypinglun_number = (TextView) view.findViewById(R.id.mypinglun_number);
		final Dynamic dynamic = products.get(position);
		
		// Uses the background rather than the image source; resource 0 clears the icon left by a
		// recycled praised row.
		if (dynamic.getPraise() == 1) {
			jiazan.setBackgroundResource(R.drawable.icon_header);
		} else {
			jiazan.setBackgroundResource(0);
		}
		if (dynamic.getCommodity1() == 0) {
			guanlian.setVisibility(View.GONE);
		} else {
			guanlian.setVisibility(View.VISIBLE);
		}
		System.out.println(dynamic.getHeadLine() + "标题");
		headline.setText(dynamic.getHeadLine());

		// The default drawables are given for use when no photo is loaded.
		ImageCache.setImageBitmap(mContext, user_photo,
				dynamic.getPhoto(), R.drawable.defult_user_photo);
		ImageCache.setImageBitmap(mContext, worksimage,
				dynamic.getPhoto1(), R.drawable.default_image_bg_1);

		if (dynamic.getVflag() == 1) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
		time_fabu.setText(dynamic.getCreatetime());
		people_name.setText(dynamic.getShowname());
		number_zan.setText(String.valueOf(dynamic.getPraisesum()));
		mypinglun_number.setText(dynamic.getCommentsum() );

		mypinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, XiangxiPingLun.class);
				intent.putExtra("dynamicId", dynamic.getDynimicid());
				mContext.startActivity(intent);
			}
		});
		worksimage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext, Dynamic_XiangQing.class);
				// Sends only the post id, with no isfromDontai extra.
				i.putExtra("id", dynamic.getDynimicid());
				mContext.startActivity(i);
			}
		});
		user_photo.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(mContext,DetailArtistActivity.class);
			// Reads products.get(position) when the tap happens rather than the captured dynamic,
			// so it uses whatever entry sits at that position at that moment.
			intent.putExtra("member_id", products.get(position).getMemberid());

			mContext.startActivity(intent);
		}
	});

		jiazan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				//加赞
				Params params = new Params();
				params.put("dynamicId", dynamic.getDynimicid());
				params.put("memberId", UserUtil.getUserId());
				Http.post("https://auction.example/mobile/addZanComment.action", params, new Response(pd) {
					
					@Override
					public void handleResult(JSONObject json) {
						 // Only code "200" is success; a missing code reads as "" and leads to the
						 // failure toast.
						 if("200".equals(json.optString("code"))){
							 ToastUtils.showToast("加赞成功");
							 // Shows the stored sum plus one, read before setPraisesum below; for
							 // example 7 becomes 8.
							 number_zan.setText(String.valueOf(dynamic.getPraisesum() + 1));
							 // Here v is the clicked praise icon, since the parameter shadows the
							 // field. Its parent, cast to LinearLayout, is searched for number_zan
							 // children, which are given the same count.
							 LinearLayout view = (LinearLayout) v.getParent();
							 for (int i = 0; i < view.getChildCount(); i++) {
								if(view.getChildAt(i).getId()== R.id.number_zan){
									TextView tView = (TextView) view.getChildAt(i);
									tView.setText(String.valueOf(dynamic.getPraisesum() + 1));
								}
							}
							 // Storing the praise flag and the new sum keeps rebinds consistent
							 // with what was just shown.
							 dynamic.setPraise(1);
							 dynamic.setPraisesum(dynamic.getPraisesum() + 1);
						 }else{
							 ToastUtils.showToast("加赞失败");
						 }
					}
				});
			}
		});
		// Even positions get the plain selector and odd ones the converted one.
		setBackground(view, position);
		return view;
	}

	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}
}
