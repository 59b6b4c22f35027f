/*
 * Adds int, long and double overloads to RequestParams that send each number as its String.valueOf
 * text, so 2.5 is sent as "2.5".
 */
package com.syrovio.auct.util.http;

import com.loopj.android.http.RequestParams;

/**
 * 请求参数，数字转为字符串提交
 */
public class Params extends RequestParams {

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, double value) {
		put(key, String.valueOf(value));
	}
}
