/*
 * Category step of an upload flow. It shows a grid of category labels, and the first one starts
 * out selected. Tapping a cell stores its position and redraws the grid to move the highlight. The
 * "next" button forwards the name, author, tag and spec extras plus the selected images to
 * `UpLoader_4`. It also adds a numeric `leibie` code that the switch maps from the chosen grid
 * position.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovio.auct.MainApplication;
import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.bean.PhotoUpImageItem;
import com.syrovio.auct.util.ToastUtils;

import java.util.ArrayList;

public class UpLoader_3 extends BaseHideRightButtonActivity {
	private GridView gd;
	private Adapter ap;

	/**
	 * Each label's index is the value kept in `leixing`, so this order must match the case numbers
	 * in the switch below.
	 */
	String[] arrStrings = { "饰品", "书画", "手工 ", "居家 ", "珠宝", "科技 ", "摆件", "创意", "文娱",
			"工艺品", "其他", "回到校园", "校园季礼", "女性", "闲置品", "首发" };
	private ArrayList<PhotoUpImageItem> arrayList;
	/**
	 * Index of the selected label. It starts at 0, so the first category is chosen if the user
	 * taps nothing.
	 */
	private int leixing = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_3);
		MainApplication app=(MainApplication) getApplicationContext();
		app.setActivity(this);
		initCenterTextView("分类");
		// The inherited title-bar text view is reused as the "next" button.
		tv_title_no_sosuo.setText("下一步");
		tv_title_no_sosuo.setVisibility(View.VISIBLE);
		tv_title_no_sosuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("000000000000000");
				Intent intent = new Intent(UpLoader_3.this, UpLoader_4.class);
				intent.putExtra("name",
						getIntent().getStringExtra("name"));
				// Forwards the image list from the incoming intent unchanged; it is null if the
				// previous screen sent none.
				intent.putExtra("selectIma", arrayList);
				intent.putExtra("zuozhe",  getIntent().getStringExtra("zuozhe"));
				intent.putExtra("biaoqian",  getIntent().getStringExtra("biaoqian"));
				intent.putExtra("guige",  getIntent().getStringExtra("guige"));
				// Maps grid position to a category code. For example, tapping the third label sets
				// `leixing` to 2 and sends `leibie` 22. The grid has exactly 16 cells, matching
				// cases 0 to 15.
				switch (leixing) {
				case 0:
					intent.putExtra("leibie", 24);
					break;

				case 1:
					intent.putExtra("leibie", 21);
					break;

				case 2:
					intent.putExtra("leibie", 22);
					break;

				case 3:
					intent.putExtra("leibie", 25);
					break;

				case 4:
					intent.putExtra("leibie", 23);
					break;

				case 5:
					intent.putExtra("leibie", 62);
					break;

				case 6:
					intent.putExtra("leibie", 27);
					break;

				case 7:
					intent.putExtra("leibie", 61);
					break;

				case 8:
					intent.putExtra("leibie", 41);
					break;

				case 9:
					intent.putExtra("leibie", 81);
					break;

				case 10:
					intent.putExtra("leibie", 82);
					break;

				case 11:
					intent.putExtra("leibie", 101);
					break;

				case 12:
					intent.putExtra("leibie", 102);
					break;

				case 13:
					intent.putExtra("leibie", 122);
					break;

				case 14:
					intent.putExtra("leibie", 121);
					break;

				case 15:
					intent.putExtra("leibie", 123);
					break;

				default:
					break;
				}
				System.out.println("leixing" + leixing);
				startActivity(intent);
				// The toast is shown right after the next screen is started.
				ToastUtils.showToast("正在压缩图片请稍等。。");

			}
		});
		initView();
		initData();

	}

	private void initData() {
		ap = new Adapter();
		gd.setAdapter(ap);
		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				leixing = position;
				// Redrawing makes `getView` run again, so the red background moves to the newly
				// tapped cell.
				ap.notifyDataSetChanged();
			}
		});
	}

	private void initView() {
		gd = (GridView) findViewById(R.id.gd);
		// The cast is unchecked; the extra must hold an `ArrayList` of `PhotoUpImageItem`.
		arrayList = (ArrayList<PhotoUpImageItem>) getIntent().getSerializableExtra("selectIma");
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The grid shows one cell per label, which is 16 here.
			return arrStrings.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Holds only the most recently bound cell's text view.
		 */
		private TextView tv;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new view on every call and ignores `convertView`, so each cell gets its
			// background set from scratch.
			View view = View.inflate(mContext, R.layout.gd_tv_adapter, null);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(arrStrings[position]);
			// The selected position gets the red background and every other position gets the
			// white one.
			if (position == leixing) {
				tv.setBackgroundResource(R.drawable.upload_button_red);
			} else {
				tv.setBackgroundResource(R.drawable.upload_button_white);
			}

			return view;

		}

	}

}
