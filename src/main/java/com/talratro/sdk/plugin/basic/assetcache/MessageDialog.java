package com.talratro.sdk.plugin.basic.assetcache;

import android.content.Context;

import com.peldalin.sdk.lib.ui.FrameDialog;

/**
 * A dialog showing one message, e.g. the prevent notice.
 */
public final class MessageDialog extends FrameDialog {

    public MessageDialog(Context context, Class<?> contentFrame) {
        super(context, contentFrame);
    }

    public void setMessage(String message) {
        ((MessageContent) getCurrentFrame()).setMessage(message);
    }
}
