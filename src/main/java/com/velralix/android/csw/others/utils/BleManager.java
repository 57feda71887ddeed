/*
 * Scans for one Bluetooth LE watch whose advertised value matches a target id and opens a GATT
 * connection to it, through a lazily created singleton. init() must run first, because it fills in
 * the context, adapter, scanner, callbacks, state receiver and Handler that later calls use.
 * Results from LegacyScanCallback and LollipopScanCallback both go into onDeviceFound, which stops
 * scanning and connects. GattCallback, RescanRunnable and BluetoothStateReceiver then read and
 * write the package-private fields connectionState, scanning, userDisconnected, handler and the
 * listeners directly. The static targetBabyId is the shared search target, and -1 means there is
 * none.
 */
package com.velralix.android.csw.others.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.velralix.android.csw.comm.WatchPacker;
import com.velralix.android.csw.others.app.CswApp;

@TargetApi(18)
public class BleManager {

    /**
     * Created lazily on the first getInstance call without synchronisation; every later call
     * returns the same instance.
     */
    private static BleManager instance = null;

    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    private Context context;
    private BluetoothGatt gatt;
    private BluetoothManager bluetoothManager;
    private String deviceAddress = null;
    /**
     * Holds a BluetoothProfile state, or 3 while GattCallback rescans after an unexpected drop;
     * onDeviceFound does not connect while it is CONNECTED or CONNECTING.
     */
    int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    BluetoothAdapter adapter;
    private LegacyScanCallback legacyScanCallback;
    private LollipopScanCallback scanCallback;
    private BluetoothLeScanner leScanner;
    private BluetoothGattCallback gattCallback;
    private BluetoothStateReceiver stateReceiver;
    BluetoothOffListener offListener;
    ConnectionStatusListener statusListener;
    Handler handler;
    /**
     * -1 means no target: onDeviceFound then force-stops the scan instead of connecting, and
     * reset() puts this value back.
     */
    public static long targetBabyId = -1;
    /**
     * Tracks whether updateScan started a scan, so updateScan(false) only sends a stop to the
     * platform while one is running.
     */
    boolean scanning = false;
    //标记用户是否手动断开连接，如果是，则在onConnectionStateChange时要进行区分处理
    boolean userDisconnected;

    /**
     * The user is asked to turn Bluetooth on, and the answer reaches the activity's
     * onActivityResult with request code 101.
     */
    public static void requestBluetoothEnable(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 101);
    }

    /**
     * Decides for each advertisement whether to connect. With no target it stops scanning;
     * otherwise the device must be non-null, carry the fixed name and advertise a value equal to
     * targetBabyId, and the manager must not already be connected or connecting.
     */
    final void onDeviceFound(BluetoothDevice device, byte[] scanRecord) {

        long serverTime = -1;
        long babyId;
        if (targetBabyId == -1) {
            forceStopScan();
            return;

        } else if (scanRecord != null) {
            // The compared id is whatever WatchPacker.readServerTime extracts from the raw
            // advertising bytes; without a record it stays -1, which cannot match here because the
            // target is not -1 on this branch.
            serverTime = WatchPacker.readServerTime(scanRecord);
        }

        babyId = serverTime;

        // Values below 1000000 are only logged; the checks below still decide.
        if (babyId < 1000000) {
            LogUtils.error("onLeScan", "babyId=" + babyId + " search:" + targetBabyId);
        }

        if (device == null || scanRecord == null) {
            return;
        }

        if (!"kudolo".equals(device.getName())) {
            return;
        }

        if (targetBabyId != babyId) {
            return;
        }

        //正处于已经连接的状态下，不要重复进行连接
        if (connectionState == BluetoothProfile.STATE_CONNECTED || connectionState == BluetoothProfile.STATE_CONNECTING) {
            return;
        }

        // The scan is stopped and any previous GATT client is closed before connecting, so only
        // one connection attempt and one client exist at a time.
        stopScan();
        closeGatt();

        // This is set before connectGatt so that later results for the same device, arriving
        // before GattCallback reports, hit the CONNECTING check above and are ignored.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // autoConnect false asks for a direct connection, and gattCallback receives its outcome.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Starts or stops scanning on the path for the running API level: below 23 it uses the
     * adapter's LE scan plus classic discovery, and from 23 it uses BluetoothLeScanner with the
     * Lollipop callback. The scanning flag is set or cleared together with the platform call.
     */
    void updateScan(boolean enable) {
        LogUtils.error("scanCallback", "scanCallback:" + (legacyScanCallback == null));
        if (enable) {
            if (Build.VERSION.SDK_INT < 23) {
                if (adapter == null) {
                    adapter = bluetoothManager.getAdapter();
                }
                adapter.startLeScan(legacyScanCallback);
                adapter.startDiscovery();
                scanning = true;
                LogUtils.error("M以下开始扫描", "babyId=" + targetBabyId);
            } else {
                if (leScanner == null) {
                    leScanner = adapter.getBluetoothLeScanner();
                }
                leScanner.startScan(scanCallback);
                scanning = true;
                LogUtils.error("M开始扫描", "babyId=" + targetBabyId);
            }


        } else {
            if (Build.VERSION.SDK_INT < 23) {
                // A stop needs a callback, an adapter that is not off and a running scan;
                // otherwise nothing is sent and scanning keeps its value.
                if (adapter != null && legacyScanCallback != null && adapter.getState() != BluetoothAdapter.STATE_OFF && scanning) {
                    adapter.stopLeScan(legacyScanCallback);
                    adapter.cancelDiscovery();
                    scanning = false;
                    LogUtils.error("M以下停止扫描", "babyId=" + targetBabyId);
                }
            } else {
                //需要加一个非空的判断，这种方式下，scanCallback可能为null
                if (leScanner != null && scanCallback != null && adapter.getState() != BluetoothAdapter.STATE_OFF && scanning) {
                    leScanner.stopScan(scanCallback);
                    scanning = false;
                    LogUtils.error("M停止扫描", "babyId=" + targetBabyId);
                }
            }

        }
        LogUtils.error("state", "ble state=" + (adapter == null ? -1 : adapter.getState()));
    }

    /**
     * Stops the LE scan without checking the scanning flag; onDeviceFound calls it when there is
     * no target.
     */
    private void forceStopScan() {
        if (Build.VERSION.SDK_INT < 23) {
            if (adapter != null && legacyScanCallback != null && adapter.getState() != BluetoothAdapter.STATE_OFF) {
                adapter.stopLeScan(legacyScanCallback);
                scanning = false;
                LogUtils.error("M以下强制停止扫描", "babyId=" + targetBabyId);
            }
        } else {
            //需要加一个非空的判断，这种方式下，scanCallback可能为null
            if (leScanner != null && scanCallback != null && adapter.getState() != BluetoothAdapter.STATE_OFF) {
                leScanner.stopScan(scanCallback);
                scanning = false;
                LogUtils.error("M强制停止扫描", "babyId=" + targetBabyId);
            }
        }
    }

    /**
     * The target is recorded before scanning starts, because every scan result is compared with
     * targetBabyId.
     */
    public void startScan(long babyId) {
        targetBabyId = babyId;
        updateScan(true);
    }

    public void setOffListener(BluetoothOffListener listener) {
        offListener = listener;
    }

    public void setStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Must run before any scan or connect call. new Handler() binds to the calling thread's
     * Looper, and RescanRunnable is later posted there. On API 21 and 22 the Lollipop callback is
     * built, but updateScan still takes the legacy path.
     */
    public void init() {
        context = CswApp.getAppContext();
        legacyScanCallback = new LegacyScanCallback(this);
        gattCallback = new GattCallback(this);

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        stateReceiver = new BluetoothStateReceiver(this);
        handler = new Handler();

        if (Build.VERSION.SDK_INT >= 21) {
            leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
            scanCallback = new LollipopScanCallback(this);
        }
    }

    /**
     * While registered, the receiver hears adapter on and off changes; unregister it on the same
     * activity.
     */
    public void registerStateReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(stateReceiver, filter);
    }

    public void unregisterStateReceiver(Activity activity) {
        if (stateReceiver != null) {
            activity.unregisterReceiver(stateReceiver);
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter.
     */
    public boolean isBluetoothEnabled() {
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * The reference is dropped after close so that onDeviceFound and disconnect no longer see a
     * connection object.
     */
    public void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
            LogUtils.error("close()  :   ", "mBluetoothGatt.close()");
        }
    }

    public void stopScan() {
        updateScan(false);
    }

    /**
     * Acts only with an open client that is connected or connecting. The flag is set before
     * gatt.disconnect() so that GattCallback treats the coming DISCONNECTED as user-initiated and
     * does not rescan.
     */
    public void disconnect() {
        if (gatt != null && (connectionState == BluetoothProfile.STATE_CONNECTED || connectionState == BluetoothProfile.STATE_CONNECTING)) {
            //gatt.disconnect() 被调用后，onConnectionStateChange会回调
            userDisconnected = true;
            gatt.disconnect();
            LogUtils.error("断开连接", "断开连接");
        }
    }

    /**
     * Clears the target and flags but leaves any GATT client open; closeGatt releases that
     * separately.
     */
    public void reset() {
        deviceAddress = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        targetBabyId = -1;
        userDisconnected = false;
    }

    public int getConnectionState() {
        return connectionState;
    }
}
