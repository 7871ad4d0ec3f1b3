/*
 * Drives the Bluetooth connection paths end to end on Robolectric, using the fresh app and helpers
 * from AppTest and a TpmsReceiver as the sensor box. Tests walk from the main screen's Bluetooth
 * button to Settings and the pairing screen. They connect by tapping a found device or by
 * broadcasting its address, then check the title, the icon, the list rows and the stored
 * AutoConnectedDevice and lastconnectdevice addresses. Other tests run the looper's fake clock to
 * follow the timed parts: the scan ending, the delayed disconnect sound, and auto-connect giving
 * up after ten seconds.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.AppTest;
import com.evdezo.tirepressuredetectioncar.BootBroadcastReceiver;
import com.evdezo.tirepressuredetectioncar.MainActivity;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.Settings.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import tpms.Host;
import tpms.TpmsReceiver;

public class BlueToothTest extends AppTest {

    /**
     * Returns the resource id the Bluetooth button's drawable was made from, so a test can tell
     * bluetoothon from bluetoothoff.
     */
    static int icon(MainActivity m) {
        return shadowOf(((ImageView) m.findViewById(R.id.bt_mainbluetooth)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Text of one TextView inside a list row returned by row().
     */
    static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 of the Settings list is the Bluetooth entry; tapping it starts the pairing screen,
     * which next() then builds.
     */
    BlueToothActivity openPairing(Settings settings) {
        tapRow(settings, R.id.lv_settings1, 0);
        return next(settings, BlueToothActivity.class);
    }

    /**
     * The main screen's Bluetooth button opens Settings.
     */
    Settings openSettings(MainActivity m) {
        m.findViewById(R.id.bt_mainbluetooth).performClick();
        return next(m, Settings.class);
    }

    @Test
    public void pairingScansListsTheReceiverAndATapConnects() {
        // Created before launch and never used again, because the scan is expected to list this
        // receiver in row 0.
        new TpmsReceiver();
        MainActivity m = launch();
        Settings settings = openSettings(m);
        BlueToothActivity pairing = openPairing(settings);
        assertEquals(app.getString(R.string.scanning), text(pairing, R.id.bt_bluetoothscan));
        assertEquals(BlueToothDefine.BlueToothDefaultName, name(row(pairing, R.id.lv_bluetoothdisconnected, 0), R.id.tv_bluetoothdisconnectedname));
        tapRow(pairing, R.id.lv_bluetoothdisconnected, 0);
        assertEquals(BlueToothDefine.BlueToothDefaultName, text(m, R.id.tv_maintittle));
        assertEquals(R.mipmap.bluetoothon, icon(m));
        assertEquals(app.getString(R.string.Connected), name(row(settings, R.id.lv_settings1, 0), R.id.tv_settingsbluetoothvalue));
        assertEquals(BlueToothDefine.BlueToothDefaultName, name(row(pairing, R.id.lv_bluetoothconnected, 0), R.id.tv_bluetoothconnectedname));
        // The tapped device has left the list of devices that are not connected.
        assertEquals(0, app.getDisconnectedDevices().size());
        // Its address is kept for reconnecting at the next start.
        assertEquals(TpmsReceiver.ADDRESS, data.GetStringData("Tire", BlueToothDefine.AutoConnectedDevice));
        // By 15 s of fake time the scan has ended and the button reads scan again.
        idleFor(15000);
        assertEquals(app.getString(R.string.scan), text(pairing, R.id.bt_bluetoothscan));
    }

    @Test
    public void switchingTheDeviceOffDisconnects() throws Exception {
        // Voice alerts are on, so the disconnect sound is allowed to play.
        data.SavebooleanData("Tire", "Voicealert", true);
        TpmsReceiver receiver = launchConnected();
        // A normal reading from the left front sensor (250 kPa, 30 °C); a reading sets
        // Iscandisplayresetbutton, which lets the reset button show after the disconnect.
        receiver.send(TpmsReceiver.frame("10 00 FA 1E 00"));
        MainActivity m = main.get();
        Settings settings = openSettings(m);
        BlueToothActivity pairing = openPairing(settings);
        tapRow(pairing, R.id.lv_bluetoothconnected, 0);
        BlueToothSettings device = next(pairing, BlueToothSettings.class);
        assertEquals(BlueToothDefine.BlueToothDefaultName, text(device, R.id.tv_bluetoothconnectednameedit));
        // Turning the switch off disconnects and closes this screen.
        device.findViewById(R.id.sw_disconnectedswitch).performClick();
        idle();
        assertEquals(app.getString(R.string.SensorDisconnected), text(m, R.id.tv_maintittle));
        assertEquals(R.mipmap.bluetoothoff, icon(m));
        assertEquals(app.getString(R.string.Disconnected), name(row(settings, R.id.lv_settings1, 0), R.id.tv_settingsbluetoothvalue));
        assertTrue(device.isFinishing());
        // The stored address is cleared, so the next start does not reconnect.
        assertEquals("", data.GetStringData("Tire", BlueToothDefine.AutoConnectedDevice));
        assertEquals(View.VISIBLE, m.findViewById(R.id.bt_mainreset).getVisibility());
        // The disconnect sound is delayed: nothing has played right after the switch, but it has
        // played within 3 s of fake time, and the title then shows the disconnect tip.
        assertFalse(played().contains(R.raw.connectiondisconnected));
        idleFor(3000);
        assertTrue(played().contains(R.raw.connectiondisconnected));
        assertEquals(app.getString(R.string.Connectiondisconnectedtip), text(m, R.id.tv_maintittle));
    }

    @Test
    public void storedDeviceReconnectsAndAnUnansweredOneIsGivenUpAfterTenSeconds() {
        data.SaveStringData("Tire", BlueToothDefine.AutoConnectedDevice, TpmsReceiver.ADDRESS);
        new TpmsReceiver();
        launch();
        // The stored address answers, so launch connects at once; a connected device leaves the
        // attempt count at 10, the same value at which attempts stop.
        assertEquals(BlueToothDefine.UART_PROFILE_CONNECTED, app.getMstate());
        assertEquals(10, service.get().autoconnectcount);
        // The service and activity are torn down, but the application object lives on, so its
        // connection state is set back by hand.
        main.pause().stop().destroy();
        service.destroy();
        app.setMstate(BlueToothDefine.UART_PROFILE_DISCONNECTED);
        // No receiver answers this address.
        data.SaveStringData("Tire", BlueToothDefine.AutoConnectedDevice, "00:11:22:33:44:99");
        launch();
        assertEquals(0, service.get().autoconnectcount);
        // The count reads 9 after 9 s of fake time and 10 after 10 s, where it stops and the app
        // stays disconnected.
        idleFor(9000);
        assertEquals(9, service.get().autoconnectcount);
        idleFor(1000);
        assertEquals(10, service.get().autoconnectcount);
        assertEquals(BlueToothDefine.UART_PROFILE_DISCONNECTED, app.getMstate());
    }

    /** Opens pairing while a stored device is still being auto-connected, and taps the receiver found. */
    ActivityController<BlueToothActivity> tapDuringAutoConnect() {
        // A stored address with no receiver keeps auto-connect running while the pairing screen is
        // opened.
        data.SaveStringData("Tire", BlueToothDefine.AutoConnectedDevice, "00:11:22:33:44:99");
        new TpmsReceiver();
        Settings settings = openSettings(launch());
        tapRow(settings, R.id.lv_settings1, 0);
        // Built through a controller so a caller can destroy the pairing screen.
        ActivityController<BlueToothActivity> pairing = Robolectric.buildActivity(BlueToothActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        tapRow(pairing.get(), R.id.lv_bluetoothdisconnected, 0);
        // The tap does not connect while auto-connect is still going.
        assertEquals(BlueToothDefine.UART_PROFILE_DISCONNECTED, app.getMstate());
        return pairing;
    }

    @Test
    public void aTapDuringAutoConnectConnectsWhenItEndsThoughTheListWasCleared() throws Exception {
        tapDuringAutoConnect();
        app.getDisconnectedDevices().clear();  // as a new scan round does
        // Ten seconds of fake time let auto-connect give up; the waiting tap must still connect
        // even though its device was cleared from the list.
        idleFor(10000);
        // A short real wait plus an idle lets work timed by wall-clock time, not the looper's fake
        // clock, run before the check.
        Thread.sleep(100);
        idle();
        // lastconnectdevice records the address a connection was made to.
        assertEquals(TpmsReceiver.ADDRESS, data.GetStringData("Tire", "lastconnectdevice"));
    }

    @Test
    public void aTapDuringAutoConnectIsDroppedWhenThePairingScreenCloses() throws Exception {
        // Closing the pairing screen before auto-connect ends drops the waiting tap, so nothing is
        // connected.
        tapDuringAutoConnect().pause().stop().destroy();
        Thread.sleep(100);
        idle();
        assertEquals("", data.GetStringData("Tire", "lastconnectdevice"));
    }

    /**
     * Connects to the default receiver, then asks for a second one by broadcasting its address as
     * a tap would.
     */
    void switchDevice() throws Exception {
        launchConnected();
        TpmsReceiver other = new TpmsReceiver("00:11:22:33:44:66");
        broadcast("ToMainActivity", other.device.getAddress());
        // Polls in real time, up to 40 rounds of 100 ms, until the switch has stored the new
        // address.
        for (int i = 0; i < 40 && !other.device.getAddress().equals(data.GetStringData("Tire", "lastconnectdevice")); i++) {
            Thread.sleep(100);
            idle();
        }
        // Switching stops BlueToothService, and only the new device remains connected.
        assertEquals(BlueToothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, app.getConnectedDevice().size());
        assertEquals(other.device.getAddress(), app.getConnectedDevice().get(0).getAddress());
    }

    @Test
    public void choosingAnotherDeviceRestartsTheServiceAndConnectsToIt() throws Exception {
        switchDevice();
    }

    @Test
    public void aServiceRunningBeforeTheScreenOpenedIsStoppedOnASwitch() throws Exception {
        // Reports BlueToothService to the ActivityManager as already running, as if it had started
        // before the main screen opened; the switch must still stop it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BlueToothService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        switchDevice();
    }

    @Test
    public void bootUnlockAndMinuteTickStartTheService() {
        // Boot and unlock are declared in the manifest and must resolve to BootBroadcastReceiver.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
            assertEquals(action, BootBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
        boolean tick = false;
        // TIME_TICK cannot be received through the manifest, so a BootBroadcastReceiver must have
        // been registered for it at runtime.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            tick |= wrapper.intentFilter.hasAction(Intent.ACTION_TIME_TICK) && wrapper.broadcastReceiver instanceof BootBroadcastReceiver;
        }
        assertTrue(tick);
        BroadcastReceiver boot = new BootBroadcastReceiver();
        // Each of the three actions starts BlueToothService.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT, Intent.ACTION_TIME_TICK}) {
            boot.onReceive(app, new Intent(action));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(action, BlueToothService.class.getName(), started.getComponent().getClassName());
        }
        // Starting the service seeds default settings: the Bar unit, a 3.0 Bar high limit and ID
        // 64 for the right rear sensor.
        Robolectric.buildService(BlueToothService.class).create().startCommand(0, 1);
        assertEquals("Bar", data.GetStringData("Tire", "Uint"));
        assertEquals(3.0f, data.GetfloatData("Tire", "HighBar"), 0f);
        assertEquals(64, data.GetintData("Tire", "RightBackID"));
    }
}
