/*
 * Checks the rules inside BlueToothService without the main screen. Frames go straight into
 * ReceiveData, and the test reads back the stored readings, the static warning flags and counters,
 * the sounds played and the local broadcasts. Each frame is five hex bytes: sensor ID, pressure in
 * kPa over two bytes, temperature in °C, and a status byte. The tests cover routing by ID, status
 * bits, rejected frames, limit checks in the chosen unit and how often sounds and the low-pressure
 * notice repeat. They also cover the first normal tip, the cancelled disconnect alert and
 * Restorevalue.
 */
package com.evdezo.tirepressuredetectioncar.BlueTooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evdezo.tirepressuredetectioncar.AppTest;
import com.evdezo.tirepressuredetectioncar.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tpms.Host;
import tpms.TpmsReceiver;

public class ServiceRulesTest extends AppTest {
    BlueToothService s;
    final List<String> broadcasts = new ArrayList<>();

    @Before
    public void startService() {
        // The host serves the service, and it is initialized before any frame arrives; no activity
        // is launched here.
        service = Host.serveBlueToothService();
        s = service.get();
        s.initialize();
        // Records the dialog and text broadcasts as action:extra; a dialog broadcast carries no
        // extra, so it is recorded as WenXinTishiDialog:null.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + ":" + intent.getStringExtra("stringname"));
            }
        }, new IntentFilter("WenXinTishiDialog") {{ addAction("Textdisplay"); }});
    }

    /**
     * Idling after the frame lets posted sounds and broadcasts run before the test checks.
     */
    void receive(String hex) {
        s.ReceiveData(TpmsReceiver.frame(hex));
        idle();
    }

    @Test
    public void frameGoesToTheTireThatHoldsItsId() {
        // IDs are set so that 16 belongs to the right front tire and not to the left front.
        data.SaveintData("Tire", "LeftFrontID", 32);
        data.SaveintData("Tire", "RightFrontID", 16);
        receive("10 01 31 F6 00");   // ID 16, 305 kPa, -10 °C
        // 305 kPa is stored as 3.1 Bar and 44 Psi, and the left front tire is untouched.
        assertEquals(3.1f, data.GetfloatData("Tire", "rightfrontpresurebarvalue"), 0f);
        assertEquals(44, data.GetintData("Tire", "rightfrontpresurepsivalue"));
        assertEquals(-10, data.GetintData("Tire", "rightfronttemperaturevalue"));
        assertEquals(0f, data.GetfloatData("Tire", "leftfrontpresurebarvalue"), 0f);
        // A reading clears that tire's reset mark and lets the reset button be shown.
        assertFalse(data.GetbooleanData("Tire", "RightFrontIsReset"));
        assertTrue(data.GetbooleanData("Tire", "Iscandisplayresetbutton"));
    }

    @Test
    public void statusBitsSetLowBatteryAndLeak() {
        // Status bit 0x01 marks low battery and 0x02 a leak; each frame sets both flags afresh,
        // and 0x03 sets both.
        receive("40 00 FA 1E 01");
        assertTrue(BlueToothService.rightbacklowvoltageworn);
        assertFalse(BlueToothService.rightrearwheelleakworn);
        receive("40 00 FA 1E 02");
        assertFalse(BlueToothService.rightbacklowvoltageworn);
        assertTrue(BlueToothService.rightrearwheelleakworn);
        receive("40 00 FA 1E 03");
        assertTrue(BlueToothService.rightbacklowvoltageworn && BlueToothService.rightrearwheelleakworn);
        // Neither low battery nor a leak raises the general warning flag while pressure and
        // temperature are in range.
        assertFalse(BlueToothService.worn);
    }

    @Test
    public void framesOfAnotherLengthOrAnUnknownIdAreIgnored() {
        // Frames of four and six bytes are dropped by length, and 0x99 matches no stored tire ID.
        receive("10 01 31 1E");
        receive("10 01 31 1E 00 00");
        receive("99 01 31 1E 01");
        for (String pos : BlueToothService.POS) {
            assertEquals(0f, data.GetfloatData("Tire", pos + "presurebarvalue"), 0f);
        }
        assertFalse(data.GetbooleanData("Tire", "Iscandisplayresetbutton"));
        assertFalse(BlueToothService.leftfrontlowvoltageworn || BlueToothService.leftbacklowvoltageworn);
    }

    /**
     * Writes the unit and the left rear readings that LeftBackIsNormal reads back.
     */
    void store(String unit, float bar, int psi, int temperature) {
        data.SaveStringData("Tire", "Uint", unit);
        data.SavefloatData("Tire", "leftbackpresurebarvalue", bar);
        data.SaveintData("Tire", "leftbackpresurepsivalue", psi);
        data.SaveintData("Tire", "leftbacktemperaturevalue", temperature);
    }

    /**
     * Left rear flags in the order high pressure, low pressure, high temperature.
     */
    boolean[] warnings() {
        return new boolean[]{BlueToothService.leftbackhighpressureworn, BlueToothService.leftbacklowpressureworn,
                BlueToothService.leftbackhightemperatureworn};
    }

    @Test
    public void isNormalJudgesTheStoredValueInTheStoredUnit() {
        // limits: 3.0 and 2.0 Bar, 44 and 29 Psi, 68 °C; each value is out of range in the other unit
        store("Bar", 3.1f, 40, 68);
        assertFalse(BlueToothService.LeftBackIsNormal(app));
        assertArrayEquals(new boolean[]{true, false, false}, warnings());
        store("Bar", 1.9f, 40, 68);
        assertFalse(BlueToothService.LeftBackIsNormal(app));
        assertArrayEquals(new boolean[]{false, true, false}, warnings());
        // 3.0 Bar is still normal and 69 °C is above 68; the Psi value is ignored in Bar mode.
        store("Bar", 3.0f, 50, 69);
        assertFalse(BlueToothService.LeftBackIsNormal(app));
        assertArrayEquals(new boolean[]{false, false, true}, warnings());
        // Values on a limit pass: 2.0 Bar and 68 °C are normal.
        store("Bar", 2.0f, 20, 68);
        assertTrue(BlueToothService.LeftBackIsNormal(app));
        // In Psi mode the Bar value is ignored: 45 is above 44, and 28 is below 29.
        store("Psi", 2.5f, 45, 20);
        assertFalse(BlueToothService.LeftBackIsNormal(app));
        assertArrayEquals(new boolean[]{true, false, false}, warnings());
        store("Psi", 2.5f, 28, 20);
        assertFalse(BlueToothService.LeftBackIsNormal(app));
        assertArrayEquals(new boolean[]{false, true, false}, warnings());
        // 9 Bar would be high, but only the 44 Psi counts, and it sits on the limit.
        store("Psi", 9f, 44, 20);
        assertTrue(BlueToothService.LeftBackIsNormal(app));
    }

    @Test
    public void aStillRaisedWarningPlaysAtMostThreeTimes() {
        data.SavebooleanData("Tire", "Voicealert", true);
        // Five frames arrive at 80 °C, yet the high temperature sound plays only three times.
        for (int i = 0; i < 5; i++) {
            receive("10 00 FA 50 00");   // 80 °C
        }
        assertEquals(3, Collections.frequency(played(), R.raw.leftfrontwheeltemperaturehigh));
        // A normal temperature clears the count, so the next warning plays again, a fourth time in
        // all.
        receive("10 00 FA 1E 00");
        assertEquals(0, BlueToothService.leftfronttemperatureplaysoundcount);
        receive("10 00 FA 50 00");
        assertEquals(4, Collections.frequency(played(), R.raw.leftfrontwheeltemperaturehigh));
        assertTrue(broadcasts.contains("Textdisplay:" + app.getString(R.string.Leftfrontwheeltemperaturehightip)));
    }

    @Test
    public void lowPressureNoticeComesOncePerWarningAndNeverWhenRefused() {
        data.SavebooleanData("Tire", "Voicealert", true);
        BlueToothService.rightfrontlownotice = true;   // left from before this service started
        // 150 kPa (1.5 Bar) is below the 2.0 Bar limit; the stale flag does not hold back the
        // notice, and the second low frame adds none.
        receive("20 00 96 1E 00");
        receive("20 00 96 1E 00");
        assertEquals(1, Collections.frequency(broadcasts, "WenXinTishiDialog:null"));
        assertEquals(1, Collections.frequency(played(), R.raw.wenxintishies));
        // Pressure back at 250 kPa clears the flag, so the next low frame gives a second notice.
        receive("20 00 FA 1E 00");
        assertFalse(BlueToothService.rightfrontlownotice);
        receive("20 00 96 1E 00");
        assertEquals(2, Collections.frequency(broadcasts, "WenXinTishiDialog:null"));
        // Once the user has refused further notices, a new low warning gives none.
        data.SavebooleanData("Tire", "IsNeedToTipLowPressure", true);
        receive("20 00 FA 1E 00");
        receive("20 00 96 1E 00");
        assertEquals(2, Collections.frequency(broadcasts, "WenXinTishiDialog:null"));
    }

    @Test
    public void soundsFollowVoiceAlertAndTheCountry() {
        // 320 kPa raises high pressure on the left rear, but with voice alerts off nothing plays.
        receive("30 01 40 1E 00");
        assertTrue(BlueToothService.leftbackhighpressureworn);
        idleFor(1000);
        assertEquals(Collections.emptyList(), played());
        data.SavebooleanData("Tire", "Voicealert", true);
        Locale before = Locale.getDefault();
        try {
            // With the default locale set to China the c variants are chosen: the pressure sound
            // first, then the leak sound from status 0x02.
            Locale.setDefault(Locale.CHINA);
            receive("30 01 40 1E 02");
            assertEquals(R.raw.leftrearwheelpressurehighc, (int) played().get(0));
            assertEquals(R.raw.leftrearwheelleakc, (int) played().get(1));
        } finally {
            // The default locale is global, so it is put back for other tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void generalWarningRingsTenSecondsOnceWorn() {
        data.SavebooleanData("Tire", "Voicealert", true);
        // 320 kPa on the left front sets worn; the general warning then plays ten times in all
        // within 15 s.
        receive("10 01 40 1E 00");
        assertTrue(BlueToothService.worn);
        idleFor(15000);
        assertEquals(10, Collections.frequency(played(), R.raw.warning));
    }

    @Test
    public void firstNormalFrameAfterConnectingIsToldOnce() {
        data.SavebooleanData("Tire", "Voicealert", true);
        TpmsReceiver receiver = new TpmsReceiver();
        // Connects through the service's connect broadcast; two normal frames from two tires then
        // give a single normal sound and tip.
        broadcast(BlueToothDefine.BlueToothConnect, TpmsReceiver.ADDRESS);
        receiver.send(TpmsReceiver.frame("10 00 FA 1E 00"));
        receiver.send(TpmsReceiver.frame("20 00 FA 1E 00"));
        idle();
        assertEquals(1, Collections.frequency(played(), R.raw.normal));
        assertTrue(broadcasts.contains("Textdisplay:" + app.getString(R.string.Normaltip)));
    }

    @Test
    public void cancelledDisconnectAlertStaysSilent() {
        data.SavebooleanData("Tire", "Voicealert", true);
        TpmsReceiver receiver = new TpmsReceiver();
        broadcast(BlueToothDefine.BlueToothConnect, TpmsReceiver.ADDRESS);
        // The link drops and the disconnect sound is pending; it is cancelled a second later and
        // does not play in the next 3 s, though the disconnect itself stands.
        receiver.dropLink();
        idleFor(1000);
        s.Canceldelayplaysound();
        idleFor(3000);
        assertFalse(played().contains(R.raw.connectiondisconnected));
        assertEquals(BlueToothDefine.UART_PROFILE_DISCONNECTED, app.getMstate());
        assertEquals(0, app.getConnectedDevice().size());
    }

    @Test
    public void restoreClearsEveryWarningAndKeepsTheReadings() {
        // Right rear at 150 kPa and 80 °C with low battery and a leak, which raises worn and the
        // low-pressure notice.
        receive("40 00 96 50 03");
        BlueToothService.leftfrontpressureplaysoundcount = 2;
        assertTrue(BlueToothService.worn && BlueToothService.rightbacklownotice);
        BlueToothService.Restorevalue(app);
        // For each of the four tires, the warning flags below index FIRST are false, both sound
        // counts are zero and the reset mark is set.
        for (int pos = 0; pos < 4; pos++) {
            boolean[] flags = BlueToothService.GetTireFlags(pos);
            for (int kind = 0; kind < BlueToothService.FIRST; kind++) {
                assertFalse(flags[kind]);
            }
            assertArrayEquals(new int[2], BlueToothService.GetTireCounts(pos));
            assertTrue(data.GetbooleanData("Tire", BlueToothService.RESETKEY[pos]));
        }
        assertFalse(BlueToothService.worn);
        // The reset button is hidden again, but the stored reading of 1.5 Bar is kept.
        assertFalse(data.GetbooleanData("Tire", "Iscandisplayresetbutton"));
        assertEquals(1.5f, data.GetfloatData("Tire", "rightbackpresurebarvalue"), 0f);
    }
}
