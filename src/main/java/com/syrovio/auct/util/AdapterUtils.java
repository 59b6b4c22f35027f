/*
 * Sizes a ListView to fit all of its rows.
 */
package com.syrovio.auct.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AdapterUtils {

	// 按内容设置ListView高度(ListView嵌在ScrollView中时用)
	public static void setListViewHeight(ListView listView, ListAdapter adapter) {
		int height = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each row is inflated fresh with no convertView and measured unconstrained, so every
			// row is built once per call.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 50px with 2px dividers give 150 +
		// 4 = 154, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}
}
