package com.syrovio.auct.util.http;

import static org.junit.Assert.assertEquals;

import com.syrovio.auct.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class ResponseTest extends AppTest {
	private JSONObject result;

	private void login(String password) {
		Params params = new Params();
		params.put("loginName", "13800000001");
		params.put("loginPassword", password);
		params.put("type", 0);
		Http.post("https://server.example/mobile/login.action", params, new Response(null) {
			public void handleResult(JSONObject json) {
				result = json;
			}
		});
	}

	@Test
	public void code200ReachesHandleResult() throws Exception {
		login("123456");
		waitFor(() -> result != null);
		assertEquals(1, result.getJSONObject("result").getInt("id"));
	}

	@Test
	public void code206And500ToastTheirMessage() throws Exception {
		// A wrong password gets code 206, whose msg is toasted.
		login("000000");
		waitForToast("密码错误");
		// A handler that throws makes the server answer code 500.
		server.on("boom", q -> {
			throw new IllegalStateException();
		});
		Http.post("https://server.example/mobile/boom.action", null, new Response(null) {});
		waitForToast("服务器异常");
	}

	@Test
	public void refusedConnectionToastsTheNetworkMessage() throws Exception {
		// Binds and closes a socket to get a port nothing listens on, so connecting is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			login("123456");
			waitForToast("网络不给力，请检查网络或稍后再试");
		} finally {
			startServer();
		}
	}
}
