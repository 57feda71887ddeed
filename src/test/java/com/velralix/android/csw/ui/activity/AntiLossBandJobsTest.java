package com.velralix.android.csw.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.BleManager;
import com.velralix.android.csw.testutil.AppSession;
import com.velralix.android.csw.testutil.PlatformStandIn;
import com.velralix.android.csw.testutil.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The anti-loss band, on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class AntiLossBandJobsTest {
	@Rule
	public PlatformStandIn platform = new PlatformStandIn();

	/**
	 * Filled by the create listener that home() installs, so alarmSound() can see every player the
	 * app creates during the test, in the order they were created.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Set only by home(); advertise() and scans() read it, so home() must run before them.
	 */
	private BluetoothAdapter adapter;

	/** Logs in with the given babies, Bluetooth on, and opens Home. */
	private HomeActivity home(String... babies) throws Exception {
		platform.server().seedAccount("13800000001", "123456");
		// Each baby's watch number is built from its index: the first baby gets "13900000000" and
		// the second "13900000001".
		for (int i = 0; i < babies.length; i++) {
			platform.server().addBaby("13800000001", "1390000000" + i, babies[i]);
		}
		Context app = RuntimeEnvironment.getApplication();
		// The adapter comes from the system BluetoothManager, so it is the same one the app
		// reaches through its context.
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// With the adapter on, tapping the band icon opens the scan; the last test turns it off
		// and the same tap asks to enable Bluetooth instead.
		shadowOf(adapter).setEnabled(true);
		// Every sound the app loads is reported as 3000 ms long with no preparation delay;
		// alarmSoundEndsByItselfAfterTenPlays counts plays from this length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Installed before any screen opens, so that no player the app creates is missed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppSession.init();
		BleManager.getInstance().reset(); // a new process: not following a band
		AppSession.login("13800000001", "123456");
		// Lets the login's work finish before Home opens.
		AppSession.settle();
		return Screens.open(HomeActivity.class);
	}

	/** The band as the running scan hears it: its name, and the baby's id after the manufacturer-data marker. */
	private BluetoothDevice advertise(String address, String name, long babyId) {
		// Asking for the same address again gives the device the test already holds, so
		// re-advertising the band reaches the band that was connected before.
		BluetoothDevice band = adapter.getRemoteDevice(address);
		shadowOf(band).setName(name);
		// The last four bytes carry the low 32 bits of babyId, most significant first: for babyId
		// 258 they are 0, 0, 1, 2.
		byte[] record = {2, 1, 6, 7, (byte) 0xFF, 0, 0,
				(byte) (babyId >> 24), (byte) (babyId >> 16), (byte) (babyId >> 8), (byte) babyId};
		ScanResult result = new ScanResult(band, ScanRecord.parseFromBytes(record), -60, 0);
		// The callback list is copied before the loop, so a callback that stops the scan while the
		// loop runs does not change the collection being walked.
		for (ScanCallback scan : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
			scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
		// Runs the main-thread work the callbacks posted, such as the connection attempt and
		// dialog updates, before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
		return band;
	}

	/** Scans running. */
	private int scans() {
		// 0 means no scan is running; after the scan button is tapped the tests expect 1.
		return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size();
	}

	private static int icon(HomeActivity home) {
		// Compares the drawable by the resource id it was created from, which the shadow records
		// only when the drawable was set from a resource.
		return shadowOf(((ImageView) home.findViewById(R.id.imv_bluetooth)).getDrawable()).getCreatedFromResId();
	}

	private static DialogFragment dialog(HomeActivity home, String tag) {
		// Returns null once the dialog fragment is dismissed and removed, which is how the tests
		// check that a dialog has closed.
		return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Returns the first player in the STARTED state, or null; a paused, stopped or completed
	 * player does not count as sounding.
	 */
	private MediaPlayer alarmSound() {
		for (MediaPlayer p : players) {
			if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) return p;
		}
		return null;
	}

	@Test
	public void findBandFollowAndLoseIt() throws Exception {
		HomeActivity home = home("小明");
		// The band has to advertise this id to be accepted.
		long babyId = BusinessManager.getSelectedBabyId();
		Screens.tap(home, R.id.imv_bluetooth);
		DialogFragment scan = dialog(home, "ScanBluetoothDlg");
		assertNotNull("scan dialog", scan);
		assertTrue(scan.getDialog().isShowing());

		// another baby's band and another device are passed over; the baby's band is connected
		advertise("00:11:22:33:44:01", "kudolo", babyId + 1);
		advertise("00:11:22:33:44:02", "other", babyId);
		BluetoothDevice band = advertise("00:11:22:33:44:03", "kudolo", babyId);
		assertEquals(1, shadowOf(band).getBluetoothGatts().size());
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the band is connected, the scan dialog is removed and the icon turns to the
		// connected drawable.
		assertNull("scan dialog closed", dialog(home, "ScanBluetoothDlg"));
		assertEquals(R.drawable.bluetooth_connected, icon(home));

		// out of range and back within 10 s: connected again, no alarm
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		advertise("00:11:22:33:44:03", "kudolo", babyId);
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull("no alarm", dialog(home, "AlarmDlg"));
		assertEquals(R.drawable.bluetooth_connected, icon(home));

		// out of range: after 10 s without it, the alarm with sound and vibration
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		// Exactly 10 s of virtual time after the drop, the alarm is already showing, so the loss
		// delay is no longer than 10 s.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		DialogFragment alarm = dialog(home, "AlarmDlg");
		assertNotNull("alarm dialog", alarm);
		assertEquals("宝贝已离开蓝牙防丢范围，请注意！",
				((TextView) alarm.getView().findViewById(R.id.tips_tv)).getText().toString());
		Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertNotNull("alarm sound", alarmSound());

		// the user stops following from the band icon: sound, vibration and alarm end
		Screens.tap(home, R.id.imv_bluetooth);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertNull("alarm sound stopped", alarmSound());
		assertNull("alarm closed", dialog(home, "AlarmDlg"));
		assertEquals(R.drawable.bluetooth_disconnected, icon(home));
	}

	@Test
	public void alarmSoundEndsByItselfAfterTenPlays() throws Exception {
		HomeActivity home = home("小明");
		Screens.tap(home, R.id.imv_bluetooth);
		BluetoothDevice band = advertise("00:11:22:33:44:03", "kudolo", BusinessManager.getSelectedBabyId());
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		// 10 s after the drop the alarm starts, which begins the first of the 3 s plays.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNotNull("alarm sound", alarmSound());

		// the 3 s sound plays ten times in all, then stops with no tap
		ShadowLooper.idleMainLooper(28, TimeUnit.SECONDS);
		assertNotNull("still playing in its tenth play", alarmSound());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull("alarm sound ended", alarmSound());
	}

	@Test
	public void scanTimeoutSwitchFollowingAndBluetoothOff() throws Exception {
		HomeActivity home = home("小明", "小红");
		long first = BusinessManager.getSelectedBabyId();

		// nothing found in 30 s: the scan stops, and the dialog's scan button starts it again; cancel stops it
		Screens.tap(home, R.id.imv_bluetooth);
		DialogFragment scan = dialog(home, "ScanBluetoothDlg");
		// 30 s with no advertisement reaches the scan timeout; the dialog reports that no device
		// was found and the scan callback is removed.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("没有发现设备", ((TextView) scan.getView().findViewById(R.id.scan_status)).getText().toString());
		assertEquals("scan stopped", 0, scans());
		scan.getView().findViewById(R.id.start_scan).performClick();
		assertEquals("正在搜索设备…", ((TextView) scan.getView().findViewById(R.id.scan_status)).getText().toString());
		assertEquals(1, scans());
		scan.getView().findViewById(R.id.cancel_scan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialog(home, "ScanBluetoothDlg"));
		assertEquals("scan cancelled", 0, scans());

		// following the first baby's band, the other baby is shown: the icon asks to switch; no keeps the band,
		// yes lets it go and scans for the other baby's band
		Screens.tap(home, R.id.imv_bluetooth);
		BluetoothDevice band = advertise("00:11:22:33:44:05", "kudolo", first);
		shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		long t = android.os.SystemClock.uptimeMillis();
		// A swipe from x 400 to x 100 at y 5, 100 ms long; on Home it moves the selection to the
		// other baby, as the next assertion checks.
		home.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 5, 0));
		home.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		long second = BusinessManager.getSelectedBabyId();
		assertTrue(second != first);
		Screens.tap(home, R.id.imv_bluetooth);
		DialogFragment ask = dialog(home, "switch_following");
		assertEquals("当前蓝牙防丢的宝贝不是所选的宝贝，是否切换？",
				((TextView) ask.getView().findViewById(R.id.tips_tv)).getText().toString());
		// "No" keeps the first band: the target stays the first baby, the connection stays up and
		// no scan starts.
		ask.getView().findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("still following the first band", first, BleManager.targetBabyId);
		assertEquals(BluetoothProfile.STATE_CONNECTED, BleManager.getInstance().getConnectionState());
		assertEquals(0, scans());
		Screens.tap(home, R.id.imv_bluetooth);
		// "Yes" drops the band, sets the target to the second baby and opens the scan dialog with
		// one scan running.
		dialog(home, "switch_following").getView().findViewById(R.id.dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(dialog(home, "ScanBluetoothDlg"));
		assertEquals(BluetoothProfile.STATE_DISCONNECTED, BleManager.getInstance().getConnectionState());
		assertEquals(second, BleManager.targetBabyId);
		assertEquals(1, scans());
		BluetoothDevice other = advertise("00:11:22:33:44:06", "kudolo", second);
		// One GATT on the new device shows that the scan now accepts the second baby's id.
		assertEquals(1, shadowOf(other).getBluetoothGatts().size());

		// Bluetooth switched off while scanning: reported, the dialog closes; the icon then asks to switch it on
		shadowOf(adapter).setEnabled(false);
		home.sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(com.velralix.android.csw.testutil.Shown.text(home, "蓝牙已关闭，防丢功能已暂停"));
		assertNull(dialog(home, "ScanBluetoothDlg"));
		Screens.tap(home, R.id.imv_bluetooth);
		// Reading the next started activity for result consumes that recorded intent.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(home).getNextStartedActivityForResult().intent.getAction());
	}
}
