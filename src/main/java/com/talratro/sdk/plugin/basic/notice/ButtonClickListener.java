/*
 * Holds the content view, not the dialog, and looks up its NoticeDialog at click time.
 */
package com.talratro.sdk.plugin.basic.notice;

import android.view.View;

/**
 * The notice's button: closes the dialog, then tells its ActionListener.
 */
final class ButtonClickListener implements View.OnClickListener {
    final NoticeDialog.NoticeContentView contentView;

    ButtonClickListener(NoticeDialog.NoticeContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View view) {
        NoticeDialog dialog = contentView.getDialog();
        // Dismissal comes first, so onAction runs with the dialog already closed. A null listener
        // only closes it.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onAction();
        }
    }
}
