package com.talratro.sdk.plugin.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.plugin.PluginManager;
import com.talratro.sdk.plugin.basic.bean.UpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.SdkServer;
import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private SdkServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void versionRules() {
        assertTrue(UpdateChecker.isVersionAtLeast("1.10", "1.9"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2", "1.2.0"));
        assertFalse(UpdateChecker.isVersionAtLeast("1.2.9", "1.3"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2.3_4", "1.2.3"));
        assertFalse(UpdateChecker.isVersionAtLeast("1.3_1", "1.2_5"));
        assertTrue(UpdateChecker.isVersionAtLeast("1.2_10", "1.2_9"));
        assertArrayEquals(new long[] {1, 2, 3}, UpdateChecker.parseVersion("v1.2.3"));
        assertArrayEquals(new long[] {0}, UpdateChecker.parseVersion("beta"));
    }

    /** An optional update's cancel closes the update dialog, and the game goes on. */
    @Test
    public void cancelOnAnOptionalUpdateClosesTheDialog() throws Exception {
        server = SdkServer.start().useAsProxy().setAppSecret("3f6c2b9e41d84a7c").setUpdate("3.2.0", "1.2.0", false, new byte[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.getInstance().setActivity(activity);
        UpdateChecker checker = new UpdateChecker(
                (BasicPlugin) PluginManager.getInstance(null).getPlugin("basic_service"));
        checker.checkUpdate(checker);
        Loopers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Loopers.run(200);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** The game ships 1.0.0 with SDK 3.2.0; a failed check falls back to the last answer. */
    @Test
    public void failedCheckFallsBackToTheCachedForcedUpdate() throws Exception {
        server = SdkServer.start().setAppSecret("3f6c2b9e41d84a7c").setUpdate("3.2.0", "1.2.0", true, new byte[0]);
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
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = String.valueOf(socket.getLocalPort());
        }
        // requests go to a port where nothing listens: the check fails
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", deadPort);

        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 1, 15000);
        assertEquals("failure", answers.get(0));

        server.useAsProxy();
        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 2, 15000);
        assertFalse(((UpdateInfo) answers.get(1)).is_latest);

        System.setProperty("http.proxyPort", deadPort);
        checker.checkUpdate(callback);
        Loopers.until(() -> answers.size() == 3, 15000);
        UpdateInfo cached = (UpdateInfo) answers.get(2);
        assertTrue(cached.is_force);
        assertEquals("1.2.0", cached.game_version);
        assertEquals(1, server.received("v1/version/check_update").size());
    }
}
