/*
 * Stand-in for the hgod purchase plugin (stand-alone billing, not in this code), registered only
 * for tests and the start. It answers unpaid (status 2) unless a test's own call to setPaid says
 * otherwise.
 */
package stubs.plugins;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.talratro.sdk.PurchaseCallback;

import java.lang.reflect.Method;
import java.util.Map;

public class HgodPurchasePlugin extends AbstractCooperate2 {
    private static boolean paid;
    private static int orders;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onInitialize(Context appContext) {
    }

    public void purchase(Activity activity, Map<String, Object> params, PurchaseCallback callback) throws Exception {
        Method finished = PurchaseCallback.class.getDeclaredMethod("onPurchaseFinished",
                int.class, String.class, String.class, String.class);
        finished.setAccessible(true);
        if (paid) {
            finished.invoke(callback, 1, "", "HG" + (++orders), new Gson().toJson(params));
        } else {
            finished.invoke(callback, 2, "not paid", null, null);
        }
    }
}
