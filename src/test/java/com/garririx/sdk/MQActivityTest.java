/*
 * Drives MQActivity as the app and the game's native side would. setUp starts a fresh SdkServer as
 * proxy for each test, reporting ID status 0, and tearDown stops it. The first test walks init,
 * login, role reports, FangChenMi, two recharges, logout and destroy. It checks messages
 * GameNative recorded (told), calls BDGameSDK recorded (bdCalls) and requests the server received.
 * The second test checks the permission prompt: a denial that still allows a rationale is asked
 * again, and one that does not finishes the activity and opens the app's settings.
 */
package com.garririx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.baidu.gamesdk.BDGameSDK;
import com.garririx.jni.GameNative;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.server.SdkServer;
import support.Loopers;

/** The game activity and Entity driven as the app and the game's native side drive them. */
@RunWith(RobolectricTestRunner.class)
public class MQActivityTest {
    /**
     * ROLE starts with a closing quote, so it ends a PlayerLevel value opened by the caller. For
     * example, "...\"PlayerLevel\":\"" + 3 + ROLE gives "PlayerLevel":"3" and the rest of the
     * role.
     */
    private static final String ROLE = "\",\"PlayerID\":\"77\",\"PlayerName\":\"Hero\","
            + "\"ServerID\":\"5\",\"ServerName\":\"S5\",\"GoldNum\":\"10\",\"Union\":\"U\","
            + "\"PlayerVipLevel\":\"1\",\"RoleTime\":\"1700000000\",\"ServerTime\":\"1700000001\"}";

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // Status 0: the user still needs ID authentication.
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42").setIdStatus(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns every match in recorded order, so callers can count them or take the first.
     */
    private static List<String> told(String prefix) {
        return GameNative.told().stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Counts recorded BDGameSDK calls by prefix; a count is used so that repeated calls can be
     * told apart.
     */
    private static long bdCalls(String prefix) {
        return BDGameSDK.calls().stream().filter(s -> s.startsWith(prefix)).count();
    }

    @Test
    public void gameWalksThroughTheSdk() throws Exception {
        MQActivity activity = Robolectric.buildActivity(MQActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Both permissions are requested together, write storage first.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Code 0 reaches Entity's listener: sdk inited, partner id of bd001 from pid.txt.
        Loopers.until(() -> !told("setPartnerIDEx").isEmpty(), 15000);
        // Partner id 1001 is the bd001 entry from pid.txt.
        assertTrue(GameNative.told().containsAll(Arrays.asList("setSdkInited true", "setPartnerIDEx 1001")));

        IBase.getInstance().MQLogin();
        Loopers.until(() -> !told("loginEnd").isEmpty(), 15000);
        // The loginEnd payload is the JSON after the "loginEnd " prefix.
        JSONObject login = new JSONObject(told("loginEnd").get(0).substring("loginEnd ".length()));
        // The token is taken from what the server actually received on get_basic_info. loginEnd's
        // accessToken must be that same token.
        String token = server.received("v1/user/get_basic_info").get(0).params.get("access_token");
        assertEquals("Demo Game", login.getString("gameName"));
        assertTrue(login.getString("nickName").startsWith("baidu_"));
        assertEquals(token, login.getString("accessToken"));
        assertTrue(login.getString("openid").startsWith("op"));
        assertEquals(login.getString("openid"), login.getString("uid"));
        assertEquals("1001", login.getString("platformId"));
        // FangChenMi is "0" here, with the server reporting ID status 0 from setUp.
        assertEquals("0", GameNative.getConfigItem("FangChenMi"));
        // The float view must be shown exactly once after login.
        Loopers.until(() -> bdCalls("showFloatView") == 1, 15000);

        // Each event type reaches submitUserRoleInfo with its key (report type codes 1-4);
        // FangChenMi opens the ID authentication the status asks for.
        String[] types = {"CreateRole", "LevelChanged", "EnterGame", "UserNameChanged"};
        for (int i = 0; i < types.length; i++) {
            // PlayerLevel is i + 1, so levels run 1 to 4 in the order of types. The later check
            // that grade equals type therefore shows each event's report type code, for example
            // EnterGame with level 3 reports type 3.
            IBase.getInstance().MQCpInfo("{\"Type\":\"" + types[i] + "\",\"PlayerLevel\":\"" + (i + 1) + ROLE);
        }
        IBase.getInstance().MQCpInfo("{\"Type\":\"FangChenMi\"}");
        // Waits for all four reports and a single authentication query; the query is the one
        // FangChenMi opens.
        Loopers.until(() -> server.received("v2/data/report").size() == 4
                && bdCalls("queryLoginUserAuthenticateState") == 1, 15000);
        for (SdkServer.Request report : server.received("v2/data/report")) {
            assertEquals(report.params.get("grade"), report.params.get("type"));
            assertEquals("77", report.params.get("role_id"));
        }

        IBase.RechargeInfo info = new IBase.RechargeInfo();
        info.productId = "gem60";
        info.productName = "Gems";
        info.buyNum = 60;
        info.price = 6;
        info.serverId = 5;
        info.notifyUrl = "http://game.example/notify";
        info.orderId = "GO-1";
        IBase.getInstance().MQRecharge(info);
        Loopers.until(() -> bdCalls("pay ") == 1, 15000);
        SdkServer.Request order = server.received("v1/order/create").get(0);
        // The joined order params show how the RechargeInfo maps: goods_des is buyNum followed by
        // productName ("60Gems"), pay_amount is price, redirect_uri is notifyUrl and extra_info is
        // orderId.
        assertEquals("Gems|60|60Gems|6|5|gem60|http://game.example/notify|GO-1", String.join("|",
                order.params.get("goods_name"), order.params.get("goods_count"), order.params.get("goods_des"),
                order.params.get("pay_amount"), order.params.get("server_id"), order.params.get("product_id"),
                order.params.get("redirect_uri"), order.params.get("extra_info")));
        // A price of 6 reaches BDGameSDK as 600 cents, that is, price times 100.
        assertTrue(BDGameSDK.calls().toString().contains("Gems 600 cents"));
        // A month card is described by its plain name.
        info.monthCard = true;
        IBase.getInstance().MQRecharge(info);
        Loopers.until(() -> bdCalls("pay ") == 2, 15000);
        // Index 1 is the second order, the month card. Its goods_des is the plain name with no
        // count in front.
        assertEquals("Gems", server.received("v1/order/create").get(1).params.get("goods_des"));

        // logoutEnd both from MQLogout itself and from the listener's code 7.
        IBase.getInstance().MQLogout();
        // Two logoutEnd messages are expected, one from MQLogout and one from the listener's code
        // 7.
        Loopers.until(() -> told("logoutEnd").size() == 2, 15000);

        IBase.getInstance().MQDestroy();
        Loopers.until(activity::isFinishing, 15000);
        // gameExit must be called exactly once.
        assertEquals(1, bdCalls("gameExit"));
    }

    @Test
    public void declinedPermissionIsAskedAgainAndReallyDeclinedFinishes() {
        MQActivity activity = Robolectric.buildActivity(MQActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // The request code from the first prompt is reused so the activity treats these results as
        // answers to it.
        int code = shadow.getLastRequestedPermission().requestCode;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With a rationale allowed, only the denied write permission is asked for again, and the
        // activity stays open.
        pm.setShouldShowRequestPermissionRationale(write, true);
        activity.onRequestPermissionsResult(code, new String[]{write, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(write),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        assertFalse(activity.isFinishing());

        // Without a rationale, the denial counts as final: the activity finishes and starts the
        // application-details settings screen for a result.
        pm.setShouldShowRequestPermissionRationale(write, false);
        activity.onRequestPermissionsResult(code, new String[]{write}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadow.getNextStartedActivityForResult().intent.getAction());
    }
}
