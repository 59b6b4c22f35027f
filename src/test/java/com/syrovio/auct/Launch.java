package com.syrovio.auct;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start (not a test): `mvn -q test -Dtest=Launch` starts the stand-in backend and the launcher screen, and prints what it shows. */
public class Launch extends AppTest {
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.syrovio.auct");
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
		// The intent is made explicit, so the launcher screen receives the intent it would get on
		// a device.
		main.setClassName(info.packageName, info.name);
		Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
		// Waiting for the push socket means the printout shows the screen after startup work has
		// run.
		waitFor(() -> !server.clients.isEmpty());
		System.out.println("== " + info.name + " (backend http 127.0.0.1:" + server.port + ", push " + server.pushPort + ")");
		print(a.getWindow().getDecorView());
	}

	private static void print(View v) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text field prints its hint in brackets.
			System.out.println(v.getClass().getSimpleName() + ": " + (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
		} else if (v.isClickable() && v.getId() != View.NO_ID) {
			// Other clickable views print their id name; clickable views without an id are left
			// out.
			System.out.println(v.getClass().getSimpleName() + ": #" + v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
