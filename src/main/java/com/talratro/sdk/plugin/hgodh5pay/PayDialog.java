/*
 * Dialog that hosts the payment frame and reports one result to the caller when it is dismissed.
 * The code defaults to cancel unless the frame sets another code before it dismisses. The showing
 * flag keeps pause and resume from reaching the frame once the dialog is closed.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.app.Activity;
import android.content.Context;

import com.peldalin.sdk.lib.ui.FrameDialog;
import com.peldalin.sdk.plugin.ResultHandler;
import com.peldalin.sdk.reslut.PayResultCode;
import com.peldalin.sdk.reslut.Result;

/**
 * The dialog hosting the H5 payment view.
 */
public final class PayDialog extends FrameDialog {
    private final String tag = "PayDialog";
    private boolean showing = false;
    /**
     * Closing the dialog without any setResultCode call therefore reports a cancel.
     */
    private int resultCode = PayResultCode.CODE_PAY_CANCEL;
    private ResultHandler listener;

    public PayDialog(Context context, Class<?> defaultViewController, ResultHandler listener) {
        super(context, defaultViewController);
        this.listener = listener;
        // Marked showing at construction rather than on show, so pause and resume reach the frame
        // as soon as the dialog exists.
        showing = true;
    }

    public final void loadPayConfig(String resultInfo) {
        ((PayViewControler) getCurrentFrame()).loadPayConfig(resultInfo);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        showing = false;
        // The handler is cleared after use, so a second dismiss reports nothing more.
        if (listener != null) {
            final Result result = new Result(resultCode);
            listener.onHandleResult(result);
            listener = null;
        }
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void pauseController(Activity activity) {
        // The cast assumes the current frame is the payment controller the plugin passed in.
        if (showing) {
            ((PayViewControler) getCurrentFrame()).pause();
        }
    }

    public final void resumeController(Activity activity) {
        if (showing) {
            ((PayViewControler) getCurrentFrame()).resume();
        }
    }

}
