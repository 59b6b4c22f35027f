package com.syrovio.auct.activity;

import static com.syrovio.auct.activity.RegisterTest.member;
import static com.syrovio.auct.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.syrovio.auct.AppTest;
import com.syrovio.auct.R;
import com.syrovio.auct.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.AuctServer;
import backend.Members;

public class CertificationTest extends AppTest {
	/**
	 * status 0 opens a first submission, 2 a resubmission after a failure.
	 */
	private static AuthenticationActivity open(int status) {
		return Robolectric.buildActivity(AuthenticationActivity.class, new Intent().putExtra("status", status)).setup().get();
	}

	/** Picks an ID photo from the gallery for the image view `id`. */
	private static void pick(AuthenticationActivity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Item 1 of the chooser is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File f = File.createTempFile("card", ".jpg");
		// A real 64×40 JPEG, so the screen has a file it can decode.
		ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
		// Answers the pending request with the file's Uri, as the gallery would.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
	}

	private static void commit(AuthenticationActivity a) throws Exception {
		a.findViewById(R.id.commit).performClick();
		// The upload is asynchronous; the screen finishes only after it succeeds.
		waitFor(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DoKnow.class.getName(), next.getComponent().getClassName());
		Activity know = open(next);
		know.findViewById(R.id.myknow).performClick();
		assertTrue(know.isFinishing());
	}

	/** The saved photo has come in: a bitmap, and no longer the placeholder shown while it loads. */
	private static boolean loaded(ImageView v) {
		// The placeholder is also a BitmapDrawable, so only a different constant state shows the
		// photo has loaded.
		return v.getDrawable() instanceof BitmapDrawable
				&& v.getDrawable().getConstantState() != v.getResources().getDrawable(R.drawable.icon_photo_who).getConstantState();
	}

	@Test
	public void certifyWithIdPhotosThenResubmitAfterAFailure() throws Exception {
		JsonObject m = member("13900000641", "cert11");
		UserUtil.saveUser(AuctServer.member(m).toString());
		AuthenticationActivity a = open(0);
		a.findViewById(R.id.auth).performClick();
		assertEquals("https://api.auction.example/mobile/rule.jsp", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		type(a, R.id.user_card_name, "张三");
		type(a, R.id.user_card_id, "11010519491231002X");
		// Refused: no photos yet.
		a.findViewById(R.id.commit).performClick();
		waitForToast("请把信息填写完整!");
		pick(a, R.id.card_pic_1);
		pick(a, R.id.card_pic_2);
		// Refused: the agreement box is unchecked.
		a.findViewById(R.id.commit).performClick();
		waitForToast("请详细阅读认证协议，同意后在提交");
		((CheckBox) a.findViewById(R.id.confirm)).setChecked(true);
		commit(a);
		JsonObject c = server.find("certifications", "memberId", AuctServer.s(m, "id"));
		assertTrue(server.files.containsKey(AuctServer.s(c, "frontPhotoPath")) && server.files.containsKey(AuctServer.s(c, "backPhotoPath")));
		// m is the server's record, so this is the flag set by the submission.
		assertEquals("1", AuctServer.s(m, "certificationFlag"));

		Members.certify(server, m.get("id").getAsInt(), false);
		AuthenticationActivity b = open(2);
		// The resubmission form must refill the name and both saved photos from the server.
		waitFor(() -> "张三".equals(((EditText) b.findViewById(R.id.user_card_name)).getText().toString())
				&& loaded((ImageView) b.findViewById(R.id.card_pic_1)) && loaded((ImageView) b.findViewById(R.id.card_pic_2)));
		type(b, R.id.user_card_id, "110105194912310021");
		((CheckBox) b.findViewById(R.id.confirm)).setChecked(true);
		commit(b);
		// Resubmitting updates the same record c, not a new one.
		assertEquals("110105194912310021", AuctServer.s(c, "idCardNo"));

		Members.certify(server, m.get("id").getAsInt(), true);
		LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
		type(login, R.id.name, "13900000641");
		type(login, R.id.password, "cert11");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Only after approval does login store vFlag 1.
		assertEquals(1, UserUtil.getUser().getvFlag());
	}
}
