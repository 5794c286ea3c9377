/*
 * Payment plugin that shows a dialog hosting a web payment page and passes the activity's pause
 * and resume to that dialog. onPay builds a new dialog on each call, shows it, then hands it the
 * "pay_conf_result" entry as text. Pause and resume do nothing until onPay has run at least once.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.app.Activity;
import android.content.Context;

import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.plugin.interfaces.OnPauseListener;
import com.peldalin.sdk.plugin.interfaces.OnResumeListener;
import com.peldalin.sdk.plugin.interfaces.modelinterface.AbstractPaymentPlugin;

import java.util.Map;

/**
 * h5支付
 */
public class HgodH5PayPlugin extends AbstractPaymentPlugin implements OnResumeListener, OnPauseListener {
    private final String tag = "HgodH5PayPlugin";
    private static HgodH5PayPlugin instance;

    /**
     * Lazily creates the one shared plugin; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static HgodH5PayPlugin getInstance() {
        if (instance == null) {
            synchronized (HgodH5PayPlugin.class) {
                if (instance == null) {
                    instance = new HgodH5PayPlugin();
                }
            }
        }
        return instance;
    }

    private PayDialog payDialog;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void onInitialize(Context applicationContext) {

    }

    @Override
    public void onPay(Activity activity, Map<String, Object> extData, ResultHandler listener) {
        // Each call replaces the stored dialog, so only the latest dialog gets pause and resume.
        payDialog = new PayDialog(activity, PayViewControler.class, listener);
        payDialog.show();
        // A missing key becomes the text "null", which loadPayConfig cannot parse as a JSON
        // object, so the dialog closes as failed.
        payDialog.loadPayConfig(String.valueOf(extData.get("pay_conf_result")));
    }

    @Override
    public void onPause(Activity activity) {
        if (payDialog != null) {
            payDialog.pauseController(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (payDialog != null) {
            payDialog.resumeController(activity);
        }
    }
}
