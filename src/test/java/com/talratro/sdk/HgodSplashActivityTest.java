/*
 * Covers the three ways HgodSplashActivity reaches MQActivity: a splash image shown for at least 2
 * s, no splash when needSplash is false, and a BDGameSDK login first. setConfig writes into
 * ConfigLoader's private configs map and remembers each key's earlier value in configBefore.
 * restore() writes those values back after every test. splashThenGame waits for a ViewAnimator
 * whose first child has a background, checks that nothing has started yet, and then checks that
 * the start comes 2000 ms or more later.
 */
package com.talratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.baidu.gamesdk.BDGameSDK;
import com.garririx.sdk.MQActivity;
import com.peldalin.sdk.lib.internal.ConfigLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubs.server.SdkServer;
import support.Loopers;

/** J2: the launcher splash's three paths. */
@RunWith(RobolectricTestRunner.class)
public class HgodSplashActivityTest {
    private final Map<String, String> configBefore = new HashMap<>();

    @SuppressWarnings("unchecked")
    private void setConfig(String key, String value) throws Exception {
        Field f = ConfigLoader.class.getDeclaredField("configs");
        f.setAccessible(true);
        Map<String, String> configs = (Map<String, String>) f.get(ConfigLoader.getInstance(RuntimeEnvironment.getApplication()));
        // putIfAbsent keeps only the value from before the first change, so a key set twice still
        // goes back to its original value; a key that was absent is recorded as null and written
        // back as null.
        configBefore.putIfAbsent(key, configs.put(key, value));
    }

    @After
    public void restore() throws Exception {
        // restore goes through setConfig, whose putIfAbsent finds every key already present, so
        // the map is not changed while this loop iterates over it.
        for (Map.Entry<String, String> e : configBefore.entrySet()) {
            setConfig(e.getKey(), e.getValue());
        }
    }

    /** Waits for the splash image, then checks it stays 2 s before the game starts. */
    private static void splashThenGame(HgodSplashActivity splash) throws InterruptedException {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The image counts as shown once it is the background of the ViewAnimator's first child.
        Loopers.until(() -> content.getChildAt(0) instanceof ViewAnimator
                && ((ViewGroup) content.getChildAt(0)).getChildAt(0).getBackground() != null, 20000);
        long shown = SystemClock.uptimeMillis();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Loopers.until(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        // At least 2000 ms pass between the image appearing and the game starting.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
        assertGameStarted(splash);
    }

    private static void assertGameStarted(HgodSplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MQActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once the game has started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashThenGame() throws Exception {
        setConfig("channel", "hgod");
        splashThenGame(Robolectric.buildActivity(HgodSplashActivity.class).setup().get());
    }

    @Test
    public void gameAtOnceWithoutSplash() throws Exception {
        setConfig("channel", "hgod");
        setConfig("needSplash", "false");
        // Without the splash the game has already started when setup returns, with no wait.
        assertGameStarted(Robolectric.buildActivity(HgodSplashActivity.class).setup().get());
    }

    @Test
    public void baiduLogsInFirst() throws Exception {
        SdkServer server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        try {
            BDGameSDK.setLoginCancelled(true);
            HgodSplashActivity cancelled = Robolectric.buildActivity(HgodSplashActivity.class).setup().get();
            // A cancelled login finishes the splash without starting the game.
            Loopers.until(cancelled::isFinishing, 20000);
            assertNull(shadowOf(cancelled).peekNextStartedActivity());

            BDGameSDK.setLoginCancelled(false);
            HgodSplashActivity splash = Robolectric.buildActivity(HgodSplashActivity.class).setup().get();
            splashThenGame(splash);
            // After the login the stored Info holds the user's openid, the access_token that was
            // sent to get_basic_info, and the type "baidu".
            Info info = HGob.context.read(Info.class);
            assertNotNull(info.opid);
            assertEquals(Hgod.getHgodUserInfo().getOpenid(), info.opid);
            assertEquals(server.received("v1/user/get_basic_info").get(0).params.get("access_token"), info.token);
            assertEquals("baidu", info.type);
        } finally {
            // Logging out in finally keeps the login state set here from carrying into the next
            // test.
            Hgod.logout(null);
            server.stop();
        }
    }
}
