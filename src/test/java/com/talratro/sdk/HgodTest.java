/*
 * Runs the public Hgod and HgodSingle API the way a game would, against a local SdkServer used as
 * proxy and a BDGameSDK whose calls and answers the test controls. start() registers user and pay
 * listeners on a new Activity. On the first test only, it calls onResume and onStop before
 * onCreate, snapshots BDGameSDK.calls() between them, and waits for init's result code 0; later
 * tests only call onCreate. setConfig edits ConfigLoader's private configs map, and stop() writes
 * the earlier values back before stopping the server.
 */
package com.talratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.internal.ConfigLoader;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.ui.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.plugins.OperatorPlugin;
import stubs.server.SdkServer;
import support.Loopers;

/** The public API (J10-J17) as a game calls it, against the server and Baidu stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HgodTest {
    /**
     * Static so the snapshot from the first test's start() survives into later test instances;
     * null means no start has run yet.
     */
    private static List<String> callsBeforeInit;
    /**
     * Results delivered to the user listener; copy-on-write because callbacks can arrive on
     * another thread while helpers stream over the list.
     */
    private final List<Hgod.HgodResult> user = new CopyOnWriteArrayList<>();
    private final List<Hgod.HgodResult> pay = new CopyOnWriteArrayList<>();
    /**
     * Each changed config key with its value before the first change, or null if it had none.
     */
    private final Map<String, String> configBefore = new HashMap<>();
    private SdkServer server;
    private Activity act;

    @Before
    public void start() throws Exception {
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        // Every test starts with BDGameSDK not paying, so a charge answers code 2 unless the test
        // turns paying on.
        BDGameSDK.setPaid(false);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Hgod.setUserListener(act, listener(user));
        Hgod.setHgodListener(act, new Hgod.HgodListener() {
            public void onFinished(Hgod.HgodResult r) { pay.add(r); }
        });
        // Lifecycle calls made before init are expected to be held and replayed by onCreate, and
        // j10 checks that none of them reached BDGameSDK early.
        if (callsBeforeInit == null) {
            // the game's first lifecycle calls come before the SDK's init
            Hgod.onResume(act);
            Hgod.onStop(act);
            callsBeforeInit = BDGameSDK.calls();
            Hgod.onCreate(act);
            // Code 0 on the user listener marks the end of init.
            Loopers.until(() -> has(user, 0), 20000);
        } else {
            Hgod.onCreate(act);
        }
    }

    @After
    public void stop() throws Exception {
        for (Map.Entry<String, String> e : configBefore.entrySet()) {
            configs().put(e.getKey(), e.getValue());
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> configs() throws Exception {
        Field f = ConfigLoader.class.getDeclaredField("configs");
        f.setAccessible(true);
        return (Map<String, String>) f.get(ConfigLoader.getInstance(RuntimeEnvironment.getApplication()));
    }

    private void setConfig(String key, String value) throws Exception {
        // putIfAbsent keeps the value from before the first change even when a test sets a key
        // twice, as j17 does with operator.
        configBefore.putIfAbsent(key, configs().put(key, value));
    }

    private static Hgod.HgodUserListener listener(List<Hgod.HgodResult> into) {
        return new Hgod.HgodUserListener() {
            public void onFinished(Hgod.HgodResult r) { into.add(r); }
        };
    }

    private static boolean has(List<Hgod.HgodResult> results, int code) {
        return results.stream().anyMatch(r -> r.code == code);
    }

    private Hgod.HgodResult await(List<Hgod.HgodResult> results, int code) throws InterruptedException {
        Loopers.until(() -> has(results, code), 20000);
        // Returns the first result with that code, even if results with other codes arrived before
        // it.
        return results.stream().filter(r -> r.code == code).findFirst().get();
    }

    private JsonObject login() throws InterruptedException {
        // Cleared so that await finds this login's code 1 and not one left from an earlier login.
        user.clear();
        Hgod.showLoginView(act, null);
        // The login result's data is JSON from which the tests read openid, accessToken and uid.
        return new Gson().fromJson(await(user, 1).data, JsonObject.class);
    }

    private static Hgod.UserRoleInfo role() {
        Hgod.UserRoleInfo role = new Hgod.UserRoleInfo();
        role.roleId = "1024";
        role.grade = "7";
        role.nickName = "Hero";
        role.serverId = "s1";
        role.serverName = "Server One";
        role.blance = "300";
        role.vip = "2";
        role.createTime = "1700000000";
        return role;
    }

    private static PayParams gems(String extra) {
        PayParams p = new PayParams();
        p.put("name", "Gems");
        p.put("count", "60");
        // A price of 6 reaches the pay config as pay_amount "6" and reaches BDGameSDK as 600
        // cents.
        p.put("price", "6");
        p.put("description", "60 Gems");
        p.extra = extra;
        return p;
    }

    @Test
    public void j10InitReplaysQueuedLifecycleAndFansOutToPlugins() throws Exception {
        // The snapshot taken between onStop and onCreate has none of these calls, so they did not
        // reach BDGameSDK before init.
        assertFalse(callsBeforeInit.contains("onResume") || callsBeforeInit.contains("adPage.onStop"));
        // After init the held calls appear, with onResume and onStop also passed on to adPage.
        Loopers.until(() -> BDGameSDK.calls().containsAll(List.of("init", "onResume", "adPage.onResume", "adPage.onStop")), 20000);
        Hgod.onPause(act);
        // After init onPause is passed straight on, both to BDGameSDK and to its analytics.
        Loopers.until(() -> BDGameSDK.calls().containsAll(List.of("onPause", "analytics.onPause")), 20000);
    }

    @Test
    public void j11LoginThenUserQueriesAndSingleLogins() throws Exception {
        JsonObject data = login();
        HgodUser u = Hgod.getHgodUserInfo();
        assertTrue(Hgod.isLogin());
        assertEquals(data.get("openid").getAsString(), u.getOpenid());
        assertEquals(data.get("accessToken").getAsString(), u.getToken());
        assertEquals(data.get("uid").getAsString(), u.uid);

        user.clear();
        HgodSingle.login("gamer-1", "Nick", null);
        await(user, 1);
        // get(1) picks the second third_login request received, the one made by this
        // HgodSingle.login call.
        Map<String, String> third = server.received("v1/user/third_login").get(1).params;
        assertEquals("game", third.get("type"));
        assertEquals("gamer-1", third.get("openid"));
        assertEquals("Nick", third.get("nickname"));

        user.clear();
        HgodSingle.backgroundLogin(null);
        await(user, 1);
        // backgroundLogin is expected to go to v1/user/login with type "device".
        assertEquals("device", server.received("v1/user/login").get(0).params.get("type"));
    }

    @Test
    public void j12LogoutGives7() throws Exception {
        login();
        // isLogin is false at once, while the code 7 on the user listener can come later and is
        // therefore awaited.
        Hgod.logout(act);
        assertFalse(Hgod.isLogin());
        await(user, 7);
        assertFalse(LoginState.loggedIn);
        assertTrue(BDGameSDK.calls().contains("closeFloatView"));
    }

    @Test
    public void j13ChargeByParamsAndByProductId() throws Exception {
        login();
        // The role submitted here supplies the role_id "1024" that the pay config request carries.
        Hgod.submitUserRoleInfo("enterServer", role());
        Hgod.showChargeView(act, gems("e1"));
        // While BDGameSDK does not pay, the pay listener gets code 2 with err_msg "not paid".
        assertEquals("not paid", await(pay, 2).err_msg);
        Map<String, String> conf = server.received("v1/game/get_p_conf").get(0).params;
        assertEquals("1024", conf.get("role_id"));
        assertEquals("6", conf.get("pay_amount"));
        assertEquals("e1", conf.get("extra_info"));

        pay.clear();
        BDGameSDK.setPaid(true);
        PayParams v2 = new PayParams();
        v2.put("product_id", "gem60");
        v2.extra = "e2";
        Hgod.showChargeViewV2(act, v2);
        JsonObject data = new Gson().fromJson(await(pay, 1).data, JsonObject.class);
        assertEquals("6", data.get("order_price").getAsString());
        // The order_sn reported to the game is the cooperator order serial that was handed to
        // BDGameSDK.
        assertEquals(BDGameSDK.getLastOrder().getCooperatorOrderSerial(), data.get("order_sn").getAsString());
        assertEquals("e2", data.get("extra_info").getAsString());
        // get(1) is the second order created, the one for this charge by product_id.
        assertEquals("Gems", server.received("v1/order/create").get(1).params.get("goods_name"));
        // 600 cents from the product's price of 6.
        assertEquals(600L, BDGameSDK.getLastOrder().getTotalPriceCent());
        // Waits until no dialog is still showing, so none carries over into the next test.
        Loopers.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000);
    }

    /** A charge without the game's extra, whose wait for the pay config the player leaves with back. */
    @Test
    public void j13ChargeWithoutExtraWhoseWaitBackCloses() throws Exception {
        login();
        Hgod.submitUserRoleInfo("enterServer", role());
        // The bound socket is never accepted from, so requests sent through it as proxy get no
        // answer.
        try (ServerSocket silent = new ServerSocket(0)) {
            // the pay config gets no answer within its 3 s
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            Hgod.showChargeView(act, gems(null));
            // The LoadingDialog that waits for the pay config.
            Loopers.until(() -> waiting() != null, 20000);
            Dialog waiting = waiting();
            // Key events reach the dialog only once its window is attached.
            Loopers.until(() -> waiting.getWindow().getDecorView().isAttachedToWindow(), 20000);
            // A full back press: key down, then key up.
            waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // The dialog must close within 1500 ms of the back press.
            Loopers.until(() -> !waiting.isShowing(), 1500);
            // The proxy is pointed back at the SdkServer before the silent socket closes, so later
            // requests are answered.
            server.useAsProxy();
        }
        assertEquals("not paid", await(pay, 2).err_msg);
        // With no extra, the order request has no extra_info key at all.
        assertFalse(server.received("v1/order/create").get(0).params.containsKey("extra_info"));
    }

    private static Dialog waiting() {
        // Matches showing dialogs by their enclosing class, LoadingDialog.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.getClass().getEnclosingClass() == LoadingDialog.class)
                .findFirst().orElse(null);
    }

    @Test
    public void j14SingleExitAsksOperatorThenChannel() throws Exception {
        // With operator cm, exit asks OperatorPlugin and then BDGameSDK, and each answers code 4,
        // which gives two results.
        setConfig("operator", "cm");
        List<Hgod.HgodResult> exit = new CopyOnWriteArrayList<>();
        HgodSingle.showExitView(act, null, listener(exit));
        Loopers.until(() -> exit.size() == 2, 20000);
        assertTrue(exit.stream().allMatch(r -> r.code == 4));
        assertTrue(OperatorPlugin.calls().contains("showExitView"));
        assertTrue(BDGameSDK.calls().contains("gameExit"));
    }

    @Test
    public void j15RoleInfoIsReportedWithItsTypeCode() throws Exception {
        String uid = login().get("uid").getAsString();
        Hgod.submitUserRoleInfo("levelup", role());
        Hgod.submitUserRoleInfo(role());
        // Both reports must arrive; between them the type param takes both "2" and "3", in either
        // order.
        Loopers.until(() -> server.received("v2/data/report").size() == 2, 20000);
        for (SdkServer.Request r : server.received("v2/data/report")) {
            assertEquals(0, r.errCode);
            assertEquals(uid, r.params.get("uid"));
            assertEquals("1024", r.params.get("role_id"));
        }
        assertTrue(server.received("v2/data/report").stream().map(r -> r.params.get("type")).toList().containsAll(List.of("2", "3")));
    }

    @Test
    public void j16IdChecksAndFloatButton() throws Exception {
        Hgod.logout(act);
        // While logged out, the identity status is 5 and authentication is to be shown.
        assertEquals(Integer.valueOf(5), Hgod.QueryidentityStatus());
        assertTrue(Hgod.isNeedShowIDAuthentication());

        server.setIdStatus(0);
        login();
        assertEquals(Integer.valueOf(0), Hgod.QueryidentityStatus());
        assertTrue(Hgod.isNeedShowIDAuthentication());
        // With identify_enable false, status 0 reads as 4 and no authentication is needed; the
        // flag goes back to null in finally so later tests see the default.
        DeviceInfo.getInstance().put("identify_enable", Boolean.FALSE);
        try {
            assertEquals(Integer.valueOf(4), Hgod.QueryidentityStatus());
            assertFalse(Hgod.isNeedShowIDAuthentication());
        } finally {
            DeviceInfo.getInstance().put("identify_enable", null);
        }
        // Baidu's identity status reaches the user listener: 5 (not logged in, failed) as 10, others as 9
        assertTrue(Hgod.isFunctionSupported("antiAddictionQuery"));
        // Of these two functions only antiAddictionQuery is supported.
        assertFalse(Hgod.isFunctionSupported("getGameConfig"));
        BDGameSDK.setAuthenticateState(5);
        Hgod.showIDAuthentication(null);
        await(user, 10);
        BDGameSDK.setAuthenticateState(1);
        Hgod.callFunction("antiAddictionQuery");
        await(user, 9);

        Hgod.showFloatButton(act);
        // The float view appears asynchronously, so the test polls for it.
        Loopers.until(BDGameSDK::isFloatViewShown, 20000);
    }

    @Test
    public void j17Queries() throws Exception {
        assertEquals("bd001", Hgod.getChannelId());
        assertEquals("bd001", Hgod.getChannelId(act));
        assertEquals("baidu", Hgod.getPlatformType());
        assertEquals("baidu", Hgod.getPlatformType(act));
        assertEquals("Baidu", Hgod.getPlatformName());
        assertFalse(Hgod.isTextModel());
        assertEquals("", Hgod.getPluginUserInfo());
        // With the default config the app counts both as an operator and as a cooperating channel,
        // and has no more-games page.
        assertTrue(HgodSingle.isOperator() && HgodSingle.isCooperateChannel());
        assertFalse(HgodSingle.isMoreGamePageSupported());

        setConfig("operator", "cm");
        setConfig("channel", "hgod");
        // Operator cm with channel hgod turns all three answers around.
        assertFalse(HgodSingle.isOperator() || HgodSingle.isCooperateChannel());
        assertTrue(HgodSingle.isMoreGamePageSupported());
        setConfig("operator", "CU");
        // Operator CU with channel hgod counts as a cooperating channel again and has no
        // more-games page.
        assertTrue(HgodSingle.isCooperateChannel());
        assertFalse(HgodSingle.isMoreGamePageSupported());
    }
}
