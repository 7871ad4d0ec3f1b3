/*
 * Runs the link to a tire-pressure receiver over Bluetooth LE and turns its notifications into
 * stored readings, warning flags, spoken alerts and text tips. Scan results, GATT connection
 * changes and notifications arrive on binder threads and are posted to a main-looper Handler,
 * where OnConnected, OnDisconnected and ReceiveData run; onServicesDiscovered works on the
 * callback thread and enables notifications on the RX characteristic. ReceiveData matches byte 0
 * of a frame against the stored tire IDs, saves the reading, lets IsNormal derive the threshold
 * flags, then raises alerts by comparing with the flags held before. The per-tire static fields
 * are handled as copied arrays through GetTireFlags/SetTireFlags and GetTireCounts/SetTireCounts,
 * so every change must be written back. Commands come in as local broadcasts and results go out
 * the same way, with any text in the "stringname" extra, while a one-second timer rings the
 * general warning and ends a stalled auto-connect.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.Tool;
import com.evdezo.tirepressuredetectioncar.myaplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Background service for the TPMS receiver: scans for it, holds the GATT connection, turns each
 * 5-byte notification into the stored readings of one tire, and raises the alerts. The warning
 * state is kept in static fields, which the main screen reads, swaps and saves.
 */
public class BlueToothService extends Service {

    // Warning flags of each tire; the leak flags name the rear tires "rear", the others "back".
    public static boolean leftfronthighpressureworn, rightfronthighpressureworn, leftbackhighpressureworn, rightbackhighpressureworn;
    public static boolean leftfrontlowpressureworn, rightfrontlowpressureworn, leftbacklowpressureworn, rightbacklowpressureworn;
    public static boolean leftfronthightemperatureworn, rightfronthightemperatureworn, leftbackhightemperatureworn, rightbackhightemperatureworn;
    public static boolean leftfrontlowvoltageworn, rightfrontlowvoltageworn, leftbacklowvoltageworn, rightbacklowvoltageworn;
    public static boolean leftfrontwheelleakworn, rightfrontwheelleakworn, leftrearwheelleakworn, rightrearwheelleakworn;
    // A low-pressure notice was given for the tire; it clears with the warning.
    public static boolean leftfrontlownotice, rightfrontlownotice, leftbacklownotice, rightbacklownotice;
    // True until the tire's first frame since the service started.
    public static boolean LeftFrontOpenAPPFirstReceiveData = true, RightFrontOpenAPPFirstReceiveData = true,
            LeftBackOpenAPPFirstReceiveData = true, RightBackOpenAPPFirstReceiveData = true;
    // Plays of a still-raised pressure or temperature warning, at most MAXPLAYCOUNT.
    public static int leftfrontpressureplaysoundcount, rightfrontpressureplaysoundcount, leftbackpressureplaysoundcount, rightbackpressureplaysoundcount;
    public static int leftfronttemperatureplaysoundcount, rightfronttemperatureplaysoundcount, leftbacktemperatureplaysoundcount, rightbacktemperatureplaysoundcount;
    public static boolean worn = false;          // some tire has a pressure or temperature warning
    public static int timercount = 10;           // seconds of general warning rung since worn came on
    public static boolean FirstNormalTip = false; // the first all-normal frame after connecting is told

    /**
     * Checked by PlaySound before the Voicealert setting; while false no sound of this service
     * plays, but tips are still broadcast.
     */
    public boolean isneedplaysound = true;
    /**
     * initialize sets it to 0 when it starts an auto-connect, mSecondTimer raises it once a second
     * and closes the pending GATT when it reaches 10, and OnConnected puts it back to 10 at once,
     * so an attempt gets about ten seconds.
     */
    public volatile int autoconnectcount = 10;   // 10: no auto-connect under way

    /**
     * A pressure or temperature warning that stays raised alerts on at most this many frames; the
     * count resets when the warning clears.
     */
    static final int MAXPLAYCOUNT = 3;
    /**
     * timercount starts at 10, so the general warning rings only after ReceiveData resets it to 0
     * on a new warning.
     */
    static final int WARNINGSECONDS = 10;
    static final int AUTOCONNECTSECONDS = 10;

    // Tires in frame order; their keys in the "Tire" store.
    static final String[] POS = {"leftfront", "rightfront", "leftback", "rightback"};
    /**
     * The ID that byte 0 of a frame must equal for the frame to count for that tire.
     */
    static final String[] IDKEY = {"LeftFrontID", "RightFrontID", "LeftBackID", "RightBackID"};
    /**
     * Written by initialize whenever a tire's stored ID reads 0.
     */
    static final int[] DEFAULTID = {16, 32, 48, 64};
    /**
     * Set false by each frame of the tire and true by Restorevalue.
     */
    static final String[] RESETKEY = {"LeftFrontIsReset", "RightFrontIsReset", "LeftBackIsReset", "RightBackIsReset"};

    // Indexes into a tire's flags (GetTireFlags) and into the alerts by kind.
    static final int HIGH = 0, LOW = 1, TEMPERATURE = 2, VOLTAGE = 3, LEAK = 4, NOTICE = 5, FIRST = 6;
    /**
     * Rows follow POS order, so TIP[pos][kind] is the text for that tire and warning kind.
     */
    static final int[][] TIP = {
            {R.string.Leftfrontwheelpressurehightip, R.string.Leftfrontwheelpressurelowtip, R.string.Leftfrontwheeltemperaturehightip, R.string.Leftfrontwheellowvoltagetip, R.string.Leftfrontwheelleaktip},
            {R.string.Rightfrontwheelpressurehightip, R.string.Rightfrontwheelpressurelowtip, R.string.Rightfrontwheeltemperaturehightip, R.string.Rightfrontwheellowvoltagetip, R.string.Rightfrontwheelleaktip},
            {R.string.Leftrearwheelpressurehightip, R.string.Leftrearwheelpressurelowtip, R.string.Leftrearwheeltemperaturehightip, R.string.Leftrearwheellowvoltagetip, R.string.Leftrearwheelleaktip},
            {R.string.Rightrearwheelpressurehightip, R.string.Rightrearwheelpressurelowtip, R.string.Rightrearwheeltemperaturehightip, R.string.Rightrearwheellowvoltagetip, R.string.Rightrearwheelleaktip}};
    // Each sound as {plain, "c" version for CN and TW}.
    static final int[][][] SOUND = {
            {{R.raw.leftfrontwheelpressurehigh, R.raw.leftfrontwheelpressurehighc}, {R.raw.leftfrontwheelpressurelow, R.raw.leftfrontwheelpressurelowc}, {R.raw.leftfrontwheeltemperaturehigh, R.raw.leftfrontwheeltemperaturehighc}, {R.raw.leftfrontwheellowvoltage, R.raw.leftfrontwheellowvoltagec}, {R.raw.leftfrontwheelleak, R.raw.leftfrontwheelleakc}},
            {{R.raw.rightfrontwheelpressurehigh, R.raw.rightfrontwheelpressurehighc}, {R.raw.rightfrontwheelpressurelow, R.raw.rightfrontwheelpressurelowc}, {R.raw.rightfrontwheeltemperaturehigh, R.raw.rightfrontwheeltemperaturehighc}, {R.raw.rightfrontwheellowvoltage, R.raw.rightfrontwheellowvoltagec}, {R.raw.rightfrontwheelleak, R.raw.rightfrontwheelleakc}},
            {{R.raw.leftrearwheelpressurehigh, R.raw.leftrearwheelpressurehighc}, {R.raw.leftrearwheelpressurelow, R.raw.leftrearwheelpressurelowc}, {R.raw.leftrearwheeltemperaturehigh, R.raw.leftrearwheeltemperaturehighc}, {R.raw.leftrearwheellowvoltage, R.raw.leftrearwheellowvoltagec}, {R.raw.leftrearwheelleak, R.raw.leftrearwheelleakc}},
            {{R.raw.rightrearwheelpressurehigh, R.raw.rightrearwheelpressurehighc}, {R.raw.rightrearwheelpressurelow, R.raw.rightrearwheelpressurelowc}, {R.raw.rightrearwheeltemperaturehigh, R.raw.rightrearwheeltemperaturehighc}, {R.raw.rightrearwheellowvoltage, R.raw.rightrearwheellowvoltagec}, {R.raw.rightrearwheelleak, R.raw.rightrearwheelleakc}}};

    /**
     * App-wide object holding the connection state and the found and connected device lists that
     * the screens also read.
     */
    private final myaplication mainapp = myaplication.getInstance();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-looper handler: callbacks from binder threads are posted here, and the timer and
     * disconnect alert run on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataSaveAndGet dataSaveAndGet;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothLeScanner mScanner = null;
    /**
     * Only one connection is held; Connect closes the previous one before opening another.
     */
    private BluetoothGatt mBluetoothGatt = null;
    private boolean mScanning = false;

    /**
     * Binding clients in the same process get the running service itself and call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public BlueToothService getService() {
            return BlueToothService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataSaveAndGet = new DataSaveAndGet(this);
        // The static flags outlive a service instance, so each new instance marks every tire as
        // not yet heard from, and its first frame clears old warnings.
        LeftFrontOpenAPPFirstReceiveData = true;
        RightFrontOpenAPPFirstReceiveData = true;
        LeftBackOpenAPPFirstReceiveData = true;
        RightBackOpenAPPFirstReceiveData = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BlueToothDefine.BlueToothConnect);
        filter.addAction(BlueToothDefine.BlueToothDisConnect);
        // Connect and disconnect commands come from the screens as local broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommandReceiver, filter);
        // The timer reposts itself every second until onDestroy removes all callbacks.
        mHandler.postDelayed(mSecondTimer, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start at boot, unlock or minute tick comes without MainActivity, so it initializes
        // here; that also retries the auto-connect while no device is connected.
        initialize();
        // Asks the system to recreate the service after it is killed, which runs onStartCommand
        // and initialize again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Removes the timer and any pending disconnect alert first, so neither runs after the GATT
        // is closed.
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommandReceiver);
        StopScanDevices();
        CloseGatt();
        super.onDestroy();
    }

    /**
     * False when the phone has no Bluetooth adapter. Stores the default limits and tire IDs on the
     * first run, and reconnects to the stored AutoConnectedDevice when nothing is connected.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(BlueToothDefine.TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        // An empty unit marks the first run, which stores the default limits: 3.0 and 2.0 bar, 44
        // and 29 psi, and 68 degrees; with these a 2.5 bar reading is in range.
        if (dataSaveAndGet.GetStringData(BlueToothDefine.Tire, "Uint").equals("")) {
            dataSaveAndGet.SavefloatData(BlueToothDefine.Tire, "HighBar", 3.0f);
            dataSaveAndGet.SavefloatData(BlueToothDefine.Tire, "LowBar", 2.0f);
            dataSaveAndGet.SaveintData(BlueToothDefine.Tire, "HighPsi", 44);
            dataSaveAndGet.SaveintData(BlueToothDefine.Tire, "LowPsi", 29);
            dataSaveAndGet.SaveintData(BlueToothDefine.Tire, "HighTemperature", 68);
            dataSaveAndGet.SaveStringData(BlueToothDefine.Tire, "Uint", "Bar");
        }
        for (int pos = 0; pos < 4; pos++) {
            if (dataSaveAndGet.GetintData(BlueToothDefine.Tire, IDKEY[pos]) == 0) {
                dataSaveAndGet.SaveintData(BlueToothDefine.Tire, IDKEY[pos], DEFAULTID[pos]);
            }
        }
        String address = dataSaveAndGet.GetStringData(BlueToothDefine.Tire, BlueToothDefine.AutoConnectedDevice);
        // Auto-connects only when an address is stored, nothing is connected and no attempt is
        // pending, so repeated starts during an attempt do not restart it.
        if (!address.equals("") && mainapp.getMstate() != BlueToothDefine.UART_PROFILE_CONNECTED
                && autoconnectcount == AUTOCONNECTSECONDS) {
            autoconnectcount = 0;
            Connect(address);
        }
        return true;
    }

    public void StartScanDevices() {
        if (mBluetoothAdapter == null) {
            return;
        }
        mScanner = mBluetoothAdapter.getBluetoothLeScanner();   // null while Bluetooth is off
        if (mScanner == null) {
            return;
        }
        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        // The two filters are alternatives: a device advertising either service UUID is reported.
        filters.add(new ScanFilter.Builder().setServiceUuid(BlueToothDefine.P_UUID1).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(BlueToothDefine.P_UUID2).build());
        // Runs until StopScanDevices; results go to mScanCallback.
        mScanner.startScan(filters, new ScanSettings.Builder().build(), mScanCallback);
        mScanning = true;
    }

    public void StopScanDevices() {
        if (mScanning && mScanner != null) {
            mScanner.stopScan(mScanCallback);
        }
        // Cleared even when no scanner was running, so IsScanningDevices reads false afterwards.
        mScanning = false;
    }

    public boolean IsScanningDevices() {
        return mScanning;
    }

    /** Drops the disconnect alert that is still waiting to play. */
    public void Canceldelayplaysound() {
        // Has an effect only during the three seconds between a disconnect and its alert.
        mHandler.removeCallbacks(mDisconnectAlert);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Posted so the device lists are changed on the main looper like in the other
            // callbacks.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice device = result.getDevice();
                    // A device already in either list is skipped, so repeated advertisements of
                    // one device give a single ACTION_GATT_FINDDEVICE broadcast.
                    if (IndexOf(mainapp.getDisconnectedDevices(), device.getAddress()) < 0
                            && IndexOf(mainapp.getConnectedDevice(), device.getAddress()) < 0) {
                        mainapp.getDisconnectedDevices().add(device);
                        broadcastUpdate(BlueToothDefine.ACTION_GATT_FINDDEVICE, null);
                    }
                }
            });
        }
    };

    /**
     * Linear search by address string; -1 when no device matches, including on an empty list.
     */
    private static int IndexOf(List<BluetoothDevice> devices, String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }

    private final BroadcastReceiver mCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connect command carries the device address in "stringname"; the scan is stopped
            // before connecting.
            if (intent.getAction().equals(BlueToothDefine.BlueToothConnect)) {
                StopScanDevices();
                Connect(intent.getStringExtra("stringname"));
            } else if (intent.getAction().equals(BlueToothDefine.BlueToothDisConnect)) {
                // Removing the stored address keeps initialize from reconnecting; the disconnect
                // itself ends in OnDisconnected, which closes the GATT.
                dataSaveAndGet.RemoveData(BlueToothDefine.Tire, BlueToothDefine.AutoConnectedDevice);
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                }
            }
        }
    };

    private void Connect(String address) {
        // A connect command without an address is ignored.
        if (mBluetoothAdapter == null || address == null) {
            return;
        }
        CloseGatt();
        // autoConnect false makes a direct connection attempt; if it does not complete,
        // mSecondTimer closes it during an auto-connect.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
    }

    private void CloseGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Connecting and disconnecting states are ignored; only the two end states
                    // change anything.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        OnConnected(gatt);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        OnDisconnected(gatt);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Needs both RX_SERVICE_UUID1 and RX_CHAR_UUID; a device lacking either is logged and
            // stays connected without data.
            BluetoothGattService service = gatt.getService(BlueToothDefine.RX_SERVICE_UUID1);
            BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(BlueToothDefine.RX_CHAR_UUID);
            if (rx == null) {
                Log.e(BlueToothDefine.TAG, BlueToothDefine.DEVICE_DOES_NOT_SUPPORT_UART);
                return;
            }
            // Enables notifications locally, and the CCCD write then asks the device to send them;
            // without that write no frames arrive.
            gatt.setCharacteristicNotification(rx, true);
            BluetoothGattDescriptor descriptor = rx.getDescriptor(BlueToothDefine.CCCD);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BlueToothDefine.RX_CHAR_UUID.equals(characteristic.getUuid())) {
                // The bytes are taken here on the callback thread and the array is handed to the
                // posted task, so ReceiveData works on this notification's value.
                final byte[] value = characteristic.getValue();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReceiveData(value);
                    }
                });
            }
        }
    };

    private void OnConnected(BluetoothGatt gatt) {
        BluetoothDevice device = gatt.getDevice();
        String address = device.getAddress();
        // Stops mSecondTimer from closing the connection that just opened.
        autoconnectcount = AUTOCONNECTSECONDS;
        mainapp.setMstate(BlueToothDefine.UART_PROFILE_CONNECTED);
        // Moves the device from the found list to the connected list, skipping a duplicate entry.
        int index = IndexOf(mainapp.getDisconnectedDevices(), address);
        if (index >= 0) {
            mainapp.getDisconnectedDevices().remove(index);
        }
        if (IndexOf(mainapp.getConnectedDevice(), address) < 0) {
            mainapp.getConnectedDevice().add(device);
        }
        dataSaveAndGet.SaveStringData(BlueToothDefine.Tire, BlueToothDefine.lastconnectdevice, address);
        // Stored as the auto-connect target, so a later start of the service reconnects to this
        // device.
        dataSaveAndGet.SaveStringData(BlueToothDefine.Tire, BlueToothDefine.AutoConnectedDevice, address);
        // Lets the first frame after connecting with all four tires free of warnings announce that
        // everything is normal.
        FirstNormalTip = true;
        PlaySound(R.raw.connectionsuccessful, R.raw.connectionsuccessfulc);
        // The tip goes first, so that the title settles on the device's name.
        ShowTip(R.string.Connectionsuccessfultip);
        broadcastUpdate(BlueToothDefine.ACTION_GATT_CONNECTED, null);
        // Started last; notifications are enabled once onServicesDiscovered runs.
        gatt.discoverServices();
    }

    private void OnDisconnected(BluetoothGatt gatt) {
        // Closes the object that reported the disconnect; the field is cleared only if it is the
        // current connection, so a callback from an earlier object leaves a newer one in place.
        gatt.close();
        if (gatt == mBluetoothGatt) {
            mBluetoothGatt = null;
        }
        mainapp.setMstate(BlueToothDefine.UART_PROFILE_DISCONNECTED);
        // The connected list is emptied as a whole, since one device is held at a time.
        mainapp.getConnectedDevice().clear();
        broadcastUpdate(BlueToothDefine.ACTION_GATT_DISCONNECTED, null);
        // The alert waits three seconds, in which Canceldelayplaysound can drop it.
        mHandler.postDelayed(mDisconnectAlert, 3000);
    }

    private final Runnable mDisconnectAlert = new Runnable() {
        @Override
        public void run() {
            PlaySound(R.raw.connectiondisconnected, R.raw.connectiondisconnectedc);
            ShowTip(R.string.Connectiondisconnectedtip);
        }
    };

    /** Once a second: rings the general warning and counts the auto-connect. */
    private final Runnable mSecondTimer = new Runnable() {
        @Override
        public void run() {
            // Example: a warning appears and ReceiveData sets timercount to 0; the next ten ticks
            // each ring once, raising it to 10, and ringing stops until worn goes false and comes
            // back.
            if (worn && timercount < WARNINGSECONDS) {
                PlaySound(R.raw.warning, R.raw.warningc);
                timercount++;
            }
            // The count is raised only while below 10; the tick that brings it to 10 closes the
            // GATT, and later ticks leave it at 10.
            if (autoconnectcount < AUTOCONNECTSECONDS && ++autoconnectcount == AUTOCONNECTSECONDS) {
                CloseGatt();   // gives up the auto-connect
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * One notification: [0] tire ID, [1..2] pressure in kPa (unsigned, big-endian), [3]
     * temperature in degrees C (signed), [4] status bits, 0x01 low battery and 0x02 leak.
     */
    void ReceiveData(byte[] value) {
        // Frames of any other length, and null, are dropped without a trace.
        if (value == null || value.length != 5) {
            return;
        }
        int pos = -1;
        // The loop does not stop at a match, so if two tires share an ID the later tire in POS
        // order gets the frame.
        for (int i = 0; i < 4; i++) {
            if (dataSaveAndGet.GetintData(BlueToothDefine.Tire, IDKEY[i]) == Tool.GetInt(value[0])) {
                pos = i;
            }
        }
        // Frames from a sensor whose ID is not stored for any tire are ignored.
        if (pos < 0) {
            return;
        }
        // Snapshot taken before IsNormal rewrites the flags, so voltage and leak alerts can fire
        // only on a change from off to on.
        boolean[] before = GetTireFlags(pos);
        int[] counts = GetTireCounts(pos);
        // On a tire's first frame since the service started, all its flags, FIRST included, and
        // both counts are cleared, so a voltage or leak bit in this frame alerts.
        if (before[FIRST]) {
            before = new boolean[7];
            counts = new int[2];
            SetTireFlags(pos, before);
        }
        // Example: bytes 0x00 and 0xFA give 250 kPa, which is 2.50 bar; the psi value is bar times
        // 14.5, 36.25 here, passed through Tool.sishewuru0.
        float bar = (Tool.GetInt(value[1]) * 256 + Tool.GetInt(value[2])) / 100f;
        dataSaveAndGet.SavefloatData(BlueToothDefine.Tire, POS[pos] + "presurebarvalue", Tool.sishewuru1(bar));
        dataSaveAndGet.SaveintData(BlueToothDefine.Tire, POS[pos] + "presurepsivalue", (int) Tool.sishewuru0(bar * 14.5f));
        // The temperature byte is signed, so 0xF6 is stored as -10.
        dataSaveAndGet.SaveintData(BlueToothDefine.Tire, POS[pos] + "temperaturevalue", value[3]);
        dataSaveAndGet.SavebooleanData(BlueToothDefine.Tire, RESETKEY[pos], false);
        dataSaveAndGet.SavebooleanData(BlueToothDefine.Tire, "Iscandisplayresetbutton", true);

        // IsNormal reads the values just saved and writes the HIGH, LOW and TEMPERATURE statics;
        // the flags are fetched again because GetTireFlags returns a copy.
        IsNormal(this, pos);
        boolean[] flags = GetTireFlags(pos);
        // Voltage and leak come straight from the status bits, not from limits; status 0x03 sets
        // both.
        flags[VOLTAGE] = (value[4] & 0x01) != 0;
        flags[LEAK] = (value[4] & 0x02) != 0;

        // High wins over low; the first three frames of a pressure warning alert and later ones
        // stay silent until pressure is back in range, which resets the count.
        if (flags[HIGH] || flags[LOW]) {
            if (counts[0] < MAXPLAYCOUNT) {
                Alert(pos, flags[HIGH] ? HIGH : LOW);
                counts[0]++;
            }
        } else {
            counts[0] = 0;
        }
        if (flags[TEMPERATURE]) {
            if (counts[1] < MAXPLAYCOUNT) {
                Alert(pos, TEMPERATURE);
                counts[1]++;
            }
        } else {
            counts[1] = 0;
        }
        // VOLTAGE and LEAK are neighbours in the index order, so this covers both, each alerting
        // once per episode.
        for (int kind = VOLTAGE; kind <= LEAK; kind++) {
            if (flags[kind] && !before[kind]) {
                Alert(pos, kind);
            }
        }
        // The low-pressure notice shows once per low episode and only while IsNeedToTipLowPressure
        // is false; it rearms when the tire leaves low pressure.
        if (!flags[LOW]) {
            flags[NOTICE] = false;
        } else if (!flags[NOTICE] && !dataSaveAndGet.GetbooleanData(BlueToothDefine.Tire, "IsNeedToTipLowPressure")) {
            broadcastUpdate("WenXinTishiDialog", null);
            PlaySound(R.raw.wenxintishies, R.raw.wenxintishich);
            flags[NOTICE] = true;
        }
        // Required: flags and counts are copies, and without writing them back the counts and
        // notice would be lost.
        SetTireFlags(pos, flags);
        SetTireCounts(pos, counts);

        boolean anywarning = false;
        boolean nowworn = false;
        // The general warning counts only pressure and temperature, while the normal announcement
        // waits until voltage and leak are clear too.
        for (int i = 0; i < 4; i++) {
            boolean[] f = GetTireFlags(i);
            nowworn |= f[HIGH] || f[LOW] || f[TEMPERATURE];
            anywarning |= f[HIGH] || f[LOW] || f[TEMPERATURE] || f[VOLTAGE] || f[LEAK];
        }
        // Only the change from no warning to a warning restarts the ten seconds of ringing.
        if (nowworn && !worn) {
            timercount = 0;
        }
        worn = nowworn;
        // If some tire still warns, FirstNormalTip stays set and the announcement waits for a
        // later clean frame.
        if (FirstNormalTip && !anywarning) {
            PlaySound(R.raw.normal, R.raw.normalc);
            ShowTip(R.string.Normaltip);
            FirstNormalTip = false;
        }
    }

    private void Alert(int pos, int kind) {
        // kind picks the column, so it must be HIGH, LOW, TEMPERATURE, VOLTAGE or LEAK.
        ShowTip(TIP[pos][kind]);
        PlaySound(SOUND[pos][kind][0], SOUND[pos][kind][1]);
    }

    private void ShowTip(int tip) {
        // The text resource is resolved here and sent under "stringname" for the main screen to
        // show.
        broadcastUpdate("Textdisplay", getString(tip));
    }

    /** Plays only with Voicealert on; CN and TW hear the "c" version. */
    private void PlaySound(int plain, int c) {
        if (!isneedplaysound || !dataSaveAndGet.GetbooleanData(BlueToothDefine.Tire, "Voicealert")) {
            return;
        }
        String country = Locale.getDefault().getCountry();
        // Each call creates its own player, so sounds can overlap; it is released when playback
        // completes.
        MediaPlayer player = MediaPlayer.create(this, country.equals("CN") || country.equals("TW") ? c : plain);
        // MediaPlayer.create returns null when the sound cannot be prepared, and the sound is then
        // skipped.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    private void broadcastUpdate(final String action, String string) {
        final Intent intent = new Intent(action);
        // Plain events carry null; text and device addresses use the same "stringname" key as the
        // incoming connect command.
        intent.putExtra("stringname", string);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Screens call these after changing limits or units; each also writes the tire's flags, not
     * only reads them.
     */
    public static boolean LeftFrontIsNormal(Context context) {
        return IsNormal(context, 0);
    }

    public static boolean RightFrontIsNormal(Context context) {
        return IsNormal(context, 1);
    }

    public static boolean LeftBackIsNormal(Context context) {
        return IsNormal(context, 2);
    }

    public static boolean RightBackIsNormal(Context context) {
        return IsNormal(context, 3);
    }

    /** Sets the tire's pressure and temperature flags from its stored value in the stored unit. */
    static boolean IsNormal(Context context, int pos) {
        DataSaveAndGet data = new DataSaveAndGet(context);
        boolean[] flags = GetTireFlags(pos);
        // Any unit other than "Psi", an empty one included, compares in bar.
        if (data.GetStringData(BlueToothDefine.Tire, "Uint").equals("Psi")) {
            int psi = data.GetintData(BlueToothDefine.Tire, POS[pos] + "presurepsivalue");
            // Limits are strict: with HighBar 3.0 a stored 3.0 is normal and 3.1 is high; with
            // HighTemperature 68 a 69 is high.
            flags[HIGH] = psi > data.GetintData(BlueToothDefine.Tire, "HighPsi");
            flags[LOW] = psi < data.GetintData(BlueToothDefine.Tire, "LowPsi");
        } else {
            float bar = data.GetfloatData(BlueToothDefine.Tire, POS[pos] + "presurebarvalue");
            flags[HIGH] = bar > data.GetfloatData(BlueToothDefine.Tire, "HighBar");
            flags[LOW] = bar < data.GetfloatData(BlueToothDefine.Tire, "LowBar");
        }
        flags[TEMPERATURE] = data.GetintData(BlueToothDefine.Tire, POS[pos] + "temperaturevalue")
                > data.GetintData(BlueToothDefine.Tire, "HighTemperature");
        // VOLTAGE, LEAK, NOTICE and FIRST pass through unchanged; the result ignores them.
        SetTireFlags(pos, flags);
        return !(flags[HIGH] || flags[LOW] || flags[TEMPERATURE]);
    }

    /** Clears every warning; the stored readings stay. */
    public static void Restorevalue(Context context) {
        DataSaveAndGet data = new DataSaveAndGet(context);
        for (int pos = 0; pos < 4; pos++) {
            boolean[] flags = new boolean[7];
            // FIRST is kept so that clearing does not make the next frame look like a tire's first
            // one.
            flags[FIRST] = GetTireFlags(pos)[FIRST];
            SetTireFlags(pos, flags);
            // Counts are zeroed and the notice flags cleared, so a warning still present alerts
            // and notifies again on the next frame.
            SetTireCounts(pos, new int[2]);
            data.SavebooleanData(BlueToothDefine.Tire, RESETKEY[pos], true);
        }
        // Stops the general warning ringing; timercount is left as it is.
        worn = false;
        data.SavebooleanData(BlueToothDefine.Tire, "Iscandisplayresetbutton", false);
    }

    /** The tire's flags, indexed HIGH, LOW, TEMPERATURE, VOLTAGE, LEAK, NOTICE, FIRST. */
    static boolean[] GetTireFlags(int pos) {
        // Returns a new array on each call, so writes to it change nothing until SetTireFlags; any
        // pos other than 0, 1 or 2 means the right rear tire.
        switch (pos) {
            case 0:
                return new boolean[]{leftfronthighpressureworn, leftfrontlowpressureworn, leftfronthightemperatureworn,
                        leftfrontlowvoltageworn, leftfrontwheelleakworn, leftfrontlownotice, LeftFrontOpenAPPFirstReceiveData};
            case 1:
                return new boolean[]{rightfronthighpressureworn, rightfrontlowpressureworn, rightfronthightemperatureworn,
                        rightfrontlowvoltageworn, rightfrontwheelleakworn, rightfrontlownotice, RightFrontOpenAPPFirstReceiveData};
            case 2:
                return new boolean[]{leftbackhighpressureworn, leftbacklowpressureworn, leftbackhightemperatureworn,
                        leftbacklowvoltageworn, leftrearwheelleakworn, leftbacklownotice, LeftBackOpenAPPFirstReceiveData};
            default:
                return new boolean[]{rightbackhighpressureworn, rightbacklowpressureworn, rightbackhightemperatureworn,
                        rightbacklowvoltageworn, rightrearwheelleakworn, rightbacklownotice, RightBackOpenAPPFirstReceiveData};
        }
    }

    /**
     * The array must have at least seven entries, in the GetTireFlags order.
     */
    static void SetTireFlags(int pos, boolean[] f) {
        switch (pos) {
            case 0:
                leftfronthighpressureworn = f[HIGH]; leftfrontlowpressureworn = f[LOW]; leftfronthightemperatureworn = f[TEMPERATURE];
                leftfrontlowvoltageworn = f[VOLTAGE]; leftfrontwheelleakworn = f[LEAK]; leftfrontlownotice = f[NOTICE];
                LeftFrontOpenAPPFirstReceiveData = f[FIRST];
                break;
            case 1:
                rightfronthighpressureworn = f[HIGH]; rightfrontlowpressureworn = f[LOW]; rightfronthightemperatureworn = f[TEMPERATURE];
                rightfrontlowvoltageworn = f[VOLTAGE]; rightfrontwheelleakworn = f[LEAK]; rightfrontlownotice = f[NOTICE];
                RightFrontOpenAPPFirstReceiveData = f[FIRST];
                break;
            case 2:
                leftbackhighpressureworn = f[HIGH]; leftbacklowpressureworn = f[LOW]; leftbackhightemperatureworn = f[TEMPERATURE];
                leftbacklowvoltageworn = f[VOLTAGE]; leftrearwheelleakworn = f[LEAK]; leftbacklownotice = f[NOTICE];
                LeftBackOpenAPPFirstReceiveData = f[FIRST];
                break;
            default:
                rightbackhighpressureworn = f[HIGH]; rightbacklowpressureworn = f[LOW]; rightbackhightemperatureworn = f[TEMPERATURE];
                rightbacklowvoltageworn = f[VOLTAGE]; rightrearwheelleakworn = f[LEAK]; rightbacklownotice = f[NOTICE];
                RightBackOpenAPPFirstReceiveData = f[FIRST];
                break;
        }
    }

    /** The tire's {pressure, temperature} play counts. */
    static int[] GetTireCounts(int pos) {
        // A new array each call, like GetTireFlags; write changes back with SetTireCounts.
        switch (pos) {
            case 0: return new int[]{leftfrontpressureplaysoundcount, leftfronttemperatureplaysoundcount};
            case 1: return new int[]{rightfrontpressureplaysoundcount, rightfronttemperatureplaysoundcount};
            case 2: return new int[]{leftbackpressureplaysoundcount, leftbacktemperatureplaysoundcount};
            default: return new int[]{rightbackpressureplaysoundcount, rightbacktemperatureplaysoundcount};
        }
    }

    /**
     * Index 0 is the pressure count and 1 the temperature count.
     */
    static void SetTireCounts(int pos, int[] c) {
        switch (pos) {
            case 0: leftfrontpressureplaysoundcount = c[0]; leftfronttemperatureplaysoundcount = c[1]; break;
            case 1: rightfrontpressureplaysoundcount = c[0]; rightfronttemperatureplaysoundcount = c[1]; break;
            case 2: leftbackpressureplaysoundcount = c[0]; leftbacktemperatureplaysoundcount = c[1]; break;
            default: rightbackpressureplaysoundcount = c[0]; rightbacktemperatureplaysoundcount = c[1]; break;
        }
    }
}
