/*
 * Breaks three settings and checks that each one leads to an AlertDialog for the player: an
 * unknown ScreenOrientation, a pid.txt with no bd001 entry, and the yyb platform with no
 * LoginChannel. The settings are changed in place through reflection, on MQUtils' static config
 * Properties and ConfigLoader's configs map. dialogMessages gathers the message of every
 * AlertDialog shown so far, so checks made later still see earlier dialogs.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.garririx.jni.GameNative;
import com.peldalin.sdk.lib.internal.ConfigLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;
import support.Loopers;

/**
 * The shell's settings gone wrong: each error ends in a dialog to the player. One test, as the
 * partner id is looked up once a process (init's code 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MQActivityConfigTest {

    /**
     * Dialogs that are not AlertDialogs are skipped. String.valueOf turns a null message into
     * "null" instead of throwing.
     */
    private static List<String> dialogMessages() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> String.valueOf(shadowOf((AlertDialog) d).getMessage())).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void badSettingsShowErrorDialogs() throws Exception {
        SdkServer server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The result is discarded. The call is needed so that MQUtils' static config is filled
            // before it is read and edited below.
            MQUtils.getConfig(app, "BuglyID");
            Properties settings = field(MQUtils.class, null, "config");
            // X matches no orientation, so the activity falls back to
            // SCREEN_ORIENTATION_UNSPECIFIED and shows the dialog asserted below.
            settings.setProperty("ScreenOrientation", "X");
            // pid.txt on external storage wins over the asset; it has no entry for bd001.
            File pid = new File(Environment.getExternalStorageDirectory(), "/Download/pid.txt");
            // mkdirs creates the Download folder so the file write can succeed.
            pid.getParentFile().mkdirs();
            Files.write(pid.toPath(), "{\"bd002\":\"2002\"}".getBytes(StandardCharsets.UTF_8));

            // The activity is built only after the edits, so its setup reads the broken settings.
            MQActivity activity = Robolectric.buildActivity(MQActivity.class).setup().get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
            assertTrue(dialogMessages().contains("屏幕方向未知"));
            // With no bd001 entry, init still reports setSdkInited true but sends partner id 0.
            Loopers.until(() -> GameNative.told().contains("setPartnerIDEx 0"), 15000);
            assertTrue(GameNative.told().contains("setSdkInited true"));
            assertTrue(dialogMessages().contains("未发现PID: bd001"));

            // On yyb the login type comes from the game's LoginChannel; it has none here.
            Map<String, String> configs = field(ConfigLoader.class, ConfigLoader.getInstance(app), "configs");
            // platform_type is changed after init, and the MQLogin call below is what reads it.
            configs.put("platform_type", "yyb");
            IBase.getInstance().MQLogin();
            assertTrue(dialogMessages().contains("LoginChannel 配置错误"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
