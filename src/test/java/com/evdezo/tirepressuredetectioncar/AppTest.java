package com.evdezo.tirepressuredetectioncar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;
import com.evdezo.tirepressuredetectioncar.BlueTooth.DataSaveAndGet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tpms.Host;
import tpms.TpmsReceiver;

/** Starts each test on a fresh app, with the service's static warning state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected myaplication app;
    protected DataSaveAndGet data;
    protected ServiceController<BlueToothService> service;
    protected ActivityController<MainActivity> main;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpApp() {
        app = (myaplication) RuntimeEnvironment.getApplication();
        data = new DataSaveAndGet(app);
        BlueToothService.Restorevalue(app);
        app.getSharedPreferences("Tire", 0).edit().clear().commit();
        BlueToothService.timercount = 10;
        BlueToothService.FirstNormalTip = false;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // There is no network here: the store's version page that MainActivity asks for stays unsent.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    @After
    public void tearDownApp() {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    /** Opens the app as the launcher does, with the host binding BlueToothService. */
    protected MainActivity launch() {
        service = Host.serveBlueToothService();
        main = Host.launch();
        return main.get();
    }

    /** Launches, then connects to the receiver as a tap in the pairing list does. */
    protected TpmsReceiver launchConnected() {
        TpmsReceiver receiver = new TpmsReceiver();
        launch();
        broadcast("ToMainActivity", TpmsReceiver.ADDRESS);
        return receiver;
    }

    protected void broadcast(String action, String string) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("stringname", string));
        idle();
    }

    /** Raw resources played so far, in order. */
    protected List<Integer> played() {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(player.getSourceResId());
        }
        return sounds;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets MainActivity's 200 ms refresh run. */
    protected static void refresh() throws InterruptedException {
        Thread.sleep(450);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int colour(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row at the position, scrolled into sight as a user would. */
    protected static View row(Activity activity, int list, int position) {
        ListView rows = activity.findViewById(list);
        rows.setSelection(position);
        idleFor(50);
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    protected static void tapRow(Activity activity, int list, int position) {
        ListView rows = activity.findViewById(list);
        rows.performItemClick(row(activity, list, position), position, position);
        idle();
    }
}
