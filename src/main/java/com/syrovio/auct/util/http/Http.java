/*
 * Sends async POST requests through one of two shared AsyncHttpClient instances, with a 10 s
 * timeout normally and 60 s when upload is true. Before each request, the chosen client's proxy
 * route is reset from the http.proxyHost and http.proxyPort system properties.
 */
package com.syrovio.auct.util.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

/**
 * 异步http请求
 */
public class Http {

	private static AsyncHttpClient client = newClient(10 * 1000);
	// 上传图片、修改资料等请求用较长的超时
	private static AsyncHttpClient uploadClient = newClient(60 * 1000);

	private static AsyncHttpClient newClient(int timeout) {
		AsyncHttpClient c = new AsyncHttpClient();
		c.setTimeout(timeout);
		return c;
	}

	public static void post(String url, RequestParams params, Response response) {
		post(url, params, false, response);
	}

	public static void post(String url, RequestParams params, boolean upload, Response response) {
		AsyncHttpClient c = upload ? uploadClient : client;
		setProxy(c);
		c.post(url, params, response);
	}

	// 设置了http.proxyHost/http.proxyPort时走代理
	private static void setProxy(AsyncHttpClient c) {
		HttpParams hp = c.getHttpClient().getParams();
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			hp.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		} else {
			// A host without a port uses 80. A port that is not a number makes parseInt throw, so
			// the request is not sent.
			int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			hp.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
	}
}
