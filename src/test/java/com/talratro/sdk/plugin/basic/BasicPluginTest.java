/*
 * Tests the basic_service plugin directly through its UserModel interface, without going through
 * Hgod. It covers account register and login, config loading and decryption, and the announcement
 * dialog. Each test fetches the plugin from PluginManager with a fresh SdkServer running.
 * Asynchronous answers go into the answers list, and next() waits for the entry after those
 * already there. The notice test works the real dialog by finding its first clickable text view
 * and clicking it.
 */
package com.talratro.sdk.plugin.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.interfaces.modelinterface.UserModel;
import com.peldalin.sdk.reslut.Result;
import com.talratro.sdk.plugin.basic.config.ConfigManager;
import com.talratro.sdk.plugin.basic.notice.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.SdkServer;
import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class BasicPluginTest {
    private SdkServer server;
    private UserModel basic;
    /**
     * Every callback answer in arrival order; nothing removes entries, so next() can index by the
     * size it saw.
     */
    private final List<Object> answers = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        basic = (UserModel) PluginManager.getInstance(null).getPlugin("basic_service");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CallResult next() throws InterruptedException {
        // Notes the size at the moment of the call, waits until the list grows past it, and
        // returns the entry at that old size.
        int seen = answers.size();
        Loopers.until(() -> answers.size() > seen, 15000);
        return (CallResult) answers.get(seen);
    }

    @Test
    public void registerThenLoginFillsTheUserAndAWrongPasswordIsAnError() throws Exception {
        Map<String, Object> account = new HashMap<String, Object>();
        account.put("key_user_name", "alice");
        account.put("key_user_passwd", "secret1");
        // The flag value 4 | 1, that is 5, leads to a register request and then a login, as the
        // assertions below check; the later call passes 1 alone.
        basic.requestAccessToken(4 | 1, account, answers::add);

        CallResult ok = next();
        assertEquals(CallResult.Status.OK, ok.getStatus());
        assertEquals("0", server.received("v1/user/register").get(0).params.get("register_type"));
        assertEquals(0, server.received("v1/user/login").get(0).errCode);
        assertEquals("alice", DeviceInfo.getInstance().getUserInfo().userName);

        Map<String, Object> wrong = new HashMap<String, Object>();
        wrong.put("key_user_name", "alice");
        wrong.put("key_user_passwd", "nope");
        basic.requestAccessToken(1, wrong, answers::add);

        CallResult error = next();
        assertEquals(CallResult.Status.ERROR, error.getStatus());
        assertEquals(1002, ((ServerError) error.getValue()).err_code);
        // get_basic_info was requested once in all, for the successful login, so the rejected
        // password added no second request.
        assertEquals(1, server.received("v1/user/get_basic_info").size());
    }

    @Test
    public void configIsDecryptedWithTheAppSecretOnly() throws Exception {
        Map<String, String> channel = new HashMap<String, String>();
        channel.put("identify_enable", "false");
        // The server now encrypts with a secret different from the one set in setUp, so the client
        // is expected to be unable to read the config.
        server.setConfigSection("channel", channel).setAppSecret("0000000000000000");
        List<Result> results = new ArrayList<Result>();
        ConfigManager.getInstance().loadConfig(results::add);
        Loopers.until(() -> results.size() == 1, 15000);
        // a config that can't be read is answered as a failure
        assertEquals(-1, results.get(0).code);
        // Nothing from the unreadable config reaches the plugin or DeviceInfo: the param map is
        // empty and identify_enable is unset.
        assertTrue(basic.getConfigParam().isEmpty());
        assertEquals(null, DeviceInfo.getInstance().get("identify_enable"));

        // With the secret restored, the second load stores the channel section as sent and puts
        // the string false into DeviceInfo as a Boolean.
        server.setAppSecret("3f6e389b269d0f42");
        ConfigManager.getInstance().loadConfig(results::add);
        Loopers.until(() -> results.size() == 2, 15000);
        assertEquals(channel, basic.getConfigParam().get("channel"));
        assertEquals(Boolean.FALSE, DeviceInfo.getInstance().get("identify_enable"));
    }

    @Test
    public void announcementAnswersConfirmOrExitOncePerProcess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.getInstance().setActivity(activity);
        List<Boolean> confirmed = new ArrayList<Boolean>();

        server.setNotice("Maintenance at 6", "0");
        // Clearing notice_loaded makes the next requestAnnounce fetch get.php and show the notice
        // again.
        DeviceInfo.getInstance().put("notice_loaded", null);
        basic.requestAnnounce(confirmed::add);
        // A notice sent with flag 0 shows the confirm button, and clicking it answers true.
        assertEquals("确定", clickNotice());
        Loopers.until(() -> confirmed.size() == 1, 15000);
        assertEquals(Boolean.TRUE, confirmed.get(0));

        // notice_loaded is still set, so this call answers at once without a wait and without
        // requesting get.php again.
        basic.requestAnnounce(confirmed::add);
        assertEquals(2, confirmed.size());
        assertEquals(1, server.received("get.php").size());

        server.setNotice("Server closed", "1");
        DeviceInfo.getInstance().put("notice_loaded", null);
        // With flag 1 the same dialog offers exit instead, and clicking it answers false.
        basic.requestAnnounce(confirmed::add);
        assertEquals("退出", clickNotice());
        Loopers.until(() -> confirmed.size() == 3, 15000);
        assertFalse(confirmed.get(2));
    }

    /** Waits for the notice, clicks its button and returns the button's text. */
    private static String clickNotice() throws InterruptedException {
        // The notice may appear later than the request, so this waits for the latest dialog to be
        // a NoticeDialog that is showing before it reads the views.
        Loopers.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = findButton(dialog.getWindow().getDecorView());
        String text = button.getText().toString();
        button.performClick();
        // Clicking the button must also dismiss the notice.
        assertFalse(dialog.isShowing());
        return text;
    }

    private static TextView findButton(View view) {
        // Depth-first search, children in order, returning the first TextView that has a click
        // listener; plain labels have none and are passed over, and null comes back when the tree
        // has no such view.
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
