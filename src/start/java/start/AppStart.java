/*
 * One Robolectric test plays the game against a local SdkServer, and main runs it through
 * JUnitCore. The test makes each game call in turn and then blocks in waitFor until the effect
 * shows up. That effect is a message the native side recorded (found by told), a request the
 * server recorded, or an activity state. While waitFor polls, it keeps the main looper moving, so
 * results that SDK worker threads post to the main thread are delivered.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.garririx.jni.GameNative;
import com.garririx.sdk.IBase;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.UserListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

/**
 * Starts the game the way Android would, with Robolectric as the host: the server stand-in
 * behind the SDK's proxy setting, the launcher (the SDK's splash) followed to the game activity,
 * then the game's native side played: MQLogin, MQCpInfo, MQRecharge, MQShare, MQInvoke,
 * MQDestroy, MQLogout. Prints what the game receives and what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Exit status is 0 only when every test passed. Each failure's stack trace is printed to
     * stderr first.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Each round idles the main looper for 20 ms and sleeps 10 ms of real time. The limit is 30
     * seconds of wall-clock time, after which an IllegalStateException names what was awaited. If
     * the looper were not idled, main-thread callbacks would not run and the condition would stay
     * false.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Scans from the end, so the newest message with the prefix wins. For example, after two
     * loginEnd messages the second is returned. Null means none yet, which waitFor reads as not
     * done.
     */
    private static String told(String prefix) {
        List<String> told = GameNative.told();
        for (int i = told.size() - 1; i >= 0; i--) {
            if (told.get(i).startsWith(prefix)) {
                return told.get(i);
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        // The server starts and becomes the proxy before any activity exists. It is given the app
        // secret the SDK itself holds, so both sides agree on it.
        SdkServer server = SdkServer.start().useAsProxy().setAppSecret(DeviceInfo.getInstance().getAppSecret());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names the activity the manifest starts first; its class is loaded by
        // name from the intent's component.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // peek only checks that the splash has started something. getNextStartedActivity then
        // takes that intent, so the game activity is built from exactly what the splash sent.
        waitFor("the splash", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<? extends Activity> game = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        System.out.println("started " + splash.getLocalClassName() + " -> " + game.get().getLocalClassName());
        // setPartnerIDEx is what the test waits on, then it prints it together with setSdkInited.
        waitFor("the SDK's init", () -> told("setPartnerIDEx") != null);
        System.out.println("game got: " + told("setSdkInited") + ", " + told("setPartnerIDEx"));

        // the pay result reaches the game's pay listener; the host shows it on its way
        final UserListener gamePay = DeviceInfo.getInstance().getPluginListener();
        // A one-element array lets the lambda store the result. The wrapper registered under
        // hgod_listener records the result, then forwards it to the game's original plugin
        // listener, so the game still gets it.
        final String[] pay = new String[1];
        DeviceInfo.getInstance().put("hgod_listener", (UserListener) result -> {
            // Shows data when present, otherwise err_msg.
            pay[0] = "code " + result.code + " " + (result.data != null ? result.data : result.err_msg);
            gamePay.onFinished(result);
        });

        IBase entity = IBase.getInstance();
        entity.MQLogin();
        waitFor("loginEnd", () -> told("loginEnd") != null);
        // FangChenMi is read from the game's config only after loginEnd, when login has finished.
        System.out.println("game got: " + told("loginEnd") + ", FangChenMi=" + GameNative.getConfigItem("FangChenMi"));

        entity.MQCpInfo("{\"Type\":\"EnterGame\",\"PlayerID\":\"77\",\"PlayerLevel\":\"3\",\"PlayerName\":\"Hero\","
                + "\"ServerID\":\"5\",\"ServerName\":\"S5\",\"GoldNum\":\"10\",\"Union\":\"Guild\","
                + "\"PlayerVipLevel\":\"1\",\"RoleTime\":\"1700000000\",\"ServerTime\":\"1700000001\"}");
        // The role report is confirmed by the server receiving v2/data/report, not by a message to
        // the game.
        waitFor("the role report", () -> !server.received("v2/data/report").isEmpty());

        IBase.RechargeInfo info = new IBase.RechargeInfo();
        info.productId = "gem60";
        info.productName = "Gems";
        info.buyNum = 60;
        info.price = 6;
        info.serverId = 5;
        info.notifyUrl = "http://game.example/notify";
        info.orderId = "GO-1";
        entity.MQRecharge(info);
        // pay[0] is set only by the wrapper listener installed above.
        waitFor("the pay result", () -> pay[0] != null);
        System.out.println("game got pay result: " + pay[0] + " (Baidu " + BDGameSDK.getLastOrder() + ")");

        entity.MQShare("RB-1");
        waitFor("shareEnd", () -> told("shareEnd") != null);
        System.out.println("game got: " + told("shareEnd"));

        entity.MQInvoke("getActivelist", "");
        waitFor("invokeEnd", () -> told("invokeEnd") != null);
        System.out.println("game got: " + told("invokeEnd"));

        entity.MQDestroy();
        // MQDestroy ends with the game activity finishing. The controller then walks it through
        // pause, stop and destroy as Android would.
        waitFor("the exit", () -> game.get().isFinishing());
        System.out.println("game got exit code 4: the game activity is finishing");
        game.pause().stop().destroy();

        entity.MQLogout();
        waitFor("logoutEnd", () -> told("logoutEnd") != null);
        System.out.println("game got: " + told("logoutEnd"));

        // Every request the server recorded during the run is printed before it stops.
        for (SdkServer.Request request : server.received()) {
            System.out.println("server received: " + request);
        }
        server.stop();
    }
}
