/*
 * Keeps the category list as the raw server string in preferences and parses it again on each
 * read.
 */
package com.syrovio.auct.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovio.auct.entity.ProductType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品分类，AppStart启动时从listCategory取得
 */
public class ProductTypeUtil {

	private static final String KEY = "product_types";

	public static void saveProductTypes(String result) {
		SharedPreferencesUtil.put(KEY, result);
	}

	public static List<ProductType> getProductTypes() {
		String json = SharedPreferencesUtil.getString(KEY).trim();
		// Nothing stored reads as an empty string, which gives an empty list.
		if (json.length() == 0) {
			return new ArrayList<ProductType>();
		}
		if (!json.startsWith("[")) {// base64编码的分类列表
			// Text that is not valid Base64 makes decode throw IllegalArgumentException.
			json = new String(Base64.decode(json, Base64.DEFAULT), Charset.forName("UTF-8"));
		}
		return new Gson().fromJson(json, new TypeToken<List<ProductType>>() {
		}.getType());
	}
}
