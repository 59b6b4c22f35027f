/*
 * Shows the artist's works in a ProductWallView1 built over the products layout. It uses the
 * artist id and product list that the host DetailArtistActivity already holds. Nothing is fetched
 * here; the wall is filled each time the view is created.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.ui.view.ProductWallView1;

import java.util.List;

//展示作者的作品
@SuppressLint("ValidFragment")
public class shangpinFragment extends Fragment {

	private LinearLayout mProductsLayout;
	private ProductWallView1 mPhotoWall;
	private Context c;
	private int myid;//当前作者的id
	List<Product> products ;
	private int currentPage = 1; // 当前页
	private int maxPage = 1;
	private int count;
	private boolean hasNextPage = true;// 是否有下页数据

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.line_xinzhuye, null);
		// The host must be a DetailArtistActivity, or this cast throws.
		DetailArtistActivity mDetailArtistActivity=(DetailArtistActivity)getActivity();
	     myid=mDetailArtistActivity.getArtistId();
		c = getActivity();
		products=mDetailArtistActivity.getList();
		mProductsLayout = (LinearLayout) contentView
				.findViewById(R.id.products);// 添加商品
		mPhotoWall = new ProductWallView1(c, null, mProductsLayout,
				new Handler(),myid);
		mPhotoWall.addData (products);
		return contentView;

	}
}
