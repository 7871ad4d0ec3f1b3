// Starts the app under Robolectric, its Android host here, doing the host's part only (Host) with
// the receiver stand-in (TpmsReceiver) in range, and prints the main screen. With -Dframes=FILE
// (hex frames, one a line) it first pairs as a user does, through Settings and Bluetooth pairing,
// has the receiver send the frames, and prints the screen after them.
package tpms;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothActivity;
import com.evdezo.tirepressuredetectioncar.MainActivity;
import com.evdezo.tirepressuredetectioncar.R;
import com.evdezo.tirepressuredetectioncar.Settings.Settings;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Unlike a real launch, main runs only the start method through JUnitCore, prints each failure's
 * trace to standard error and exits with 0 or 1. Queued main-thread work runs only when idle()
 * drains the looper, so pair and start call it after each tap. pair always taps the first row of
 * each list. colour prints "white" for any text colour other than Color.RED.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Launcher.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.serveBlueToothService();
        TpmsReceiver receiver = new TpmsReceiver();
        ActivityController<MainActivity> main = Host.launch();
        String frames = System.getProperty("frames", "");
        if (!frames.isEmpty()) {
            System.out.println("paired with " + pair(main.get()));
            for (String line : Files.readAllLines(Paths.get(frames))) {
                if (!line.trim().isEmpty()) {
                    receiver.send(TpmsReceiver.frame(line));
                }
            }
            idle();
            Thread.sleep(500);   // the main screen refreshes every 200 ms
            idle();
        }
        print(main.get());
        main.pause().stop().destroy();
    }

    /** Bluetooth icon, Settings, "Bluetooth pairing", then a tap on the receiver that the scan found. */
    static String pair(MainActivity main) {
        main.findViewById(R.id.bt_mainbluetooth).performClick();
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = settings.findViewById(R.id.lv_settings1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        BlueToothActivity pairing = Robolectric.buildActivity(BlueToothActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        ListView found = pairing.findViewById(R.id.lv_bluetoothdisconnected);
        String name = ((TextView) found.getChildAt(0).findViewById(R.id.tv_bluetoothdisconnectedname)).getText().toString();
        found.performItemClick(found.getChildAt(0), 0, 0);
        idle();
        return name;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(MainActivity main) {
        System.out.println("title: " + text(main, R.id.tv_maintittle));
        int icon = shadowOf(((ImageView) main.findViewById(R.id.bt_mainbluetooth)).getDrawable()).getCreatedFromResId();
        System.out.println("bluetooth icon: " + (icon == R.mipmap.bluetoothon ? "on" : "off"));
        tire(main, "left front ", R.id.tv_mainpressureleftfront, R.id.tv_maintemperatureleftfront);
        tire(main, "right front", R.id.tv_mainpressurerightfront, R.id.tv_maintemperaturerightfront);
        tire(main, "left rear  ", R.id.tv_mainpressureleftback, R.id.tv_maintemperatureleftback);
        tire(main, "right rear ", R.id.tv_mainpressurerightback, R.id.tv_maintemperaturerightback);
        boolean reset = main.findViewById(R.id.bt_mainreset).getVisibility() == View.VISIBLE;
        System.out.println("reset button: " + (reset ? "shown" : "hidden"));
    }

    static void tire(MainActivity main, String name, int pressure, int temperature) {
        System.out.println(name + ": " + text(main, pressure) + " (" + colour(main, pressure) + "), "
                + text(main, temperature) + " (" + colour(main, temperature) + ")");
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String colour(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor() == Color.RED ? "red" : "white";
    }
}
