/*
 * Stand-in for the operator plugins cm_ol, pay_cm_ol and pay_ct_ol (operator billing, not in
 * this code), registered only for tests and the start: the sound setting, the operator's exit
 * confirmation (code 4) and its more-games page, which is only recorded.
 */
package stubs.plugins;

import android.app.Activity;
import android.content.Context;

import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.modelinterface.SoundModel;
import com.peldalin.sdk.reslut.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperatorPlugin extends AbstractCooperate2 implements SoundModel {
    private static final List<String> calls = new ArrayList<String>();
    private static boolean soundOn = true;

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    @Override
    protected void onInitialize(Context appContext) {
    }

    @Override
    public boolean isSoundOn() {
        return soundOn;
    }

    public void showExitView(Activity activity, Map<String, Object> extra, ResultHandler handler) {
        synchronized (OperatorPlugin.class) {
            calls.add("showExitView");
        }
        handler.onHandleResult(new Result(4));
    }

    public void showMoreGame(Activity activity) {
        synchronized (OperatorPlugin.class) {
            calls.add("showMoreGame " + activity.getLocalClassName());
        }
    }
}
