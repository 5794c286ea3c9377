/*
 * A modal loading indicator: a spinner and a message on a rounded dark panel, centred over a
 * dimmed full-screen translucent window. The outer class only wraps the inner Dialog,
 * null-checking it and guarding show and dismiss, and it starts with a default message. Whether
 * the back key can close it is fixed at construction.
 */
package com.peldalin.sdk.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.DrawableUtil;

public final class LoadingDialog {
	private LoadingPopup dialog;

	public LoadingDialog(Context context, boolean dismissOnBackKey) {
		dialog = new LoadingPopup(context, dismissOnBackKey);
		dialog.setMessage("Loading...");
	}

	private void setMessage(String msg) {
		if (dialog != null) {
			dialog.setMessage(msg);
		}
	}

	/**
	 * Any exception from Dialog.show, such as the host window being gone, is printed and
	 * swallowed, leaving nothing on screen.
	 */
	public final void show() {
		try {
			if (dialog != null) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks isShowing first, so calling this while hidden, or twice, does nothing.
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static int dipToPx(Context ctx, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: with density 1.5, 25 dip
		// gives 37.5 + 0.5 = 38 px.
		return (int) (ctx.getResources().getDisplayMetrics().density * dip + 0.5f);
	}

	private final class LoadingPopup extends Dialog {
		private Context context;
		private boolean dismissOnBackKey;
		private TextView messageView;

		public LoadingPopup(Context context,
				boolean dismissOnBackKey) {
			super(context,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			this.dismissOnBackKey = dismissOnBackKey;
			initLayout(context);
		}

		private void initLayout(Context context) {
			this.context = context;
			
			RelativeLayout overlay = new RelativeLayout(context);
			// The colour is ARGB with alpha 0x80, so the content behind shows through darkened.
			overlay.setBackgroundColor(0x80000000);
			overlay.setGravity(Gravity.CENTER);
			
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			mainLayout.setGravity(Gravity.CENTER_VERTICAL);
			mainLayout.setBackgroundDrawable(DrawableUtil.createSolidRounded(
					0xff424242, dipToPx(context, 4)));
			mainLayout.setPadding(dipToPx(context, 25), dipToPx(context, 20),
					dipToPx(context, 25), dipToPx(context, 20));
			mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			ProgressBar progressBar = new ProgressBar(ContextUtil.wrapContext(context));
			mainLayout.addView(progressBar);
			
			messageView = new TextView(context);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			messageView.setTextColor(0xffc7c7c7);

			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpView.leftMargin = dipToPx(context, 25);
			mainLayout.addView(messageView, lpView);
			overlay.addView(mainLayout);
			
			// The overlay fills the window, and its CENTER gravity keeps the wrap-content panel in
			// the middle.
			addContentView(overlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public final boolean onKeyDown(int keyCode, KeyEvent event) {
			// Without dismissOnBackKey, the back key is consumed here, so the popup stays open.
			// Otherwise the default Dialog handling applies and back dismisses it.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && !dismissOnBackKey) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		/**
		 * messageView is created in the constructor, so a message set before show takes effect.
		 */
		public final void setMessage(String msg) {
			if (messageView != null) {
				messageView.setText(msg);
			}
		}
		
	}
}
