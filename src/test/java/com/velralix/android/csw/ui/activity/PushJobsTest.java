package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.Lists;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.PushDelivery;
import com.velralix.android.csw.testutil.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	private static final String USER = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	private PlatformServer server;
	private long baby;

	/**
	 * Seeds an account with one baby, logs in and builds Home through setup(), which runs create,
	 * start and resume. It returns the controller so a test can drive Home's lifecycle later, for
	 * example pausing and stopping it to send the app to the background.
	 */
	private ActivityController<HomeActivity> loginToHome() throws Exception {
		server = platform.server();
		server.seedAccount(USER, "123456");
		// The id is kept so the short state push at the end can target this baby and its watch
		// state can be read back.
		baby = server.addBaby(USER, "13900000001", "小明").id;
		AppSession.init();
		AppSession.login(USER, "123456");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		AppSession.settle();
		return home;
	}

	/**
	 * Reads the notifications currently posted, as recorded by Robolectric's shadow
	 * NotificationManager.
	 */
	private static List<Notification> shownNotifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void noticesAreStoredShownListedDeletedAndCleared() throws Exception {
		HomeActivity home = loginToHome().get();
		PushDelivery.push(PlatformServer.push(USER, 0, 0, 0, "提醒", "小明的手表", "手表电量低"));
		PushDelivery.push(PlatformServer.push(USER, 0, 0, 0, "提醒", "小明的手表", "小明已到学校"));
		AppSession.settle();
		List<Notification> shown = shownNotifications();
		assertEquals(1, shown.size()); // the newer replaces the older
		assertEquals("小明已到学校", shadowOf(shown.get(0)).getContentText().toString());
		// each is stored with the server's time now
		String stored = CswDataFacade.getNotifications(BusinessManager.getCurrentUserId(), 0, 10).get(0).time;
		// The server gives its clock as yyMMddHHmmss and the database stores yyyy-MM-dd HH:mm:ss.
		// Both are parsed to millis and must agree within 60000 ms, so the stored time follows the
		// server's clock.
		assertEquals(new SimpleDateFormat("yyMMddHHmmss").parse(PlatformStore.now()).getTime(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stored).getTime(), 60000);

		Screens.tap(home, R.id.btn_message);
		NotificationActivity list = Screens.next(NotificationActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.notification_list);
		// Header and footer views are taken off the adapter count, leaving the notice rows. Both
		// notices are listed even though only one notification stayed posted.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// delete one with its row's menu
		Lists.tapMenuItem(rows, 1, 0);
		assertEquals(1, list.notifications.size());
		// clear all
		Screens.tap(list, R.id.common_tv3);
		// The following assertions expect this button in the latest dialog to empty the list and
		// show the empty tip.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		assertEquals(0, list.notifications.size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty_tip).getVisibility());
		// the store is empty too: the list opens empty
		NotificationActivity again = Screens.open(NotificationActivity.class);
		assertEquals(0, again.notifications.size());
	}

	@Test
	public void invitationKickOutAndForegroundNotification() throws Exception {
		ActivityController<HomeActivity> controller = loginToHome();
		HomeActivity home = controller.get();

		// the foreground notice shows while the app is in the background and goes when it is back
		controller.pause().stop();
		PushDelivery.runServiceCommands();
		assertNotNull(shadowOf(PushDelivery.service()).getLastForegroundNotification());
		assertFalse(shadowOf(PushDelivery.service()).isForegroundStopped());
		controller.start().resume();
		PushDelivery.runServiceCommands();
		assertTrue(shadowOf(PushDelivery.service()).isForegroundStopped());

		// someone invites this user to a baby: the invitation dialog shows who and which watch
		long other = server.addBaby("13700000001", "13900000009", "小刚").id;
		server.addInvitation(USER, "13700000001", other);
		// Drains activities already started so that the read after the accept click returns only
		// the activity that accepting opens.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		PushDelivery.push(PlatformServer.push(USER, 9, other, "13700000001邀请您关注宝贝"));
		AppSession.settle();
		Dialog invitation = ShadowDialog.getLatestDialog();
		String detail = ((TextView) invitation.findViewById(R.id.detail_view)).getText().toString();
		// The invitation text must name both the inviter's phone and the invited watch's number.
		assertTrue(detail, detail.contains("13700000001") && detail.contains("13900000009"));
		// accepting goes on to name the relation to that watch
		invitation.findViewById(R.id.two_button_confirm).performClick();
		Intent relation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BabyRelationActivity.class.getName(), relation.getComponent().getClassName());
		// The relation screen gets the invited baby's IMEI as held in the server's state.
		assertEquals(server.baby(other).state.imei, relation.getStringExtra("CREATE_BABY_IMEI"));

		// logged in elsewhere: the app says so and goes back to login
		PushDelivery.push(PlatformServer.push(USER, 1, "您的账号已在其他手机登录"));
		AppSession.settle();
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.app_forced_offline),
				((TextView) offline.findViewById(R.id.txtMessageInfo)).getText().toString());
		offline.findViewById(R.id.dialog_ok).performClick();
		AppSession.settle();
		LoginActivity login = Screens.next(LoginActivity.class);
		assertNotNull(login);
		// Home finishes while Login takes over.
		assertTrue(home.isFinishing());
	}

	@Test
	public void pushesForOthersStaleOrShortAreDropped() throws Exception {
		loginToHome();
		// another user's phone
		PushDelivery.push(PlatformServer.push("13700000000", 0, 0, 0, "提醒", "标题", "别人的消息"));
		// sent before this login
		PushDelivery.push("#PUSH200101080000" + USER + "00" + "0|0|提醒|标题|旧消息#");
		AppSession.settle();
		// Neither dropped push posts a notification or writes a stored notice.
		assertTrue(shownNotifications().isEmpty());
		assertTrue(CswDataFacade.getNotifications(BusinessManager.getCurrentUserId(), 0, 10).isEmpty());
		// a state push missing its fields
		PushDelivery.push(PlatformServer.push(USER, 5, baby, 99));
		assertEquals("pushcmd param err! cmd:5", ShadowToast.getTextOfLatestToast());
		assertEquals(80, BusinessManager.getWatchStateCopy(baby).battery);
	}
}
