/*
 * Drives the channel plugin end to end through the Hgod entry points. Each test starts an
 * SdkServer that the SDK's HTTP goes through, resets the BDGameSDK flags, builds an Activity and
 * registers listeners that append every user and pay result to two lists. Tests then call Hgod and
 * poll the looper until an expected result code appears. They check that code and the requests the
 * server recorded. Only the first setUp of the run waits for init, guarded by the static flag.
 * Teardown waits for every dialog to close so the next test starts without one.
 */
package com.talratro.sdk.plugin.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.gamesdk.BDGameSDK;
import com.peldalin.sdk.lib.config.LoginState;
import com.talratro.sdk.Hgod;
import com.talratro.sdk.PayParams;
import com.talratro.sdk.plugin.basic.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.SdkServer;
import support.Loopers;

/** The Baidu channel as the program joins it: Hgod -> basic_service -> BaiduPlugin/AbstractCooperate -> stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPluginTest {
    /**
     * Static so it outlives the fresh test instance JUnit builds for each method; it is set once
     * the first init has answered code 0.
     */
    private static boolean started;
    /**
     * Copy-on-write lists, because results may be added on another thread than the one polling
     * them in Loopers.until.
     */
    private final List<Hgod.HgodResult> user = new CopyOnWriteArrayList<>();
    private final List<Hgod.HgodResult> pay = new CopyOnWriteArrayList<>();
    private SdkServer server;
    private Activity act;

    @Before
    public void start() throws Exception {
        // useAsProxy routes the SDK's HTTP through this server; the two sections are what
        // configReadsBasicServiceConfig reads back, channel ad as on and game level as 9.
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42")
                .setConfigSection("channel", Map.of("ad", "on"))
                .setConfigSection("game", Map.of("level", "9"));
        // These flags are static, so each test resets them; otherwise a cancelled login or a
        // payment from an earlier test would carry over.
        BDGameSDK.setLoginCancelled(false);
        BDGameSDK.setPaid(false);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Hgod.setUserListener(act, new Hgod.HgodUserListener() {
            public void onFinished(Hgod.HgodResult r) { user.add(r); }
        });
        Hgod.setHgodListener(act, new Hgod.HgodListener() {
            public void onFinished(Hgod.HgodResult r) { pay.add(r); }
        });
        Hgod.onCreate(act);
        if (!started) {
            // init ends with code 0 and the basic_service config loaded
            Loopers.until(() -> has(user, 0) && !ConfigManager.getInstance().getConfigs().isEmpty(), 20000);
            // Drops init's code 0 so that await, which returns the first entry, sees a test's own
            // answer rather than the init's.
            user.clear();
            started = true;
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // a dialog left up on Hgod's api thread would kill that thread when the test ends
        Loopers.until(BaiduPluginTest::noDialogShown, 10000);
    }

    private static boolean noDialogShown() {
        // Dismissed dialogs remain in the shadow's shown list, so isShowing alone decides whether
        // one is still up.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private static boolean has(List<Hgod.HgodResult> results, int code) {
        return results.stream().anyMatch(r -> r.code == code);
    }

    /**
     * Returns the earliest result in the list, not the newest, so it relies on the list being
     * empty or cleared when the call under test starts.
     */
    private Hgod.HgodResult await(List<Hgod.HgodResult> results) throws InterruptedException {
        Loopers.until(() -> !results.isEmpty(), 20000);
        return results.get(0);
    }

    @Test
    public void loginGivesServerUserAndSessionInvalidLogsOut() throws Exception {
        BDGameSDK.setAccount("gamer7");
        Hgod.showLoginView(act, null);
        // Code 1 is the finished login; the server must then have seen third_login with type baidu
        // and the SDK's access token as openid.
        Loopers.until(() -> has(user, 1), 20000);
        SdkServer.Request third = server.received("v1/user/third_login").get(0);
        assertEquals("baidu", third.params.get("type"));
        assertEquals(BDGameSDK.getLoginAccessToken(), third.params.get("openid"));
        assertTrue(LoginState.loggedIn && Hgod.isLogin());

        // A session-invalid event from the channel SDK must lead to user code 7 and clear both
        // LoginState and Hgod's own login flag.
        BDGameSDK.fireSessionInvalid();
        Loopers.until(() -> has(user, 7), 20000);
        assertFalse(LoginState.loggedIn || Hgod.isLogin());
    }

    @Test
    public void cancelledLoginGives3() throws Exception {
        BDGameSDK.setLoginCancelled(true);
        Hgod.showLoginView(act, null);
        // A login cancelled on the channel side answers 3 and never reaches the server's
        // third_login.
        assertEquals(3, await(user).code);
        assertTrue(server.received("v1/user/third_login").isEmpty());
    }

    @Test
    public void unknownItemGives2WithText() throws Exception {
        PayParams p = new PayParams();
        p.put("product_id", "no_such_item");
        Hgod.showChargeViewV2(act, p);
        Hgod.HgodResult r = await(pay);
        assertEquals(2, r.code);
        // An unknown product_id fails with code 2 and this exact message before any order is
        // created on the server.
        assertEquals("未找到该道具", r.err_msg);
        assertTrue(server.received("v1/order/create").isEmpty());
    }

    /** A charge before the game sent any role info goes to the channel and leaves no dialog up. */
    @Test
    public void chargeBeforeRoleInfoGoesToTheChannel() throws Exception {
        PayParams p = new PayParams();
        p.put("name", "Gems");
        p.put("count", "60");
        p.put("price", "6");
        p.put("description", "60 Gems");
        p.extra = "e1";
        Hgod.showChargeView(act, p);
        // With no role info submitted, the charge answers 2 without fetching the pay config, and
        // the final wait checks that no dialog stays up.
        assertEquals(2, await(pay).code);
        assertTrue(server.received("v1/game/get_p_conf").isEmpty());
        Loopers.until(BaiduPluginTest::noDialogShown, 10000);
    }

    @Test
    public void configReadsBasicServiceConfig() throws Exception {
        BaiduPlugin plugin = BaiduPlugin.getInstance();
        // The game section is loaded asynchronously, so this polls until level reads 9 instead of
        // asserting at once.
        Loopers.until(() -> "9".equals(plugin.getGameConfig("level")), 20000);
        assertNull(plugin.getGameConfig("absent"));
        assertEquals("on", plugin.getChannelConfig("ad"));
        // appId is not in the channel section given to the server in start, yet it reads as 8848,
        // so getChannelConfig also answers from values outside the server's config.
        assertEquals("8848", plugin.getChannelConfig("appId"));
    }
}
