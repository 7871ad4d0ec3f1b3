/*
 * Runs CheckVersionAsyncTask against a small HttpServer on a free loopback port that serves the
 * page string, then looks at the dialog the task leaves on MainActivity. The page's
 * softwareVersion is compared with the app's version. A newer one shows UpdateDialog, whose OK
 * button opens the store page and closes it. An equal, older or missing version, or an unreachable
 * server, shows nothing.
 */
package com.evdezo.tirepressuredetectioncar.CheckUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.evdezo.tirepressuredetectioncar.AppTest;
import com.evdezo.tirepressuredetectioncar.MainActivity;
import com.evdezo.tirepressuredetectioncar.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CheckVersionTest extends AppTest {
    HttpServer server;
    String page;
    MainActivity m;

    @Before
    public void serve() throws Exception {
        m = launch();
        // Drops the activities that launch started, so the last test sees only what the check
        // started.
        shadowOf(m).clearNextStartedActivities();
        // Undoes the executor AppTest set, so the task really runs here.
        ShadowPausedAsyncTask.reset();
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // page is read on every request, so a test may change it between checks.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the check against the local page and returns the dialog it left, if any. */
    Dialog check(String url) throws Exception {
        return check(url, MainActivity.getVersionName(m));
    }

    Dialog check(String url, String version) throws Exception {
        // Only a dialog newer than the one before the check counts; get() blocks until the task is
        // done, and idle() runs its result on the main looper.
        Dialog before = ShadowDialog.getLatestDialog();
        CheckVersionAsyncTask task = new CheckVersionAsyncTask(m, version);
        task.execute(url).get();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store";
    }

    @Test
    public void newerVersionOffersTheStore() throws Exception {
        page = "<html>\n<div itemprop=\"x\">\"softwareVersion\": \"1.1\"</div>\n</html>\n";
        Dialog update = check(url());
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        update.findViewById(R.id.bt_dialog2ok).performClick();
        Intent store = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evdezo.tirepressuredetectioncar", store.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        page = "\"softwareVersion\": \"1.10\"\n";
        // Parts compare as numbers: 10 is above 9, so 1.10 is newer than 1.9 and not the other way
        // round.
        assertTrue(check(url(), "1.9") instanceof UpdateDialog);
        page = "\"softwareVersion\": \"1.9\"\n";
        assertEquals(null, check(url(), "1.10"));
    }

    @Test
    public void sameVersionMissingVersionOrNoPageShowNothing() throws Exception {
        page = "\"softwareVersion\": \"1.0\"\n";
        assertEquals(null, check(url()));
        page = "<html>no version here</html>\n";
        assertEquals(null, check(url()));
        // The address is taken before stopping, so the check aims at a port that no longer
        // answers.
        String gone = url();
        server.stop(0);
        assertEquals(null, check(gone));
        // Nothing was sent to the store either.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }
}
