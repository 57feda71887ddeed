/*
 * Drives the share screen in Robolectric against the PlatformStandIn rule, reading the last WeChat
 * request and the last QQ share parameters from static fields of WXAPIFactory and Tencent.
 * shareApp seeds an account with a baby, logs in, puts WeChat and QQ packages on the device, opens
 * Share from Home's drawer, then checks the decoded QR code and each channel's payload in turn.
 * shareWithoutWeChat starts with no WeChat and then installs one whose SDK level is one below the
 * level shareApp installs. install has to run before the taps that make the app read the package
 * manager.
 */
package com.velralix.android.csw.ui.activity;

import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.USER;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.WATCH;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.login;
import static com.velralix.android.csw.ui.activity.AddBabyJobsTest.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;
import com.velralix.android.csw.R;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/** ShareActivity from Home's drawer: it stays, shows the download QR code, shares by SMS, WeChat and QQ. */
	@Test
	public void shareApp() throws Exception {
		platform.server().seedAccount(USER, "123456");
		platform.server().addBaby(USER, WATCH, "小明");
		login();
		// 0x21020001 is enough for the timeline scene checked below; shareWithoutWeChat shows that
		// 0x21020000 is refused for it.
		install(WXAPIFactory.WECHAT_PACKAGE, 0x21020001);
		install(Tencent.QQ_PACKAGE, 0);
		HomeActivity home = Screens.open(HomeActivity.class);
		tapLater(home, R.id.ll_drawer_share);
		ShareActivity share = Screens.next(ShareActivity.class);
		// Screens.next has already taken Share's start, so null here means nothing started after
		// it.
		assertNull("the share screen stays in front", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("http://download.example/app", qrText((ImageView) share.findViewById(R.id.qr_code_view)));
		// The SMS body and the WeChat text are both the share_content string followed directly by
		// the activity's shareUrl.
		String text = share.getString(R.string.share_content) + share.shareUrl;

		Screens.tap(share, R.id.share_to_message);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(text, sms.getStringExtra("sms_body"));

		Screens.tap(share, R.id.share_to_wx_conv);
		// lastReq keeps only the latest request, so each scene is checked right after its own tap.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertEquals(text, ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text);
		Screens.tap(share, R.id.share_to_wx_moment);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);

		Screens.tap(share, R.id.share_to_qzone);
		Bundle qq = Tencent.lastShareParams;
		assertEquals(share.shareUrl, qq.getString("targetUrl"));
		assertEquals(share.getString(R.string.share_qq_title), qq.getString("title"));
	}

	/** No WeChat, or one too old for the timeline: the user is told and nothing is sent. */
	@Test
	public void shareWithoutWeChat() throws Exception {
		// lastReq is static, so it is cleared first; the final assertNull then shows neither tap
		// sent a request.
		WXAPIFactory.lastReq = null;
		ShareActivity share = Screens.open(ShareActivity.class);
		Screens.tap(share, R.id.share_to_wx_conv);
		assertTrue(Shown.text(share, share.getString(R.string.share_wx_not_installed)));
		// Installed between the taps, so the first tap finds no WeChat at all and the second finds
		// one below the timeline level.
		install(WXAPIFactory.WECHAT_PACKAGE, 0x21020000);
		Screens.tap(share, R.id.share_to_wx_moment);
		assertTrue(Shown.text(share, share.getString(R.string.share_wx_timeline_unsupported)));
		assertNull(WXAPIFactory.lastReq);
	}

	/** Puts an app on the device, with the WeChat SDK level its meta-data gives. */
	private static void install(String pkg, int sdkLevel) {
		// The SDK level goes in the application's meta-data rather than in versionCode, and the
		// package name is set on both the package and its application info.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkLevel);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Reads the QR code shown, dark modules over the white screen behind the image. */
	private static String qrText(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// RGBLuminanceSource ignores alpha, so a fully transparent pixel 0x00000000 would read as
		// black; turning those pixels opaque white gives the dark modules a light background to
		// stand against.
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
		}
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// decode throws if it finds no code, which fails the test rather than returning null.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
