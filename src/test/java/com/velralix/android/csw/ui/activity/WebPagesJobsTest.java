package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.PushDelivery;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;
import com.velralix.android.csw.testutil.WebPages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.platform.PlatformStore.Baby;

/** The web pages the app opens, each at its URL on the platform's HTTP side, showing the page's title. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {
	private static final String PHONE = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	private Baby baby;
	private String base;

	@Before
	public void start() throws Exception {
		platform.server().seedAccount(PHONE, "123456");
		baby = platform.server().addBaby(PHONE, "13900000001", "小明");
		base = "http://127.0.0.1:" + platform.server().httpPort() + "/";
		AppSession.init();
	}

	/**
	 * Settles after opening Home so its startup requests are done before a test taps.
	 */
	private HomeActivity home() throws Exception {
		AppSession.login(PHONE, "123456");
		HomeActivity home = Screens.open(HomeActivity.class);
		AppSession.settle();
		return home;
	}

	/** A user's tap: the app ignores taps closer than half a second (ClickThrottle). */
	private static void tap(Activity screen, int id) throws InterruptedException {
		Thread.sleep(510);
		Screens.tap(screen, id);
	}

	private static String loaded(WebView web) {
		return org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void helpFeedbackServiceAndEventsOpenFromHome() throws Exception {
		HomeActivity home = home();
		long user = BusinessManager.getCurrentUserId();
		tap(home, R.id.ll_drawer_help);
		WebViewActivity help = Screens.next(WebViewActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webview_activity_webview);
		// The query key's case differs by page: memberid here, memberID for feedback and service.
		assertEquals(base + "app/nhelp?memberid=" + user, loaded(web));
		assertEquals("使用帮助", WebPages.load(web));
		assertEquals("使用帮助", Screens.text(help, R.id.webview_activity_title));
		// Feedback loads in the same WebView, replacing the help page and its title.
		tap(help, R.id.webview_menu_feedback);
		assertEquals(base + "App/FeedBack/Create?memberID=" + user, loaded(web));
		assertEquals("意见反馈", WebPages.load(web));
		assertEquals("意见反馈", Screens.text(help, R.id.webview_activity_title));

		tap(home, R.id.ll_drawer_service);
		WebViewActivity service = Screens.next(WebViewActivity.class);
		web = (WebView) service.findViewById(R.id.webview_activity_webview);
		assertEquals(base + "kfservice?memberID=" + user, loaded(web));
		assertEquals("在线客服", WebPages.load(web));
		assertEquals("在线客服", Screens.text(service, R.id.webview_activity_title));
		// The service page hides the feedback menu.
		assertEquals(View.INVISIBLE, service.findViewById(R.id.webview_menu_feedback).getVisibility());

		tap(home, R.id.ll_activity_list);
		EventsActivity events = Screens.next(EventsActivity.class);
		web = (WebView) events.findViewById(R.id.webView);
		// The events list URL carries no member id.
		assertEquals(base + "api/activity/list", loaded(web));
		WebPages.load(web);
		assertEquals("活动列表", Screens.text(events, R.id.base_title));
	}

	@Test
	public void sportAndFeePagesOpenFromMyBabyAndTheFeeIsQueried() throws Exception {
		HomeActivity home = home();
		PushDelivery.runServiceCommands(); // the device runs the push service: the app gives the platform its token
		AppSession.settle();
		long user = BusinessManager.getCurrentUserId();
		tap(home, R.id.framelay_protrait);
		MyBabyActivity myBaby = Screens.next(MyBabyActivity.class);
		tap(myBaby, R.id.my_sport_lt);
		PedemeterActivity sport = Screens.next(PedemeterActivity.class);
		WebView web = (WebView) sport.findViewById(R.id.web);
		assertEquals(base + "sport?memberid=" + user + "&childrenid=" + baby.id, loaded(web));
		WebPages.load(web);
		assertEquals("运动统计", Screens.text(sport, R.id.common_title_text));

		tap(myBaby, R.id.my_fee_lt);
		QueryFeeActivity fee = Screens.next(QueryFeeActivity.class);
		web = (WebView) fee.findViewById(R.id.web);
		assertEquals(base + "app/Cost?memberID=" + user + "&childrenID=" + baby.id, loaded(web));
		WebPages.load(web);
		assertEquals("话费查询", Screens.text(fee, R.id.common_title_text));
		tap(fee, R.id.query_fee);
		AppSession.settle();
		// Exactly one fee query reached the platform.
		assertEquals(1, platform.server().baby(baby.id).feeQueries);
		assertTrue(Shown.text(fee, fee.getString(R.string.fee_query_sent)));
		// the platform pushes the result (8) after its reply: the cost page is loaded again and shows it
		final WebView page = web;
		// Each poll runs pending push commands; it ends once the page has been reloaded exactly
		// once.
		AppSession.waitFor(() -> {
			PushDelivery.runServiceCommands();
			return org.robolectric.Shadows.shadowOf(page).getReloadInvocations() == 1;
		});
		String result = platform.server().baby(baby.id).feeResult;
		// The pushed result names the baby's phone number and appears in the reloaded page.
		assertTrue(result, result.contains(baby.phone));
		assertTrue(WebPages.html(web).contains(result));
	}

	@Test
	public void agreementOpensFromRegistration() throws Exception {
		// Reached before any login, from Login's register entry.
		tap(Screens.open(LoginActivity.class), R.id.login_register_lt);
		RegisterTelActivity register = Screens.next(RegisterTelActivity.class);
		tap(register, R.id.tv_help_tel_register);
		AboutActivity about = Screens.next(AboutActivity.class);
		WebView web = (WebView) about.findViewById(R.id.mainwebview);
		assertEquals(base + "app/agreement", loaded(web));
		WebPages.load(web);
		assertEquals("用户协议", Screens.text(about, R.id.about_title));
	}
}
