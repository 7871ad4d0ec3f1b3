// Stand-in for the host's part that Android does for the app on a phone: it creates
// BlueToothService for the app's bind, opens MainActivity as the launcher icon does, and plays
// the sounds on a silent player. There is no network here, so the store's version page that
// MainActivity asks for at start is not fetched.
package tpms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothService;
import com.evdezo.tirepressuredetectioncar.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Host {

    /** Creates the service that a bind to BlueToothService reaches, as Android would. */
    public static ServiceController<BlueToothService> serveBlueToothService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<BlueToothService> service = Robolectric.buildService(BlueToothService.class).create();
        Intent intent = new Intent(app, BlueToothService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, BlueToothService.class), service.get().onBind(intent));
        return service;
    }

    /** Opens MainActivity as the launcher icon does and lets it bind the service; no task reaches the network. */
    public static ActivityController<MainActivity> launch() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
