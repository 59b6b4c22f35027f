/*
 * Marks a tab TextView selected or not, and colours its text dark red when selected and grey
 * otherwise.
 */
package com.syrovio.auct.util;

import android.content.res.Resources;
import android.widget.TextView;

public class UiUtil {

	// 切换tab的选中状态
	public static void setSelectTab(Resources res, TextView tab, boolean selected) {
		tab.setSelected(selected);
		tab.setTextColor(res.getColor(selected ? android.R.color.holo_red_dark : android.R.color.darker_gray));
	}
}
