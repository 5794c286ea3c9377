package com.peldalin.sdk.lib.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

        // A call whose caller still saw the SDK not ready comes after the flush: it runs at once.
        queue.add(SessionTest.class, null, "record", types, new Object[]{"late"});
        assertEquals(Arrays.asList("first", "second", "third", "late"), replayed);
    }
}
