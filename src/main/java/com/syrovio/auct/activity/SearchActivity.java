/*
 * Searches artworks by free text and shows the matches as an image grid. Tapping the search button
 * posts the typed text and the member id to the server. The reply's workList is parsed into
 * Product objects, and each one becomes an Image holding its picture path and works id, shown
 * through ImgAdapter. The field list_i backs both the grid and its click handler, so a tapped
 * position maps straight to a works id; that id opens the detail screen and closes this one. The
 * hint area hides as soon as the search field is tapped or edited.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.adapter.ArtistAdapter;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.entity.Image;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.ui.view.MyGridView;
import com.syrovio.auct.ui.view.ProductWallView;
import com.syrovio.auct.util.ToastUtils;
import com.syrovio.auct.util.UserUtil;
import com.syrovio.auct.util.http.Http;
import com.syrovio.auct.util.http.Params;
import com.syrovio.auct.util.http.Response;
import com.syrovio.auct.util.image.cache.ImageCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseHideRightButtonActivity{
	private InputMethodManager imm;
	private EditText search;
	private Button mSearchArtist,mSearchProduct;
	private ScrollView line;
	private EditText mSearchContent;
	private final int PRODUCT_TYPE = 1;
	private final int ARTIST_TYPE = 2;
	private int searchType;
	private PullToRefreshListView mListView;
	private int count;
	private TextView button_search;
	private ProductWallView mProductWallView;
	private ArtistAdapter mArtistAdapter;
	private MyGridView gv_zuopin;
	private int nextPage = 1,maxPage=1;
	private boolean hasNextPage = true;
	/**
	 * Reused across searches: it is cleared and refilled on each reply, and both the adapter and
	 * the item click handler read it by position.
	 */
	private List<Image> list_i = new ArrayList<Image>();
	private ImgAdapter ip;
	/**
	 * sousuo wraps the results and stays hidden until a reply arrives; search_text is the hint
	 * area, hidden once the user touches the field.
	 */
	private LinearLayout sousuo,search_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_pro);
		initCenterTextView(R.string.activity_title_search);
		// The title's left button closes the screen, the same as the back key.
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		button_search = (TextView) findViewById(R.id.button_search);
		search = (EditText) findViewById(R.id.search);
		gv_zuopin =  (MyGridView) findViewById(R.id.gv_zuopin);
		sousuo =  (LinearLayout) findViewById(R.id.sousuo);
		search_text =  (LinearLayout) findViewById(R.id.search_text);
		// Results stay hidden until a search has returned.
		sousuo.setVisibility(View.GONE);
		// A tap on the field alone hides the hint, even before any typing.
		search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				search_text.setVisibility(View.GONE);
			}
		});
		// Any edit hides the hint; afterTextChanged does nothing.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				search_text.setVisibility(View.GONE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				search_text.setVisibility(View.GONE);
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The activity itself handles the button, through onClick below.
		button_search.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			// 请求服务器
			Params params = new Params();
			// The raw field text is sent untrimmed, so a field holding only spaces passes the
			// empty check below and is searched.
			params.put("content", search.getText().toString());
			// Signed-out users are sent as member -1, so the request always carries a memberId.
			if (UserUtil.getUser() != null) {
				params.put("memberId", UserUtil.getUserId());
			} else {
				params.put("memberId", -1);
			}
			// Params are built before this check, but the request goes out only for non-empty
			// text. Empty text shows a toast and breaks out without calling the base handler.
			if(!TextUtils.isEmpty(search.getText().toString())){
			String url = "https://203.0.113.251:8080/shop/mobile/selfWorks.action";
			// No break follows the post, so control falls through to default and super.onClick(v)
			// also runs for this button.
			Http.post(url, params, new Response(pd) {
				@Override
				public void handleResult(JSONObject json) {
					// The results area is revealed on every reply, even if no works came back.
					sousuo.setVisibility(View.VISIBLE);
					System.out.println("json.toString()======="+json.toString());
					JSONObject result = json.optJSONObject("result");
					List<Product> list_pro = new Gson().fromJson(result.optString("workList"),new TypeToken<List<Product>>() {}.getType());
					// Clearing first drops the previous search's works. The adapter built below
					// wraps this same list, not a copy.
					list_i.clear();
					if(list_pro.size()>0){
						for(int j=0;j<list_pro.size();j++){	
							// Only the picture path and works id survive from each Product; for
							// example, three works in the reply yield three Images in server
							// order.
							Image image = new Image();
							image.setPicpath(list_pro.get(j).getWorksPicPath());
							image.setWorksid(list_pro.get(j).getWorksId());
							list_i.add(image);
						}
					}
					System.out.println(list_i.size());
					// A new adapter is set on every reply; grid position i shows list_i entry i.
					ImgAdapter ip = new ImgAdapter(list_i);
					gv_zuopin.setAdapter(ip);
					gv_zuopin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Passes the tapped work's id as product_id and finishes this screen,
							// so going back from the detail view skips the search screen.
							Intent intent = new Intent(mContext,DetailProductActivity1.class);
							intent.putExtra("product_id", list_i.get(position).getWorksid());
							startActivity(intent);
							finish();
						}
					});
				}
			});
			}else{
				ToastUtils.showToast("搜索不能为空");
				break;
			}
		default:
			super.onClick(v);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and returns true, so the base class never sees the back key; all
		// other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
/**
 * Renders each Image as one grid cell. It holds the list it was given by reference, so getCount
 * follows the current size of list_i.
 */
class ImgAdapter extends BaseAdapter {
		
		List<Image> list2;
		public ImgAdapter(List<Image> list) {
			this.list2=list;
			System.out.println("list2 cccc"+list.size());
		}
		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new gv_img cell and fills its img view.
			View view = View.inflate(mContext, R.layout.gv_img, null);
			System.out.println("aaaaaaaaaaaaaaa");
			ImageView img =  (ImageView) view.findViewById(R.id.img);
			System.out.println("bbbbbbbbbbbbb");
			// Loads the work's picture path into the cell through ImageCache, passing
			// default_image_bg_1 along with it.
			ImageCache.setImageBitmap(mContext, img, list2.get(position).getPicpath(), R.drawable.default_image_bg_1);
			return view;
		}

	}
}
