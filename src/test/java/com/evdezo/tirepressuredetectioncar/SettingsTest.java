/*
 * Drives the Settings screen, reached from the main screen's Bluetooth icon, and checks what each
 * setting leaves in the "Tire" store and on the main screen. It covers Bar/Psi unit switching, the
 * limit dialogs with their ranges and one-decimal input, the defaults, the voice alert switch,
 * putting tire IDs back after a rotation, and the instruction pages that depend on the locale.
 * Each test seeds values through data before opening Settings and then taps list rows. It then
 * presses buttons on whichever dialog ShadowDialog reports as latest, so every button press must
 * follow the tap that opened its dialog.
 */
package com.evdezo.tirepressuredetectioncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.Settings.AdjustTireMode;
import com.evdezo.tirepressuredetectioncar.Settings.BackgroundSetting;
import com.evdezo.tirepressuredetectioncar.Settings.Dialog3;
import com.evdezo.tirepressuredetectioncar.Settings.Instructions1;
import com.evdezo.tirepressuredetectioncar.Settings.Instructions2;
import com.evdezo.tirepressuredetectioncar.Settings.Instructions3;
import com.evdezo.tirepressuredetectioncar.Settings.Instructions4;
import com.evdezo.tirepressuredetectioncar.Settings.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class SettingsTest extends AppTest {

    /**
     * Reuses the main screen already launched, or launches one while main is still null. It then
     * clicks the Bluetooth icon and hands the started activity to next as a Settings. The
     * instructions test relies on this to launch, since it never calls launch itself.
     */
    Settings openSettings() {
        MainActivity m = main == null ? launch() : main.get();
        m.findViewById(R.id.bt_mainbluetooth).performClick();
        return next(m, Settings.class);
    }

    /**
     * Returns the text of the TextView with id view inside the given row of list; a view of
     * another type there fails with ClassCastException.
     */
    static String row(Activity activity, int list, int position, int view) {
        return ((TextView) row(activity, list, position).findViewById(view)).getText().toString();
    }

    /**
     * Presses button on the most recently shown dialog, so it must come right after the action
     * that opens that dialog. It runs idle() before returning and returns the dialog it pressed,
     * not any dialog the press opens, which lets callers check whether that one is still showing.
     */
    static Dialog click(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
        return dialog;
    }

    /** Types a value into the limit dialog of the given row and confirms it. */
    void enterLimit(Settings s, int position, String value) {
        // The row tap must open the limit dialog, because the field is looked up in the latest
        // dialog; an empty or rejected value leaves that dialog open.
        tapRow(s, R.id.lv_settings2, position);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialogeditText)).setText(value);
        click(R.id.bt_dialog1ok);
    }

    @Test
    public void unitPsiConvertsLimitsValuesAndLabels() {
        launch();
        data.SavefloatData("Tire", "leftfrontpresurebarvalue", 2.5f);
        Settings s = openSettings();
        assertEquals("V1.0", text(s, R.id.tv_version));
        // Row 1 of the first list opens the unit dialog.
        tapRow(s, R.id.lv_settings1, 1);
        click(R.id.bt_dialog4psi);
        assertEquals("Psi", data.GetStringData("Tire", "Uint"));
        assertEquals(44, data.GetintData("Tire", "HighPsi"));
        assertEquals(29, data.GetintData("Tire", "LowPsi"));
        assertEquals("36 Psi", text(main.get(), R.id.tv_mainpressureleftfront));
        assertEquals("Psi", row(s, R.id.lv_settings1, 1, R.id.tv_settingsbluetoothvalue));
        // The first limit row's label follows the unit, as well as its value.
        assertEquals(app.getString(R.string.HighPressurePsi), row(s, R.id.lv_settings2, 0, R.id.tv_settingsitemname));
    }

    @Test
    public void unitBarConvertsBackAndTheCurrentUnitChangesNothing() {
        launch();
        data.SaveStringData("Tire", "Uint", "Psi");
        data.SaveintData("Tire", "HighPsi", 44);
        data.SaveintData("Tire", "LowPsi", 30);
        data.SaveintData("Tire", "rightbackpresurepsivalue", 36);
        Settings s = openSettings();
        tapRow(s, R.id.lv_settings1, 1);
        click(R.id.bt_dialog4psi);
        assertEquals(3.0f, data.GetfloatData("Tire", "HighBar"), 0f);
        tapRow(s, R.id.lv_settings1, 1);
        click(R.id.bt_dialog4bar);
        assertEquals("Bar", data.GetStringData("Tire", "Uint"));
        assertEquals(3.0f, data.GetfloatData("Tire", "HighBar"), 0f);
        assertEquals(2.1f, data.GetfloatData("Tire", "LowBar"), 0f);
        assertEquals("2.5 Bar", text(main.get(), R.id.tv_mainpressurerightback));
        // With Bar already the unit, a hand-stored 3.14 survives another Bar choice, so choosing
        // the current unit does not rewrite the limits.
        data.SavefloatData("Tire", "HighBar", 3.14f);
        tapRow(s, R.id.lv_settings1, 1);
        click(R.id.bt_dialog4bar);
        assertEquals(3.14f, data.GetfloatData("Tire", "HighBar"), 0f);
    }

    @Test
    public void limitIsStoredAndMainScreenReevaluates() throws Exception {
        launch();
        // At 3.2 Bar with its reset flag false, the left front shows red under the default limits.
        data.SavefloatData("Tire", "leftfrontpresurebarvalue", 3.2f);
        data.SavebooleanData("Tire", "LeftFrontIsReset", false);
        refresh();
        assertEquals(Color.RED, colour(main.get(), R.id.tv_mainpressureleftfront));
        Settings s = openSettings();
        // Raising HighBar to 3.5 turns the reading white without another refresh(), so storing a
        // limit makes the main screen re-check its readings.
        enterLimit(s, 0, "3.5");
        assertEquals(3.5f, data.GetfloatData("Tire", "HighBar"), 0f);
        assertEquals(Color.WHITE, colour(main.get(), R.id.tv_mainpressureleftfront));
        assertEquals("3.5", row(s, R.id.lv_settings2, 0, R.id.tv_settingsbluetoothvalue));
    }

    @Test
    public void limitsOutOfRangeWarnAndStoreNothing() {
        launch();
        Settings s = openSettings();
        // {row, typed, key, value stored, or null where it is out of range}
        Object[][] cases = {
                {0, "8", "HighBar", 8f}, {0, "8.1", "HighBar", null}, {1, "0", "LowBar", 0f},
                {2, "40", "HighTemperature", 40f}, {2, "39", "HighTemperature", null},
                {2, "100", "HighTemperature", 100f}, {2, "101", "HighTemperature", null}};
        for (Object[] c : cases) {
            String key = (String) c[2];
            boolean bar = key.endsWith("Bar");
            // Each key is first set to -1, a value that none of these entries stores, so reading
            // -1 back means nothing was stored.
            if (bar) {
                data.SavefloatData("Tire", key, -1f);
            } else {
                data.SaveintData("Tire", key, -1);
            }
            Dialog before = ShadowDialog.getLatestDialog();
            enterLimit(s, (Integer) c[0], (String) c[1]);
            Dialog latest = ShadowDialog.getLatestDialog();
            // Comparing with the dialog from before the entry matters, because a Dialog3 from an
            // earlier case can still be the latest one.
            assertEquals(c[1] + " warned", c[3] == null, latest != before && latest instanceof Dialog3);
            // Int keys widen to float here, so one zero-tolerance assertion covers both kinds.
            float stored = bar ? data.GetfloatData("Tire", key) : data.GetintData("Tire", key);
            assertEquals(c[1] + " stored", c[3] == null ? -1f : (Float) c[3], stored, 0f);
        }
        // In Psi the high row rejects 117 and keeps the default 44, while the low row accepts 116.
        data.SaveStringData("Tire", "Uint", "Psi");
        enterLimit(s, 0, "117");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog3);
        assertEquals(44, data.GetintData("Tire", "HighPsi"));
        enterLimit(s, 1, "116");
        assertEquals(116, data.GetintData("Tire", "LowPsi"));
    }

    @Test
    public void limitKeepsOneDecimalAndAnEmptyFieldStoresNothing() {
        launch();
        // Row 1 is the low limit, which is 2.0 Bar by default.
        tapRow(openSettings(), R.id.lv_settings2, 1);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.et_dialogeditText);
        // Neither an empty field nor a lone point is accepted: OK leaves the dialog showing and
        // LowBar unchanged.
        for (String typed : new String[]{"", "."}) {
            edit.setText(typed);
            assertTrue(typed, click(R.id.bt_dialog1ok).isShowing());
            assertEquals(2.0f, data.GetfloatData("Tire", "LowBar"), 0f);
        }
        // The field already reads 2.5 after setText and before OK. The extra digit is therefore
        // cut as the text is entered, not when it is saved.
        edit.setText("2.55");
        assertEquals("2.5", edit.getText().toString());
        click(R.id.bt_dialog1ok);
        assertEquals(2.5f, data.GetfloatData("Tire", "LowBar"), 0f);
    }

    @Test
    public void useDefaultValuesStoresTheDefaults() {
        launch();
        data.SavefloatData("Tire", "HighBar", 5.0f);
        data.SaveintData("Tire", "HighTemperature", 90);
        tapRow(openSettings(), R.id.lv_settings2, 3);
        click(R.id.bt_dialog2ok);
        assertEquals(3.0f, data.GetfloatData("Tire", "HighBar"), 0f);
        assertEquals(2.0f, data.GetfloatData("Tire", "LowBar"), 0f);
        assertEquals(44, data.GetintData("Tire", "HighPsi"));
        assertEquals(29, data.GetintData("Tire", "LowPsi"));
        assertEquals(68, data.GetintData("Tire", "HighTemperature"));
        assertEquals("Bar", data.GetStringData("Tire", "Uint"));
    }

    @Test
    public void voiceAlertSwitchStoresTheSetting() {
        launch();
        Settings s = openSettings();
        // Row 4 holds the voice alert switch; each click stores its new state, starting from off.
        Switch voice = row(s, R.id.lv_settings2, 4).findViewById(R.id.sw_settingsitemswitch);
        voice.performClick();
        assertTrue(data.GetbooleanData("Tire", "Voicealert"));
        voice.performClick();
        assertFalse(data.GetbooleanData("Tire", "Voicealert"));
    }

    /**
     * Parallel arrays in which index i names the same tire in both, in the order left front, right
     * front, left back, right back.
     */
    static final String[] POS = {"leftfront", "rightfront", "leftback", "rightback"};
    static final String[] IDS = {"LeftFrontID", "RightFrontID", "LeftBackID", "RightBackID"};

    /** Gives the tires these IDs, each with a pressure that tells its ID: 16 has 2.1 Bar, 64 has 2.4. */
    void storeTires(int... ids) {
        for (int i = 0; i < 4; i++) {
            data.SaveintData("Tire", IDS[i], ids[i]);
            // A pressure of 2.0 + id/160 ties each reading to its ID: 16 gives 2.1, 32 gives 2.2,
            // 48 gives 2.3 and 64 gives 2.4. Exactly four IDs are needed, since fewer throw
            // ArrayIndexOutOfBoundsException.
            data.SavefloatData("Tire", POS[i] + "presurebarvalue", 2.0f + ids[i] / 160f);
        }
    }

    void assertIdsBackWithTheirData() {
        // The restored order puts ID 16·(i+1) on tire i with reading 2.1 + 0.1·i, so an ID and its
        // reading must move together. The 0.001 tolerance absorbs float rounding in those sums.
        for (int i = 0; i < 4; i++) {
            assertEquals(16 * (i + 1), data.GetintData("Tire", IDS[i]));
            assertEquals(2.1f + 0.1f * i, data.GetfloatData("Tire", POS[i] + "presurebarvalue"), 0.001f);
        }
    }

    @Test
    public void adjustModeRestorePutsIdsBackWithTheirData() {
        launch();
        // The IDs 32, 16, 64, 48 swap the front pair and the back pair.
        storeTires(32, 16, 64, 48);
        Settings s = openSettings();
        tapRow(s, R.id.lv_settings2, 5);
        AdjustTireMode adjust = next(s, AdjustTireMode.class);
        Button restore = adjust.findViewById(R.id.bt_AdjustTireModeRestore);
        // Restore stays disabled until the mode switch is on, and the switch stores its state.
        // Restoring asks for confirmation on a second dialog before anything moves.
        assertFalse(restore.isEnabled());
        adjust.findViewById(R.id.sw_Adjusttiremodeswitch).performClick();
        assertTrue(data.GetbooleanData("Tire", "Adjusttiremodeswitchstate"));
        assertTrue(restore.isEnabled());
        restore.performClick();
        click(R.id.bt_dialog2ok);
        assertIdsBackWithTheirData();
    }

    @Test
    public void restoreUndoesAFourWayRotation() {
        launch();
        // The IDs 64, 48, 16, 32 are the four-way rotation. The action is broadcast directly, with
        // no screen or confirmation, and must give the same order.
        storeTires(64, 48, 16, 32);
        broadcast("FromadujsttiremodeValueChangeAction", null);
        assertIdsBackWithTheirData();
    }

    @Test
    public void instructionsOpenFromBackgroundWithTheCountrysImage() {
        // The default Locale is global to the JVM, so it is put back in finally for the tests that
        // follow.
        Locale before = Locale.getDefault();
        try {
            Settings s = openSettings();
            tapRow(s, R.id.lv_settings2, 6);
            BackgroundSetting background = next(s, BackgroundSetting.class);
            int[] entries = {R.id.tv_text2, R.id.tv_text3, R.id.tv_text5, R.id.tv_text6};
            Class<?>[] pages = {Instructions1.class, Instructions2.class, Instructions3.class, Instructions4.class};
            int[] images = {R.id.iv_instruction1, R.id.iv_instruction2, R.id.iv_instruction3, R.id.iv_instruction4};
            int[] es = {R.mipmap.instructions1es, R.mipmap.instructions2es, R.mipmap.instructions3es, R.mipmap.instructions4es};
            int[] titles = {R.id.tv_bt_instruction1backtittle, R.id.tv_bt_instruction2backtittle,
                    R.id.tv_bt_instruction3backtittle, R.id.tv_bt_instruction4backtittle};
            int[] backs = {R.id.bt_instruction1back, R.id.bt_instruction2back, R.id.bt_instruction3back, R.id.bt_instruction4back};
            // The locale is set after BackgroundSetting opens but before each page opens, and each
            // page's image is checked against the locale in force as it opened: the "es" images
            // for Locale.US and "tw" for Locale.TAIWAN.
            Locale.setDefault(Locale.US);
            for (int i = 0; i < 4; i++) {
                background.findViewById(entries[i]).performClick();
                @SuppressWarnings("unchecked")
                Activity page = next(background, (Class<Activity>) pages[i]);
                // Pages 1 and 2 show tittle1 and pages 3 and 4 show tittle2, each without its
                // first two characters; the back button finishes the page.
                assertEquals(app.getString(i < 2 ? R.string.tittle1 : R.string.tittle2).substring(2), text(page, titles[i]));
                assertEquals(es[i], shadowOf(((ImageView) page.findViewById(images[i])).getDrawable()).getCreatedFromResId());
                page.findViewById(backs[i]).performClick();
                assertTrue(page.isFinishing());
            }
            Locale.setDefault(Locale.TAIWAN);
            background.findViewById(R.id.tv_text2).performClick();
            Activity page = next(background, Instructions1.class);
            assertEquals(R.mipmap.instructions1tw, shadowOf(((ImageView) page.findViewById(R.id.iv_instruction1)).getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(before);
        }
    }
}
