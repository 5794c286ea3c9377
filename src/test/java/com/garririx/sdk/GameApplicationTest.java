/*
 * Checks what the Application had already done when Robolectric created it: plugins ready,
 * initApplication recorded by BDGameSDK, MQCrash as the default uncaught handler, and no MultiDex
 * log. It then sets need_multiDex to true in ConfigLoader's private configs map through
 * reflection. Finally it calls attachBaseContext on a fresh GameApplication and expects a MultiDex
 * log to appear.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.gamesdk.BDGameSDK;
import com.peldalin.sdk.lib.internal.ConfigLoader;
import com.peldalin.sdk.plugin.PluginManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J1: the Application as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    @Test
    @SuppressWarnings("unchecked")
    public void startChecksPluginsReachesTheirCreateAndSetsTheCrashHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application before the test body runs, so these checks see its
        // startup work.
        assertTrue(PluginManager.getInstance(null).isReady());
        assertTrue(BDGameSDK.calls().contains("initApplication"));
        assertSame(MQCrash.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // need_multiDex is "false" in the shipped config
        assertTrue(ShadowLog.getLogsForTag("MultiDex").isEmpty());

        Field configs = ConfigLoader.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<String, String>) configs.get(ConfigLoader.getInstance(app))).put("need_multiDex", "true");
        // attachBaseContext is protected in ContextWrapper, so it is called through reflection. It
        // runs on a new GameApplication, not on the running one, and is given the app's base
        // context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new GameApplication(), app.getBaseContext());
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
    }
}
