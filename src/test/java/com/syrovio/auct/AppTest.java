package com.syrovio.auct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import backend.AuctServer;

/** Runs the app in Robolectric against the stand-in backend, started once, reached through the proxy and push settings, its certificate trusted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which fails on Conscrypt's EC parameters, talks to the stand-in
public abstract class AppTest {
	protected static AuctServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is static and started only once for all test classes; the properties below
		// are set again for each class.
		if (server == null) {
			server = AuctServer.start(0);
			// Both the default SSLContext and the HttpsURLConnection factory use the server's TLS,
			// so either client path trusts its certificate.
			SSLContext.setDefault(server.tls);
			HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
		}
		// Every http and https host is proxied to this one local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port));
		System.setProperty("auct.push.host", "127.0.0.1");
		System.setProperty("auct.push.port", String.valueOf(server.pushPort));
		// Chat uses the same port as push.
		System.setProperty("auct.chat.port", String.valueOf(server.pushPort));
	}

	/** Lets the main looper run until the condition holds (requests run on other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 1000 rounds of 20 ms, about 20 seconds plus the idle time.
		for (int i = 0; i < 1000; i++) {
			// Idling runs callbacks posted to the main thread, such as response handlers.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static int seenToasts;

	@Before
	public void forgetToasts() {
		// Reset for each test, because Robolectric resets the toast count between tests.
		seenToasts = 0;
	}

	/** Every job's requests went over https. */
	@After
	public void nothingInCleartext() {
		// The list is copied and cleared before the assert, so one failure does not carry over
		// into the next test.
		List<String> plain = new ArrayList<String>(server.cleartext);
		server.cleartext.clear();
		assertTrue("sent over plain http: " + plain, plain.isEmpty());
	}

	/** Waits for a new toast (one not yet waited for) with this text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> ShadowToast.shownToastCount() > seenToasts && text.equals(ShadowToast.getTextOfLatestToast()));
		// Recording the count means the next wait needs a newer toast, even one with the same
		// text.
		seenToasts = ShadowToast.shownToastCount();
	}

	/** Opens the screen an intent names, as Android would. */
	protected static Activity open(Intent intent) throws Exception {
		// The class is taken from the intent's component, so the intent must be explicit.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}
