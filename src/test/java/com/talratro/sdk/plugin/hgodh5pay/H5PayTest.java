/*
 * Exercises the H5 pay path: with the server's pay config asking for H5, a charge opens a
 * PayDialog whose WebView loads the pay page. The test plays the page's part by calling the
 * WebViewClient and the JavaScript bridge directly. setUp inits Hgod and logs in only on its first
 * run, then submits role info before every test. Outcomes are read from the pay result codes: 0
 * when the done URL is reached, 3 when the page closes, and nothing while the game is paused until
 * it resumes.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.talratro.sdk.Hgod;
import com.talratro.sdk.PayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.SdkServer;
import support.Loopers;

/** The game's charge when the server's pay config asks for the H5 pay (status 1). */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {
    /**
     * The URL that ends the pay; both the bare URL and one with a query string count.
     */
    private static final String DONE = "http://h5pay.sdk.example/done";
    /** Hgod's init and the login are once per process; the tests of this class share them. */
    private static boolean loggedIn;

    private SdkServer server;
    private Activity activity;
    private final List<Integer> userCodes = new CopyOnWriteArrayList<Integer>();
    private final List<Integer> payCodes = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // setH5Pay(true) makes the server's pay config ask for the H5 pay.
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42").setH5Pay(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hgod.setUserListener(activity, new Hgod.HgodUserListener() {
            @Override
            public void onFinished(Hgod.HgodResult result) {
                userCodes.add(result.code);
            }
        });
        Hgod.setHgodListener(activity, new Hgod.HgodListener() {
            @Override
            public void onFinished(Hgod.HgodResult result) {
                payCodes.add(result.code);
            }
        });
        Hgod.onCreate(activity);
        // The first test of the run waits for init code 0, logs in and waits for code 1; later
        // tests skip both.
        if (!loggedIn) {
            Loopers.until(() -> userCodes.contains(0), 20000);
            Hgod.showLoginView(activity, null);
            Loopers.until(() -> userCodes.contains(1), 20000);
            loggedIn = true;
        }
        Hgod.UserRoleInfo role = new Hgod.UserRoleInfo();
        role.roleId = "1024";
        role.grade = "12";
        role.nickName = "Hero";
        role.serverId = "7";
        role.serverName = "S7";
        // Role info is submitted in every setUp, so each charge follows a role submission.
        Hgod.submitUserRoleInfo("enterServer", role);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Charges 6 for the game's order42 and returns the pay page once it shows. */
    private WebView charge() throws InterruptedException {
        PayParams params = new PayParams();
        params.put("name", "60 Gems");
        params.put("count", "60");
        params.put("description", "60 Gems");
        params.put("price", "6");
        params.put("server_id", "7");
        params.extra = "order42";
        Hgod.showChargeView(activity, params);
        // The pay dialog appears later than the call, so this waits for a showing PayDialog before
        // looking up the WebView by its fixed id.
        Loopers.until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        WebView page = ShadowDialog.getLatestDialog().findViewById(PayLayout.WEB_VIEW_ID);
        // The page URL carries the price 6 as amount and the game's order42 as extra.
        assertEquals("http://h5pay.sdk.example/pay?amount=6&extra=order42", shadowOf(page).getLastLoadedUrl());
        return page;
    }

    @Test
    public void reachingTheDoneUrlEndsThePayWithCodeZero() throws Exception {
        WebView page = charge();
        // Calling onPageStarted directly stands for the page navigating to the done URL with an
        // order number.
        shadowOf(page).getWebViewClient().onPageStarted(page, DONE + "?order=SN1", null);
        Loopers.until(() -> !payCodes.isEmpty(), 20000);
        assertEquals(Collections.singletonList(0), payCodes);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // This pay finishes without any request to v1/order/create.
        assertTrue(server.received("v1/order/create").isEmpty());
    }

    /** A wallet app's link on the page opens it as a browser would, and the page stays. */
    @Test
    public void appLinkOnThePageStartsOnlyABrowsableActivity() throws Exception {
        WebView page = charge();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "intent://pay?sn=SN1#Intent;scheme=wallet;package=com.wallet.example;end"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("wallet://pay?sn=SN1", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The done URL is not overridden, so the WebView loads it itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, DONE));
    }

    @Test
    public void closeFromThePageEndsThePayWithCodeThree() throws Exception {
        WebView page = charge();
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // the page calls the bridge on a thread of its own
        Thread js = new Thread(() -> ((PayViewControler.AndroidToJs) bridge).close("order42"));
        js.start();
        // Joining makes sure the bridge call has happened before the looper is polled for its
        // result.
        js.join();
        Loopers.until(() -> !payCodes.isEmpty() && !ShadowDialog.getLatestDialog().isShowing(), 20000);
        assertEquals(Collections.singletonList(3), payCodes);
    }

    @Test
    public void doneUrlReachedWhilePausedIsAnsweredOnResume() throws Exception {
        WebView page = charge();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts earlier onStop calls on the channel's ad page, so the wait below notices this
        // test's own call.
        int stops = Collections.frequency(BDGameSDK.calls(), "adPage.onStop");
        Hgod.onPause(activity);
        Hgod.onStop(activity);
        // the plugins get onStop after onPause, in order
        Loopers.until(() -> Collections.frequency(BDGameSDK.calls(), "adPage.onStop") > stops, 20000);

        shadowOf(page).getWebViewClient().onPageStarted(page, DONE, null);
        // Gives the looper time to act; while paused, the dialog must stay up and no code may be
        // sent.
        Loopers.run(300);
        assertTrue(dialog.isShowing());
        assertTrue(payCodes.isEmpty());

        // On resume the done result held back during the pause arrives as code 0.
        Hgod.onResume(activity);
        Loopers.until(() -> !payCodes.isEmpty(), 20000);
        assertEquals(Collections.singletonList(0), payCodes);
    }
}
