/*
 * Drives the Hgod and HgodSingle calls that plugins serve, with H5ActivityPlugin,
 * HgodPurchasePlugin and OperatorPlugin from stubs.plugins set up to give known answers. Every
 * callback appends its HgodResult to results. next() waits up to 20 s for one result and removes
 * the oldest, so answers are consumed in the order they arrive. Each test gets its own set-up
 * Activity.
 */
package com.talratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldalin.sdk.lib.internal.ConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.plugins.H5ActivityPlugin;
import stubs.plugins.HgodPurchasePlugin;
import stubs.plugins.OperatorPlugin;
import support.Loopers;

/** J18: the calls the named plugins serve hand the caller's arguments on, and their answers come back. */
@RunWith(RobolectricTestRunner.class)
public class HgodPluginCallsTest {
    /**
     * Copy-on-write because callbacks can append from another thread while next() reads and
     * removes.
     */
    private final List<Hgod.HgodResult> results = new CopyOnWriteArrayList<>();
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final Hgod.HgodCallback callback = new Hgod.HgodCallback() {
        public void onFinished(Hgod.HgodResult r) { results.add(r); }
    };

    private Hgod.HgodResult next() throws InterruptedException {
        Loopers.until(() -> !results.isEmpty(), 20000);
        // Takes the oldest result, so a test expecting several answers reads them in arrival
        // order.
        return results.remove(0);
    }

    @Test
    public void h5ActivitiesListShowAndCompletion() throws Exception {
        // The plugin's activity list comes back to the caller as a JSON array string in data.
        H5ActivityPlugin.setActivities("spring", "summer");
        Hgod.getH5ActivityList(null, callback);
        assertEquals("[\"spring\",\"summer\"]", next().data);
        Hgod.showH5ActivityView(act, "spring", null, new Hgod.HgodH5ActivityListener() {
            public void onFinished(Hgod.HgodResult r) { results.add(r); }
        });
        Hgod.HgodResult shown = next();
        // A return to the game carries the shown activity's name as data.
        assertEquals(Hgod.HgodH5ActivityListener.CODE_RETURN_TO_GAME, shown.code);
        assertEquals("spring", shown.data);
        Hgod.getH5ActivityCompletion(List.of("spring", "summer"), null, callback);
        // The completion answer maps each requested name to a boolean, in request order.
        assertEquals("{\"spring\":true,\"summer\":false}", next().data);
    }

    @Test
    public void wechatSharesAndActivityList() throws Exception {
        Hgod.shareByWeixin(Map.of("title", "Join me"), callback);
        assertEquals(0, next().code);
        Hgod.shareWechatRedbag("RB7", null, callback);
        // The share's data echoes the id it was given, and that id then appears in the activity
        // list.
        assertEquals("RB7", next().data);
        Hgod.getActivityList(null, callback);
        assertEquals("[\"RB7\"]", next().data);
    }

    @Test
    public void purchaseAnswersThePayListener() throws Exception {
        Hgod.HgodListener listener = new Hgod.HgodListener() {
            public void onFinished(Hgod.HgodResult r) { results.add(r); }
        };
        Hgod.setHgodListener(act, listener);
        SinglePayParams params = new SinglePayParams();
        params.put("product_id", "gem60");
        HgodSingle.purchase(act, params, listener);
        Hgod.HgodResult unpaid = next();
        // Before setPaid(true) a purchase answers with code 2 and err_msg "not paid"; afterwards
        // it answers with code 1.
        assertEquals(2, unpaid.code);
        assertEquals("not paid", unpaid.err_msg);
        HgodPurchasePlugin.setPaid(true);
        HgodSingle.purchase(act, params, listener);
        assertEquals(1, next().code);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void operatorMoreGamesAndSound() throws Exception {
        Field f = ConfigLoader.class.getDeclaredField("configs");
        f.setAccessible(true);
        ((Map<String, String>) f.get(ConfigLoader.getInstance(RuntimeEnvironment.getApplication()))).put("operator", "cm");
        HgodSingle.showMoreGame(act);
        // The call is recorded together with the Activity's local class name.
        Loopers.until(() -> OperatorPlugin.calls().contains("showMoreGame " + act.getLocalClassName()), 20000);
        OperatorPlugin.setSoundOn(true);
        // getSoundStatus follows the plugin's sound flag each time it is asked.
        assertEquals(HgodSingle.SOUND_STATUS_ON, HgodSingle.getSoundStatus());
        OperatorPlugin.setSoundOn(false);
        assertEquals(HgodSingle.SOUND_STATUS_OFF, HgodSingle.getSoundStatus());
    }
}
