/*
 * Checks that the statistics plugin reports a login and a role level-up to the server with the
 * expected fields, and that the server accepts both requests. The test inits Hgod, logs in, then
 * waits for each report on the SdkServer. It compares each report's parameters with the logged-in
 * uid and with the role it sent.
 */
package com.talratro.sdk.plugin.datastatistic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.talratro.sdk.Hgod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.SdkServer;
import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginAndRoleReportsReachTheServerSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new CopyOnWriteArrayList<Integer>();
        Hgod.setUserListener(activity, new Hgod.HgodUserListener() {
            @Override
            public void onFinished(Hgod.HgodResult result) {
                codes.add(result.code);
            }
        });
        Hgod.onCreate(activity);
        // Login starts only after init has answered code 0.
        Loopers.until(() -> codes.contains(0), 20000);
        Hgod.showLoginView(activity, null);
        Loopers.until(() -> server.received("v2/data/login").size() == 1, 20000);

        String uid = DeviceInfo.getInstance().getUserInfo().uid;
        Map<String, String> login = server.received("v2/data/login").get(0).params;
        assertEquals(uid, login.get("uid"));
        assertEquals("10086", login.get("client_id"));
        assertEquals("bd001", login.get("channel_id"));
        // errCode is the server's answer to that request; 0 means it accepted the signed login
        // report.
        assertEquals(0, server.received("v2/data/login").get(0).errCode);

        Hgod.UserRoleInfo role = new Hgod.UserRoleInfo();
        role.roleId = "1024";
        role.grade = "12";
        // A non-ASCII nickname checks that the text comes through encoding and signing unchanged.
        role.nickName = "Hero Ünal";
        role.serverId = "7";
        role.serverName = "S7 Dragon";
        role.blance = "300";
        // vip left unset: the report is signed over what is sent
        role.createTime = "1700000000";
        // A levelup submission reaches the server as a report of type 2.
        Hgod.submitUserRoleInfo("levelup", role);
        Loopers.until(() -> server.received("v2/data/report").size() == 1, 20000);

        SdkServer.Request report = server.received("v2/data/report").get(0);
        assertEquals("2", report.params.get("type"));
        assertEquals(uid, report.params.get("uid"));
        assertEquals("Hero Ünal", report.params.get("role_nickname"));
        assertEquals("12", report.params.get("grade"));
        // The server accepted the report as signed, though vip was never set.
        assertEquals(0, report.errCode);
    }
}
