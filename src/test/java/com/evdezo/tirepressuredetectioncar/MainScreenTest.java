/*
 * Tests MainActivity together with BlueToothService through the AppTest helpers and a
 * TpmsReceiver. They check what the screen shows from stored and live readings and how warnings
 * reach the title, sounds and dialogs. They also cover what the reset button, the back button,
 * recreation and a denied permission do. The service stores a frame's values at once, but the text
 * is redrawn only on the 200 ms refresh, so tests that check drawn text or colour wait with
 * refresh(). Tire swapping is tested twice: by a long press on two tire zones in adjust mode with
 * its confirm dialog, and by calling the left front and left rear swap directly to check that
 * every value moves.
 */
package com.evdezo.tirepressuredetectioncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;
import com.evdezo.tirepressuredetectioncar.Settings.BackrgoundTipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tpms.TpmsReceiver;

public class MainScreenTest extends AppTest {

    /**
     * Resource id behind the Bluetooth button's drawable.
     */
    static int icon(MainActivity m) {
        return shadowOf(((ImageView) m.findViewById(R.id.bt_mainbluetooth)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Resource id behind a tire's circle image, such as circlenormal.
     */
    static int circle(MainActivity m, int id) {
        return shadowOf(((ImageView) m.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsStoredValuesInStoredUnitWhileDisconnected() {
        // Psi is chosen and readings are stored before launch; with no receiver, the screen shows
        // them in that unit while disconnected.
        data.SaveStringData("Tire", "Uint", "Psi");
        data.SaveintData("Tire", "leftfrontpresurepsivalue", 33);
        data.SaveintData("Tire", "rightbacktemperaturevalue", -5);
        MainActivity m = launch();
        // The activity holds the very service instance that the host serves.
        assertSame(service.get(), app.getmService());
        assertEquals("33 Psi", text(m, R.id.tv_mainpressureleftfront));
        assertEquals("-5 °C", text(m, R.id.tv_maintemperaturerightback));
        assertEquals(app.getString(R.string.SensorDisconnected), text(m, R.id.tv_maintittle));
        assertEquals(R.mipmap.bluetoothoff, icon(m));
    }

    @Test
    public void liveReadingShowsWithinRefreshRedOutOfLimits() throws Exception {
        TpmsReceiver receiver = launchConnected();
        receiver.send(TpmsReceiver.frame("10 01 40 1E 00"));   // left front: 320 kPa, 30 °C
        idle();
        // The service stores 320 kPa at once as 3.2 Bar and 46 Psi, but the text changes only on
        // the next refresh.
        assertEquals(3.2f, data.GetfloatData("Tire", "leftfrontpresurebarvalue"), 0f);
        assertEquals(46, data.GetintData("Tire", "leftfrontpresurepsivalue"));
        refresh();
        assertEquals("3.2 Bar", text(main.get(), R.id.tv_mainpressureleftfront));
        // 3.2 Bar is above the 3.0 Bar high limit, so it is red; 30 °C is within the limit and
        // stays white.
        assertEquals(Color.RED, colour(main.get(), R.id.tv_mainpressureleftfront));
        assertEquals("30 °C", text(main.get(), R.id.tv_maintemperatureleftfront));
        assertEquals(Color.WHITE, colour(main.get(), R.id.tv_maintemperatureleftfront));
    }

    @Test
    public void highPressureAlertsInTitleAndVoiceThenRingsAndClears() {
        data.SavebooleanData("Tire", "Voicealert", true);
        TpmsReceiver receiver = launchConnected();
        receiver.send(TpmsReceiver.frame("20 01 40 1E 00"));   // right front above 3.0 Bar
        idle();
        // The high pressure flag, the title tip and the voice all come straight from the frame.
        assertTrue(BlueToothService.rightfronthighpressureworn);
        assertEquals(app.getString(R.string.Rightfrontwheelpressurehightip), text(main.get(), R.id.tv_maintittle));
        assertTrue(played().contains(R.raw.rightfrontwheelpressurehigh));
        // A second later, the general warning sound is the latest one played.
        idleFor(1000);
        assertEquals(R.raw.warning, (int) played().get(played().size() - 1));
        // A 250 kPa frame clears both the tire flag and the general one.
        receiver.send(TpmsReceiver.frame("20 00 FA 1E 00"));
        idle();
        assertFalse(BlueToothService.rightfronthighpressureworn);
        assertFalse(BlueToothService.worn);
    }

    @Test
    public void lowPressureNoticeNoStopsFurtherNotices() {
        TpmsReceiver receiver = launchConnected();
        receiver.send(TpmsReceiver.frame("30 00 96 1E 00"));   // left rear: 1.5 Bar, below 2.0
        idle();
        // A low reading opens the background tip dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof BackrgoundTipDialog && notice.isShowing());
        // Its cancel button records that no more low-pressure notices are wanted.
        notice.findViewById(R.id.bt_dialog2cancel).performClick();
        assertTrue(data.GetbooleanData("Tire", "IsNeedToTipLowPressure"));
        // The tire goes back to normal and then low again: no new dialog is made, and the old one
        // stays closed.
        receiver.send(TpmsReceiver.frame("30 00 FA 1E 00"));
        receiver.send(TpmsReceiver.frame("30 00 96 1E 00"));
        idle();
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertFalse(notice.isShowing());
    }

    @Test
    public void resetButtonAfterDisconnectRestoresNormalScreen() throws Exception {
        TpmsReceiver receiver = launchConnected();
        // High pressure and low battery on the left front, then the link drops; the reset button
        // shows because readings had been shown.
        receiver.send(TpmsReceiver.frame("10 01 40 1E 01"));
        idle();
        receiver.dropLink();
        idle();
        refresh();
        MainActivity m = main.get();
        View reset = m.findViewById(R.id.bt_mainreset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        // Reset clears the flags, draws the tire normal and white at once and hides itself; the
        // next refresh does not turn the text red again.
        reset.performClick();
        assertFalse(BlueToothService.leftfronthighpressureworn || BlueToothService.leftfrontlowvoltageworn);
        assertEquals(R.mipmap.circlenormal, circle(m, R.id.iv_mainleftfront));
        assertEquals(Color.WHITE, colour(m, R.id.tv_mainpressureleftfront));
        assertEquals(View.INVISIBLE, reset.getVisibility());
        refresh();
        assertEquals(Color.WHITE, colour(m, R.id.tv_mainpressureleftfront));
    }

    @Test
    public void settingsChangeShowsResetButtonOnlyWhereReadingsWereShown() {
        // With nothing shown yet, a settings change leaves the button hidden; it appears once
        // Iscandisplayresetbutton is set.
        MainActivity m = launch();
        broadcast("FromSettingsValueChangeAction", "");
        assertEquals(View.INVISIBLE, m.findViewById(R.id.bt_mainreset).getVisibility());
        data.SavebooleanData("Tire", "Iscandisplayresetbutton", true);
        broadcast("FromSettingsValueChangeAction", "");
        assertEquals(View.VISIBLE, m.findViewById(R.id.bt_mainreset).getVisibility());
    }

    /**
     * Sends the touch to the zone's last child, the one drawn on top, at height 10 and the given
     * x.
     */
    static void touch(View zone, int action, float x) {
        View press = ((ViewGroup) zone).getChildAt(((ViewGroup) zone).getChildCount() - 1);
        press.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @Test
    public void holdingTwoTiresInAdjustModeSwapsThem() throws Exception {
        // Adjust mode must be on for a long press to count.
        data.SavebooleanData("Tire", "Adjusttiremodeswitchstate", true);
        MainActivity m = launch();
        // Values and a flag are put on the left front to see them move to the right front.
        data.SavefloatData("Tire", "leftfrontpresurebarvalue", 2.5f);
        data.SaveintData("Tire", "rightfronttemperaturevalue", 40);
        BlueToothService.leftfronthighpressureworn = true;
        // Both front zones are held down for 3 s of fake time, long enough for a long press.
        touch(m.findViewById(R.id.rv_mainleftfrontzone), MotionEvent.ACTION_DOWN, 10);
        touch(m.findViewById(R.id.rv_mainrightfrontzone), MotionEvent.ACTION_DOWN, 10);
        idleFor(3000);
        // Polls in real time, up to 25 rounds of 200 ms, until the confirm dialog appears.
        for (int i = 0; i < 25 && !(ShadowDialog.getLatestDialog() instanceof DialogLongPress); i++) {
            Thread.sleep(200);   // the swap check runs on every fifth 200 ms refresh
            idle();
        }
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogLongPress);
        // OK swaps the two tires' IDs (16 and 32 by default), their readings and their warning
        // flags.
        ask.findViewById(R.id.bt_dialog2ok).performClick();
        assertEquals(32, data.GetintData("Tire", "LeftFrontID"));
        assertEquals(16, data.GetintData("Tire", "RightFrontID"));
        assertEquals(2.5f, data.GetfloatData("Tire", "rightfrontpresurebarvalue"), 0f);
        assertEquals(40, data.GetintData("Tire", "leftfronttemperaturevalue"));
        assertTrue(BlueToothService.rightfronthighpressureworn);
        assertFalse(BlueToothService.leftfronthighpressureworn);
    }

    @Test
    public void swapCarriesEveryPieceOfTireState() {
        // Calls the left front and left rear swap directly on state set up by hand.
        MainActivity m = launch();
        data.SaveintData("Tire", "LeftFrontID", 16);
        data.SaveintData("Tire", "LeftBackID", 48);
        data.SaveintData("Tire", "leftfrontpresurepsivalue", 30);
        data.SavefloatData("Tire", "leftfrontpresurebarvalue", 2.1f);
        data.SaveintData("Tire", "leftfronttemperaturevalue", 25);
        data.SavebooleanData("Tire", "leftfrontwarn", true);
        data.SavebooleanData("Tire", "LeftFrontIsReset", true);
        data.SavebooleanData("Tire", "LeftBackIsReset", false);
        ((android.widget.TextView) m.findViewById(R.id.tv_mainpressureleftfront)).setText("2.1 Bar");
        BlueToothService.leftfronthighpressureworn = true;
        BlueToothService.leftfrontlowpressureworn = true;
        BlueToothService.leftfronthightemperatureworn = true;
        BlueToothService.leftfrontlowvoltageworn = true;
        BlueToothService.leftfrontwheelleakworn = true;
        BlueToothService.leftfrontlownotice = true;
        // The first-frame marks start out different on the two tires, so the swap shows in them
        // too.
        BlueToothService.LeftFrontOpenAPPFirstReceiveData = false;
        BlueToothService.LeftBackOpenAPPFirstReceiveData = true;
        BlueToothService.leftfrontpressureplaysoundcount = 2;
        BlueToothService.leftfronttemperatureplaysoundcount = 3;
        m.Leftfrontandleftbackchangedata();
        // Every value moves to the other tire; the left rear had nothing stored, so the left front
        // gets zeros and false in return.
        assertEquals(48, data.GetintData("Tire", "LeftFrontID"));
        assertEquals(16, data.GetintData("Tire", "LeftBackID"));
        assertEquals(30, data.GetintData("Tire", "leftbackpresurepsivalue"));
        assertEquals(2.1f, data.GetfloatData("Tire", "leftbackpresurebarvalue"), 0f);
        assertEquals(25, data.GetintData("Tire", "leftbacktemperaturevalue"));
        assertEquals(0, data.GetintData("Tire", "leftfronttemperaturevalue"));
        assertTrue(data.GetbooleanData("Tire", "leftbackwarn") && !data.GetbooleanData("Tire", "leftfrontwarn"));
        assertTrue(data.GetbooleanData("Tire", "LeftBackIsReset") && !data.GetbooleanData("Tire", "LeftFrontIsReset"));
        // The shown text moves to the left rear view as well.
        assertEquals("2.1 Bar", text(m, R.id.tv_mainpressureleftback));
        assertTrue(BlueToothService.leftbackhighpressureworn && BlueToothService.leftbacklowpressureworn
                && BlueToothService.leftbackhightemperatureworn && BlueToothService.leftbacklowvoltageworn
                && BlueToothService.leftrearwheelleakworn && BlueToothService.leftbacklownotice);
        assertFalse(BlueToothService.leftfronthighpressureworn || BlueToothService.leftfrontlowpressureworn
                || BlueToothService.leftfronthightemperatureworn || BlueToothService.leftfrontlowvoltageworn
                || BlueToothService.leftfrontwheelleakworn || BlueToothService.leftfrontlownotice);
        // The first-frame marks and both sound counts move as well.
        assertTrue(BlueToothService.LeftFrontOpenAPPFirstReceiveData && !BlueToothService.LeftBackOpenAPPFirstReceiveData);
        assertEquals(2, BlueToothService.leftbackpressureplaysoundcount);
        assertEquals(3, BlueToothService.leftbacktemperatureplaysoundcount);
        assertEquals(0, BlueToothService.leftfrontpressureplaysoundcount + BlueToothService.leftfronttemperatureplaysoundcount);
    }

    @Test
    public void aFingerThatSlidesIsNoLongPress() {
        MainActivity m = launch();
        View zone = m.findViewById(R.id.rv_mainleftfrontzone);
        // A slide of 90 px from the press cancels the long press, while a slide of 30 px does not.
        touch(zone, MotionEvent.ACTION_DOWN, 10);
        touch(zone, MotionEvent.ACTION_MOVE, 100);
        idleFor(3000);
        assertFalse(m.leftfrontwheellongpress);
        touch(zone, MotionEvent.ACTION_DOWN, 10);
        touch(zone, MotionEvent.ACTION_MOVE, 40);
        idleFor(3000);
        assertTrue(m.leftfrontwheellongpress);
    }

    @Test
    public void backAsksAndOnlyYesLeaves() {
        MainActivity m = launch();
        // Back asks first, and the negative button keeps the activity.
        m.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(m.isFinishing());
        // The positive button finishes it and unbinds the service.
        m.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void recreationKeepsServiceFlagsAndTitle() {
        MainActivity m = launch();
        BlueToothService.leftbacklowvoltageworn = true;
        BlueToothService.worn = true;
        ((android.widget.TextView) m.findViewById(R.id.tv_maintittle)).setText("Left rear tire: leak");
        Bundle state = new Bundle();
        // The saved state holds the service's warning flags and the title; clearing the flags
        // before rebuilding proves they come from the bundle.
        main.saveInstanceState(state);
        BlueToothService.leftbacklowvoltageworn = false;
        BlueToothService.worn = false;
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup(state);
        assertTrue(BlueToothService.leftbacklowvoltageworn && BlueToothService.worn);
        assertEquals("Left rear tire: leak", text(main.get(), R.id.tv_maintittle));
    }

    @Test
    public void deniedLocationPermissionClosesTheApp() {
        MainActivity m = launch();
        // Launch asks for coarse location.
        assertTrue(java.util.Arrays.asList(shadowOf(m).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        // A denial shows this toast and finishes the activity.
        m.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒,程序退出！", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }
}
