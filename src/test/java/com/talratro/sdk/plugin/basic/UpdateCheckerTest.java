/*
 * Tests UpdateChecker's package download, its version comparison, its optional-update dialog and
 * its fallback to a cached answer after a failed check. The download tests start a local
 * HttpServer and point the JVM's http.proxyHost and http.proxyPort at it. Any http URL the checker
 * fetches then lands on that server, and the path picks how it behaves. tapDownload hands the
 * checker a forced UpdateInfo and presses the dialog's positive button. The tests then wait for a
 * timeout dialog or an install intent. tearDown counts down the stalled handler's latch, stops the
 * server and clears the proxy properties so later tests reach the network directly.
 */
package com.talratro.sdk.plugin.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.sun.net.httpserver.HttpServer;
import com.peldalin.sdk.plugin.PluginManager;
import com.talratro.sdk.plugin.basic.bean.UpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.server.SdkServer;
import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private SdkServer server;
    /** Serves the update package as a server may: cut short, stalled, or whole whatever the range. */
    private HttpServer download;
    /**
     * The stalled handler waits on this latch; counting it down in tearDown lets the blocked
     * handler thread return so the server can stop.
     */
    private final CountDownLatch stall = new CountDownLatch(1);

    @After
    public void tearDown() {
        // Only the update-check tests start an SdkServer, so it can still be null here.
        if (server != null) {
            server.stop();
        }
        if (download != null) {
            stall.countDown();
            download.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void startDownloadServer() throws Exception {
        // Port 0 takes any free port, which is read back below for the proxy setting.
        download = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the stalled handler block without holding up other requests, which
        // the default single calling thread would do.
        download.setExecutor(Executors.newCachedThreadPool());
        download.createContext("/short.apk", ex -> {
            // Announces 10 bytes, writes only 4 and closes, so the client sees the body end early.
            ex.sendResponseHeaders(200, 10);
            ex.getResponseBody().write("ABCD".getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            ex.close();
        });
        // Sends no headers at all and waits up to 30 seconds, longer than the test's 25 second
        // wait, so the checker has to give up on its own.
        download.createContext("/stalled.apk", ex -> {
            try {
                stall.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        download.createContext("/whole.apk", ex -> {
            // Always answers 200 with all six bytes, whatever Range header was asked for.
            ex.sendResponseHeaders(200, 6);
            ex.getResponseBody().write("ABCDEF".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        download.start();
        // Every plain http request in the JVM now goes to this server as its proxy, so the host in
        // tapDownload's URL is never resolved.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(download.getAddress().getPort()));
    }

    /** The check's answer of a forced update to the package; the player taps download. */
    private static void tapDownload(UpdateChecker checker, String apk) throws Exception {
        UpdateInfo info = new UpdateInfo();
        info.is_force = true;
        info.url = "http://update.sdk.example/" + apk;
        // Keeps the current dialog so that the wait below notices a new one, not one left from an
        // earlier pass.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        checker.onUpdateAvailable(info);
        Loopers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static UpdateChecker checkerOnAnActivity() {
        // Marks external storage as mounted and gives DeviceInfo a live Activity before the
        // checker is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceInfo.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        return new UpdateChecker((BasicPlugin) PluginManager.getInstance(null).getPlugin("basic_service"));
    }

    /** A download that ends early or stalls fails, and a forced update then offers only exit. */
    @Test
    public void brokenDownloadOfAForcedUpdateShowsTheTimeoutDialog() throws Exception {
        startDownloadServer();
        UpdateChecker checker = checkerOnAnActivity();
        // The title is read from the plugin's own strings, so the count matches whatever text the
        // plugin shows.
        String timeout = checker.plugin.getString("TIMEOUT_ERROR");
        for (String apk : new String[] {"short.apk", "stalled.apk"}) {
            // The first failure's dialog stays up, so the count is taken before each tap and each
            // package must add one more.
            int before = timeoutDialogs(timeout);
            tapDownload(checker, apk);
            Loopers.until(() -> timeoutDialogs(timeout) > before, 25000);
        }
    }

    private static int timeoutDialogs(String title) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only showing AlertDialogs whose title equals the text; String.valueOf turns a
            // null title into the text null, which does not match.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }

    /** A partial download resumed from a server that sends the whole file again is not doubled. */
    @Test
    public void resumeFromAServerThatIgnoresTheRangeInstallsTheWholeFile() throws Exception {
        startDownloadServer();
        // Three bytes already in the .tmp file are what the checker resumes from; the server sends
        // all six again, and the installed file must hold ABCDEF, not ABCABCDEF.
        File partial = new File(UpdateChecker.UPDATE_DIR, "whole.apk.tmp");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), "ABC".getBytes(StandardCharsets.UTF_8));
        tapDownload(checkerOnAnActivity(), "whole.apk");
        // The install shows up as the Activity the checker starts, whose data path must be the
        // finished apk beside the tmp file.
        Loopers.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File apk = new File(UpdateChecker.UPDATE_DIR, "whole.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals("ABCDEF", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void versionRules() {
        // Parts compare as numbers, so 10 beats 9 in 1.10 against 1.9, and a missing part counts
        // as zero, so 1.2 is at least 1.2.0.
        assertTrue(UpdateChecker.isVersionAtLeast("1.10", "1.9"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2", "1.2.0"));
        assertFalse(UpdateChecker.isVersionAtLeast("1.2.9", "1.3"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2.3_4", "1.2.3"));
        assertFalse(UpdateChecker.isVersionAtLeast("1.3_1", "1.2_5"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2_10", "1.2_9"));
        // A leading letter is ignored, giving 1, 2, 3 for v1.2.3, and a string with no number
        // reads as the single part 0.
        assertArrayEquals(new long[] {1, 2, 3}, UpdateChecker.parseVersion("v1.2.3"));
        assertArrayEquals(new long[] {0}, UpdateChecker.parseVersion("beta"));
    }

    /** An optional update's cancel closes the update dialog, and the game goes on. */
    @Test
    public void cancelOnAnOptionalUpdateClosesTheDialog() throws Exception {
        // An update answer for SDK 3.2.0 offering game version 1.2.0, not forced, with an empty
        // package.
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42").setUpdate("3.2.0", "1.2.0", false, new byte[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.getInstance().setActivity(activity);
        UpdateChecker checker = new UpdateChecker(
                (BasicPlugin) PluginManager.getInstance(null).getPlugin("basic_service"));
        // The checker is its own listener, so its onUpdateAvailable shows the dialog just as
        // tapDownload's direct call does.
        checker.checkUpdate(checker);
        Loopers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the looper briefly so the click's effects settle before the checks.
        Loopers.run(200);
        assertFalse(dialog.isShowing());
        // Cancelling an optional update must not finish the Activity, unlike a forced update,
        // which offers only exit.
        assertFalse(activity.isFinishing());
    }

    /** The game ships 1.0.0 with SDK 3.2.0; a failed check falls back to the last answer. */
    @Test
    public void failedCheckFallsBackToTheCachedForcedUpdate() throws Exception {
        // No useAsProxy here: the first check must not reach this server.
        server = SdkServer.start().setAppSecret("3f6e389b269d0f42").setUpdate("3.2.0", "1.2.0", true, new byte[0]);
        List<Object> answers = new ArrayList<Object>();
        UpdateCheckListener callback = new UpdateCheckListener() {
            @Override
            public void onUpdateAvailable(UpdateInfo info) {
                answers.add(info);
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        };
        UpdateChecker checker = new UpdateChecker(
                (BasicPlugin) PluginManager.getInstance(null).getPlugin("basic_service"));
        String deadPort;
        // A socket opened on port 0 and closed again leaves a free port where nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = String.valueOf(socket.getLocalPort());
        }
        // requests go to a port where nothing listens: the check fails
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", deadPort);

        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 1, 15000);
        assertEquals("failure", answers.get(0));

        // Now the server is the proxy, so the second check succeeds, and its answer is the one
        // reused later.
        server.useAsProxy();
        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 2, 15000);
        // The server offers 1.2.0, so the answer is not the latest.
        assertFalse(((UpdateInfo) answers.get(1)).is_latest);

        // Back on the dead port, the third check fails and answers with the forced 1.2.0 update
        // from the second, while the server still counts a single check_update request.
        System.setProperty("http.proxyPort", deadPort);
        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 3, 15000);
        UpdateInfo cached = (UpdateInfo) answers.get(2);
        assertTrue(cached.is_force);
        assertEquals("1.2.0", cached.game_version);
        assertEquals(1, server.received("v1/version/check_update").size());
    }
}
