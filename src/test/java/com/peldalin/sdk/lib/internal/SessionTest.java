package com.peldalin.sdk.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.SharedPreferences;

import com.peldalin.sdk.lib.util.CbcDesUtil;
import com.peldalin.sdk.lib.util.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    static final List<String> replayed = new ArrayList<>();

    public static void record(String value) {
        replayed.add(value);
    }

    public static void boom(String value) {
        replayed.add(value);
        throw new IllegalStateException(value);
    }

    /** Forgets the loaded config, as on a new start of the process. */
    @After
    public void forgetConfig() throws Exception {
        Field instance = ConfigLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void sessionReadsTheShippedConfig() {
        DeviceInfo session = DeviceInfo.getInstance();
        // global_config.txt
        assertEquals("baidu", session.getPlatformType());
        assertEquals("true", session.getConfig("needSplash"));
        // com_config.txt
        assertEquals("bd001", session.getChannelId());
        assertEquals("10086", session.getClientId());
        assertEquals("3f6c2b9e41d84a7c", session.getAppSecret());
        assertEquals("8848", session.getConfig("appId"));
        assertEquals("", session.getConfig("no_such_key"));

        // A value learnt at run time wins over the configuration, and removing it restores it.
        session.put("appId", "9999");
        assertEquals("9999", session.getString("appId"));
        session.put("appId", null);
        assertEquals("8848", session.getString("appId"));
    }

    @Test
    public void channelIdKeptInPreferencesWinsOnLaterStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("boysop_config", 0);
        assertEquals("bd001", prefs.getString("channel_id", null));

        // A later start of an app whose first start cached another channel keeps that channel.
        prefs.edit().putString("channel_id", "bd777").commit();
        forgetConfig();
        assertEquals("bd777", ConfigLoader.getInstance(app).getConfig("channel_id"));
        assertEquals("bd777", DeviceInfo.getInstance().getChannelId());
        assertEquals("10086", DeviceInfo.getInstance().getClientId());
    }

    @Test
    public void decryptReadsCbcDesDataAndRejectsAWrongKey() throws Exception {
        String key = ContextUtil.md5("3f6c2b9e41d84a7c");
        String plain = "{\"identify_enable\":\"1\",\"pay_switch\":\"on\"}";
        Method encrypt = CbcDesUtil.class.getDeclaredMethod("encryptToBase64", String.class, String.class);
        encrypt.setAccessible(true);
        String data = (String) encrypt.invoke(null, key, plain);

        assertEquals(plain, ContextUtil.decrypt(data, key));
        assertThrows(Exception.class, () -> ContextUtil.decrypt(data, ContextUtil.md5("another secret")));
    }

    @Test
    public void pendingCallsReplayInOrderPastAFailure() {
        PendingCallQueue queue = PendingCallQueue.getInstance();
        Class<?>[] types = {String.class};
        queue.add(SessionTest.class, null, "record", types, new Object[]{"first"});
        queue.add(SessionTest.class, null, "boom", types, new Object[]{"second"});
        queue.add(SessionTest.class, null, "record", types, new Object[]{"third"});
        assertEquals(0, replayed.size());

        queue.flush();
        assertEquals(Arrays.asList("first", "second", "third"), replayed);

        // A flush forgets what it replayed.
        queue.flush();
        assertEquals(3, replayed.size());
    }
}
