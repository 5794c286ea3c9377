/*
 * Checks that the SDK keeps working when its plugin registry holds only the plugins named in the
 * plugin_config.txt asset that the app ships. It starts a local SdkServer as proxy, then prunes
 * PluginManager's private registry and plugins maps by reflection. Next it launches MQActivity and
 * waits until GameNative has been told "setSdkInited true". It then calls MQShare followed by
 * MQLogin, and passes when a loginEnd message arrives while no shareEnd message was ever recorded.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertTrue;

import com.garririx.jni.GameNative;
import com.peldalin.sdk.plugin.PluginManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SdkServer;
import support.Loopers;

/** The game on the registry the app ships: no wxpay, so a share gets no answer and the SDK goes on. */
@RunWith(RobolectricTestRunner.class)
public class ShippedRegistryTest {
    @Test
    public void shareWithoutItsPluginLeavesLoginWorking() throws Exception {
        SdkServer server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        try {
            String shipped = Files.readString(Path.of("src/main/assets/hgod/plugin_config.txt"));
            // An entry survives only if its name appears in the asset wrapped in double quotes, so
            // a name that only occurs as part of a longer quoted name is removed.
            for (String known : new String[]{"registry", "plugins"}) {
                Field field = PluginManager.class.getDeclaredField(known);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(PluginManager.getInstance(null))).keySet()
                        .removeIf(name -> !shipped.contains("\"" + name + "\""));
            }
            Robolectric.buildActivity(MQActivity.class).setup();
            Loopers.until(() -> GameNative.told().contains("setSdkInited true"), 15000);
            // The share comes after init and before the login, so the login's loginEnd shows that
            // an unanswered share did not block later calls.
            IBase.getInstance().MQShare("RB1");
            IBase.getInstance().MQLogin();
            Loopers.until(() -> GameNative.told().stream().anyMatch(s -> s.startsWith("loginEnd")), 15000);
            assertTrue(GameNative.told().stream().noneMatch(s -> s.startsWith("shareEnd")));
        } finally {
            // Stopping in finally means the server does not outlive a wait that failed.
            server.stop();
        }
    }
}
