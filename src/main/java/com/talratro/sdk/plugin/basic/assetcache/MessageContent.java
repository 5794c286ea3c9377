/*
 * Builds the plain TextView page that MessageDialog shows, and keeps a reference to it so the
 * dialog can replace the message later.
 */
package com.talratro.sdk.plugin.basic.assetcache;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.ui.ViewFrame;

/**
 * The message page of MessageDialog.
 */
public final class MessageContent extends ViewFrame {
    private TextView text;

    @Override
    public View createView(Context context, SdkInitializer resources) {
        text = new TextView(context);
        text.setTextColor(0xff050505);
        text.setBackgroundColor(Color.WHITE);
        return text;
    }

    void setMessage(String message) {
        // MessageDialog calls this on its current frame; text stays null until createView has run.
        text.setText(message);
    }
}
