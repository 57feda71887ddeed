package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.Lists;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;
import com.velralix.android.csw.testutil.Shown;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.platform.PlatformServer;
import standin.platform.PlatformStore;
import standin.platform.PlatformStore.Baby;

/** Watch alarms, class periods, auto power on/off and remote shutdown, locate mode. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsJobsTest {
	private static final String PHONE = "13800000001";

	@Rule
	public PlatformStandIn platform = new PlatformStandIn();
	private Baby baby;

	@Before
	public void loggedIn() throws Exception {
		platform.server().seedAccount(PHONE, "123456");
		// The baby's id is used for the platform lookups and for selecting it after each login.
		baby = platform.server().addBaby(PHONE, "13900000001", "小明");
		AppSession.init();
		relogin();
	}

	/** A new login reads the baby's settings from the stand-in again (the heartbeat that follows the login asks for those whose version changed). */
	private void relogin() throws Exception {
		// Selects the baby last, once the login's traffic has settled.
		AppSession.login(PHONE, "123456");
		AppSession.settle();
		BusinessManager.setSelectedBabyId(baby.id);
	}

	/** A user's tap: the app ignores taps closer than half a second (ClickThrottle). */
	static void tap(Activity screen, int id) throws InterruptedException {
		// 510 ms keeps each tap past that window, even right after the previous one.
		Thread.sleep(510);
		Screens.tap(screen, id);
	}

	/** Picks a time in the app's time picker as a user's final choice, and confirms. */
	static void pickTime(int hour, int minute) {
		// Takes the latest dialog, so it must follow the tap that opens the picker; the wheel's
		// item index is the hour or minute itself, e.g. 6 and 30 for 06:30.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.time_picker_hour)).setCurrentItem(hour);
		((WheelView) picker.findViewById(R.id.time_picker_minute)).setCurrentItem(minute);
		picker.findViewById(R.id.dialog_confirm_btn).performClick();
	}

	@Test
	public void autoBootIsSavedAndRemoteShutdownSwitchesTheWatchOff() throws Exception {
		tap(Screens.open(MyBabyActivity.class), R.id.shutdown_set);
		AutoBootActivity screen = Screens.next(AutoBootActivity.class);
		// Before any change the on time reads 07:00 and the switch is off.
		assertEquals("07:00", Screens.text(screen, R.id.autoboot_text_turn_on));
		assertFalse(screen.autoBootSwitch.isChecked());
		tap(screen, R.id.autoboot_switch);
		tap(screen, R.id.autoboot_layout_turn_on);
		pickTime(6, 30);
		tap(screen, R.id.autoboot_layout_turn_off);
		pickTime(21, 45);
		tap(screen, R.id.top_view_save);
		AppSession.settle();
		// The saved parameter string carries the picked times as 0630 and 2145.
		assertEquals("1063012145", platform.server().baby(baby.id).params.autoBootParam);
		assertTrue(Shown.text(screen, screen.getString(R.string.autoboot_on_saved)));

		// remote shutdown asks first; the stand-in switches the watch off and the screen says so
		tap(screen, R.id.autoboot_layout_remote);
		// Remote shutdown first raises a two-button dialog; nothing is sent until it is confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
		AppSession.settle();
		assertEquals(0, platform.server().baby(baby.id).state.online);
		assertTrue(Shown.text(screen, screen.getString(R.string.remote_shutdown_sent)));

		// After a new login the screen shows what the platform kept: the switch on and both picked
		// times.
		relogin();
		screen = Screens.open(AutoBootActivity.class);
		assertTrue(screen.autoBootSwitch.isChecked());
		assertEquals("06:30", Screens.text(screen, R.id.autoboot_text_turn_on));
		assertEquals("21:45", Screens.text(screen, R.id.autoboot_text_turn_off));
	}

	@Test
	public void alarmsAreEditedSwitchedAndSaved() throws Exception {
		tap(Screens.open(MyBabyActivity.class), R.id.my_alarmclock_lt);
		AlarmActivity list = Screens.next(AlarmActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.alarmlist);
		// Row 1 is the second alarm, at 07:30 before any edit; its indicator switches it.
		assertEquals("07:30", ((TextView) Lists.row(rows, 1).findViewById(R.id.customTitle)).getText().toString());
		// The indicator click is a tap as well, so it also waits out the half-second window.
		Thread.sleep(510);
		Lists.row(rows, 1).findViewById(R.id.indicator).performClick();

		// Row 0 is edited to 06:45, day 1, type two and the name 上学.
		Lists.tap(rows, 0);
		AlarmEditActivity edit = Screens.next(AlarmEditActivity.class);
		((WheelView) edit.findViewById(R.id.alarm_edit_hour)).setCurrentItem(6);
		((WheelView) edit.findViewById(R.id.alarm_edit_minute)).setCurrentItem(45);
		edit.findViewById(R.id.alarm_edit_day1).performClick();
		edit.findViewById(R.id.alarm_edit_type_two).performClick();
		Screens.type(edit, R.id.alarm_edit_name_edit, "上学");
		tap(edit, R.id.top_view_save);
		assertTrue(edit.isFinishing());
		// The edit screen's result is handed back to the list by hand, with the intent the list
		// started it with.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(edit).getResultIntent());
		assertEquals("06:45", ((TextView) Lists.row(rows, 0).findViewById(R.id.customTitle)).getText().toString());

		tap(list, R.id.savas);
		AppSession.settle();
		assertTrue(list.isFinishing());
		PlatformStore.Params saved = platform.server().baby(baby.id).params;
		// Only the first 24 characters are checked; they begin with the edited 0645 and also hold
		// the second alarm's 0730.
		assertEquals("020645028007300000120000", saved.alarmClk.substring(0, 24));
		// The first name is the new one and the second keeps its default 闹钟2.
		assertTrue(saved.alarmNames, saved.alarmNames.startsWith("上学;闹钟2;"));

		relogin();
		MyBabyActivity myBaby = Screens.open(MyBabyActivity.class);
		assertEquals(String.format(myBaby.getString(R.string.form_opened_count), 1),
				Screens.text(myBaby, R.id.my_arrow_txt));
		list = Screens.open(AlarmActivity.class);
		View first = Lists.row((ListView) list.findViewById(R.id.alarmlist), 0);
		assertEquals("06:45", ((TextView) first.findViewById(R.id.customTitle)).getText().toString());
		assertEquals("上学", ((TextView) first.findViewById(R.id.customValue)).getText().toString());
	}

	/** The platform keeps one ';'-ended name per alarm; a last alarm left unnamed ends the names with ";;". */
	@Test
	public void alarmsWithTheLastNameBlankStillOpen() throws Exception {
		platform.server().editParams(baby.id, new PlatformServer.Edit<PlatformStore.Params>() {
			@Override
			public void apply(PlatformStore.Params p) {
				// Six ';'-ended names with the sixth empty, so the string ends ";;".
				p.alarmNames = "起床;闹钟2;闹钟3;闹钟4;闹钟5;;";
			}
		});
		relogin();
		AlarmActivity list = Screens.open(AlarmActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.alarmlist);
		// The empty last name still gives a sixth row instead of being dropped.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals("起床", ((TextView) Lists.row(rows, 0).findViewById(R.id.customValue)).getText().toString());
		rows.setSelection(5); // scrolled down to the last alarm
		assertEquals("闹钟5", ((TextView) Lists.row(rows, 4).findViewById(R.id.customValue)).getText().toString());
		// The last alarm's time is 21:00 and its name shows as empty text.
		View last = Lists.row(rows, 5);
		assertEquals("21:00", ((TextView) last.findViewById(R.id.customTitle)).getText().toString());
		assertEquals("", ((TextView) last.findViewById(R.id.customValue)).getText().toString());
	}

	/**
	 * Reads a row's start~end text as shown.
	 */
	private static String periodShown(ListView rows, int position) {
		return ((TextView) Lists.row(rows, position).findViewById(R.id.customTitle)).getText().toString();
	}

	@Test
	public void classPeriodsAreAddedEditedDeletedAndSaved() throws Exception {
		platform.server().editParams(baby.id, new PlatformServer.Edit<PlatformStore.Params>() {
			@Override
			public void apply(PlatformStore.Params p) {
				p.classNum = 2;
				// Two ten-character periods, each ending with its start and end as HHmm, so
				// 8213301600 shows as 13:30~16:00.
				p.classTime = "8208001130" + "8213301600";
			}
		});
		relogin();
		tap(Screens.open(MyBabyActivity.class), R.id.my_class_lt);
		ClassPeriodActivity list = Screens.next(ClassPeriodActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.opponentList);
		assertEquals("13:30~16:00", periodShown(rows, 2));

		// edit the first (row 1 under the list header): the end must come after the start
		Lists.tap(rows, 1);
		ClassPeriodSettingActivity setting = Screens.next(ClassPeriodSettingActivity.class);
		tap(setting, R.id.end_time_view);
		// 07:00 comes before the 08:00 start, so saving is refused with invalid_time.
		pickTime(7, 0);
		tap(setting, R.id.right_btn);
		assertTrue(Shown.text(setting, setting.getString(R.string.invalid_time)));
		tap(setting, R.id.end_time_view);
		pickTime(11, 45);
		tap(setting, R.id.right_btn);
		// Result code 100 is passed to the list, and the updated row shows the list took it.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 100,
				shadowOf(setting).getResultIntent());
		assertEquals("08:00~11:45", periodShown(rows, 1));

		// delete the second from its swipe menu
		Lists.tapMenuItem(rows, 2, 1);
		// Menu item 1 of row 2's swipe menu deleted the second period, leaving one.
		assertEquals(1, list.periods.size());

		// add one: at least one day
		tap(list, R.id.addOpponent);
		setting = Screens.next(ClassPeriodSettingActivity.class);
		tap(setting, R.id.start_time_view);
		pickTime(14, 0);
		tap(setting, R.id.end_time_view);
		pickTime(15, 30);
		tap(setting, R.id.right_btn);
		// No day is checked yet, so the new period is refused; checking Friday lets it save.
		assertTrue(Shown.text(setting, setting.getString(R.string.no_class_period_days)));
		setting.findViewById(R.id.friday_checkbox).performClick();
		tap(setting, R.id.right_btn);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 100,
				shadowOf(setting).getResultIntent());

		tap(list, R.id.syncLayout);
		AppSession.settle();
		assertTrue(list.isFinishing());
		// The first period ends with 0800 and 1145, the added one with 1400 and 1530.
		assertEquals("8208001145" + "A014001530", platform.server().baby(baby.id).params.classTime);

		relogin();
		rows = (ListView) Screens.open(ClassPeriodActivity.class).findViewById(R.id.opponentList);
		assertEquals("08:00~11:45", periodShown(rows, 1));
		assertEquals("14:00~15:30", periodShown(rows, 2));
	}

	@Test
	public void locateModePeriodsAreCheckedAndSaved() throws Exception {
		tap(Screens.open(MyBabyActivity.class), R.id.locate_switcher_lt);
		LocateModeActivity screen = Screens.next(LocateModeActivity.class);
		ListView rows = (ListView) screen.findViewById(R.id.period_list);
		// Choosing periods and saving with no row checked gives time_range_empty.
		tap(screen, R.id.period_radio_button);
		tap(screen, R.id.set);
		assertTrue(Shown.text(screen, screen.getString(R.string.time_range_empty)));

		// Rows 0 and 1 are checked; row 1's start is then moved through three cases.
		Lists.row(rows, 0).findViewById(R.id.locate_period_checkbox).performClick();
		Lists.row(rows, 1).findViewById(R.id.locate_period_checkbox).performClick();
		Lists.row(rows, 1).findViewById(R.id.locate_period_timepicker_start).performClick();
		// 10:00 falls inside row 0's 09:00 to 11:00, so time_range_overlapping.
		pickTime(10, 0);
		tap(screen, R.id.set);
		assertTrue(Shown.text(screen, screen.getString(R.string.time_range_overlapping)));
		Lists.row(rows, 1).findViewById(R.id.locate_period_timepicker_start).performClick();
		// 17:00 is after row 1's 16:00 end, so time_range_invalid.
		pickTime(17, 0);
		tap(screen, R.id.set);
		assertTrue(Shown.text(screen, screen.getString(R.string.time_range_invalid)));
		Lists.row(rows, 1).findViewById(R.id.locate_period_timepicker_start).performClick();
		// 11:30 starts after row 0 ends and before 16:00, so the save goes through.
		pickTime(11, 30);
		tap(screen, R.id.set);
		AppSession.settle();
		assertTrue(screen.isFinishing());
		// One ';'-ended entry per row after the leading field; row 0's carries 0900 and 1100, row
		// 1's 1130 and 1600.
		assertEquals("2;109001100;111301600;020002300;", platform.server().baby(baby.id).params.locateModeParam);

		relogin();
		MyBabyActivity myBaby = Screens.open(MyBabyActivity.class);
		// precise_locate on MyBaby and the checked radio button show the period mode came back
		// from the platform.
		assertEquals(myBaby.getString(R.string.precise_locate), Screens.text(myBaby, R.id.locate_mode_view));
		screen = Screens.open(LocateModeActivity.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.period_radio_button)).isChecked());
		View second = Lists.row((ListView) screen.findViewById(R.id.period_list), 1);
		assertTrue(((CheckBox) second.findViewById(R.id.locate_period_checkbox)).isChecked());
		assertEquals("11:30", ((TextView) second.findViewById(R.id.locate_period_timepicker_start)).getText().toString());
	}

	@Test
	public void unsupportedWatchTimesTooCloseAndRefusedSaves() throws Exception {
		// an old 8601 watch lacks remote shutdown and locate modes: the screens don't open
		platform.server().editState(baby.id, new PlatformServer.Edit<PlatformStore.State>() {
			@Override
			public void apply(PlatformStore.State st) {
				st.model = "8601";
				st.watchVer = 0x01010050L;
			}
		});
		relogin();
		MyBabyActivity myBaby = Screens.open(MyBabyActivity.class);
		tap(myBaby, R.id.shutdown_set);
		assertTrue(Shown.text(myBaby, myBaby.getString(R.string.warning_shutdown_no_permission)));
		tap(myBaby, R.id.locate_switcher_lt);
		assertTrue(Shown.text(myBaby, myBaby.getString(R.string.tip_not_support)));
		// Neither tap started a screen.
		assertEquals(null, shadowOf(myBaby).getNextStartedActivity());

		// power on and off at least an hour apart, across midnight too
		AutoBootActivity boot = Screens.open(AutoBootActivity.class);
		tap(boot, R.id.autoboot_switch);
		tap(boot, R.id.autoboot_layout_turn_on);
		pickTime(23, 30);
		tap(boot, R.id.autoboot_layout_turn_off);
		// 23:30 to 00:20 is 50 minutes across midnight, under an hour, so autoboot_warn1.
		pickTime(0, 20);
		tap(boot, R.id.top_view_save);
		assertTrue(Shown.text(boot, boot.getString(R.string.autoboot_warn1)));
		tap(boot, R.id.autoboot_layout_turn_off);
		// Equal on and off times give autoboot_warn.
		pickTime(23, 30);
		tap(boot, R.id.top_view_save);
		assertTrue(Shown.text(boot, boot.getString(R.string.autoboot_warn)));

		// the platform refuses: its reason is shown and nothing is kept
		tap(boot, R.id.autoboot_layout_turn_off);
		pickTime(7, 0);
		// Fails the next 345 message, the one this save sends, with the reason 手表不在线.
		platform.server().failNext(345, 1, "手表不在线");
		tap(boot, R.id.top_view_save);
		AppSession.settle();
		assertTrue(Shown.text(boot, "手表不在线"));
		// The stored string is still the default, the one that showed 07:00 before any change.
		assertEquals("0070002200", platform.server().baby(baby.id).params.autoBootParam);
		AlarmActivity alarms = Screens.open(AlarmActivity.class);
		Thread.sleep(510);
		Lists.row((ListView) alarms.findViewById(R.id.alarmlist), 0).findViewById(R.id.indicator).performClick();
		// The alarm save sends a 340 message; failing it shows the reason and keeps the list open.
		platform.server().failNext(340, 1, "闹钟设置失败");
		tap(alarms, R.id.savas);
		AppSession.settle();
		assertTrue(Shown.text(alarms, "闹钟设置失败"));
		assertFalse(alarms.isFinishing());
	}
}
