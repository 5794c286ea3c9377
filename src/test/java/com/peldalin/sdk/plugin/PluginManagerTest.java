/*
 * Tests how PluginManager creates plugins from the registry asset and how it handles a registry
 * naming a class that is absent. forgetManager nulls the private static instance by reflection, so
 * the next get or getInstance builds a new manager. assetCache reaches ConfigLoader's private
 * cache, so a test can replace the registry text stored under AssetItemProvider.REGISTRY. tearDown
 * removes that entry before dropping the manager, so no later manager is built from the replaced
 * text.
 */
package com.peldalin.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.peldalin.sdk.lib.internal.ConfigLoader;
import com.peldalin.sdk.plugin.interfaces.PluginInterface;
import com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin;
import com.talratro.sdk.PayParams;
import com.talratro.sdk.plugin.baidu.BaiduPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubs.plugins.OperatorPlugin;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Forgets the manager, as on a new start of the process. */
    private static void forgetManager() throws Exception {
        Field instance = PluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> assetCache() throws Exception {
        Field cache = ConfigLoader.class.getDeclaredField("assetCache");
        cache.setAccessible(true);
        return (Map<String, String>) cache.get(ConfigLoader.getInstance(null));
    }

    @After
    public void tearDown() throws Exception {
        // Removed before the manager is dropped, so the next manager is not built from the
        // two-entry registry put in by checkPluginsFailsOnAClassThatIsMissing.
        assetCache().remove(AssetItemProvider.REGISTRY);
        forgetManager();
    }

    @Test
    public void getPluginMakesEachOnceInitialisedWithTheApplication() throws Exception {
        // Starts with no manager, so the one obtained through the Activity is newly built.
        forgetManager();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Although it is given an Activity, the plugins it makes get the Application as their
        // context, as asserted below.
        PluginManager manager = PluginManager.get(activity);

        // Through its getInstance() where it has one.
        PluginInterface baidu = manager.getPlugin("baidu");
        // A plugin class with a static getInstance() yields that object rather than a new one.
        assertSame(BaiduPlugin.getInstance(), baidu);

        // Else through its constructor, once per name, even where names share a class.
        PluginInterface operator = manager.getPlugin("pay_ct_ol");
        assertTrue(operator instanceof OperatorPlugin);
        assertSame(app, operator.getApplicationContext());
        assertEquals("stand-in", operator.getVersion());
        assertSame(operator, manager.getPlugin("pay_ct_ol"));
        // pay_ct_ol and cm_ol are kept as separate instances keyed by name, while repeated calls
        // with one name return the same instance.
        assertNotSame(operator, manager.getPlugin("cm_ol"));

        assertFalse(manager.hasPlugin("no_such"));
        // An unknown name gives false and null, not an exception; a registered name whose class is
        // missing behaves differently, as the last test shows.
        assertNull(manager.getPlugin("no_such"));
    }

    /** A plugin method called by name that fails passes its own error on. */
    @Test
    public void invokeOfAFailingMethodPassesItsErrorOn() throws Exception {
        PayParams params = new PayParams();
        // The space in extra is what makes showChargeView fail.
        params.extra = "order 42";
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // invoke is expected to throw a RuntimeException whose message still carries the plugin's
        // own message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> PluginManager.getInstance(app)
                .getPlugin("basic_service").invoke("showChargeView", new Class[]{Activity.class, PayParams.class},
                        new Object[]{activity, params}));
        assertTrue(e.getMessage(), e.getMessage().contains("This extra can`t contain spaces."));
    }

    @Test
    public void checkPluginsFailsOnAClassThatIsMissing() throws Exception {
        // With the registry the app ships, every listed class is expected to load, so both checks
        // pass.
        assertTrue(PluginManager.getInstance(app).checkPlugins());
        assertTrue(PluginManager.getInstance(app).isReady());

        // One class that exists and one that does not.
        assetCache().put(AssetItemProvider.REGISTRY, "[{\"name\":\"dataStatistic\",\"className\":"
                + "\"com.talratro.sdk.plugin.datastatistic.DataStatisticPlugin\"},"
                + "{\"name\":\"gone\",\"className\":\"com.talratro.sdk.plugin.gone.GonePlugin\"}]");
        forgetManager();
        PluginManager manager = PluginManager.getInstance(app);
        // The missing class is still registered under its name; only isReady, checkPlugins and
        // getPlugin reveal the problem.
        assertTrue(manager.hasPlugin("gone"));
        assertFalse(manager.isReady());
        assertFalse(manager.checkPlugins());
        assertTrue(manager.getPlugin("dataStatistic") instanceof DataStatisticPlugin);
        // Asking for the missing plugin throws IllegalStateException, while the other plugin is
        // still served.
        assertThrows(IllegalStateException.class, () -> manager.getPlugin("gone"));
    }
}
