/*
 * A full-screen translucent dialog whose only content is an empty transparent layout, serving as a
 * touch target. Any touch closes it, which clears BaiduPlugin.isShowLoging, and then notifies the
 * Callback given to setListener.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class LoginDialog extends Dialog implements View.OnClickListener {
	static final class DialogDimens {
		public static final float textSizeSmall = 15f;
		public static final float textSizeLarge = 28f;
		public static final int gravityNone = 0;

		public static float marginSmall = 7.0f;
		public static float marginMedium = 7.0f;
		public static float marginLarge = 21.0f;

		public static float buttonWidth = 45.0f;

		public static float panelWidth = 128.0f;

		public static float paddingSmall = 8.0f;
		public static float paddingLarge = 40.0f;
	}

	private String tag = "LoginDialog";
	private Context context = null;
	private Callback listener = null;

	public LoginDialog(final Context context1) {
		// The fullscreen translucent theme lets the empty layout span the whole screen while what
		// lies underneath stays visible.
		super(context1, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context1;
		final RelativeLayout mLayout = new RelativeLayout(this.context);
		mLayout.setBackgroundColor(Color.TRANSPARENT);
		mLayout.setGravity(Gravity.CENTER);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setContentView(mLayout, lp);
	}

	@Override
	public void onClick(final View view) {

	}

	@Override
	public void dismiss() {
		// Clearing the shared flag here means every way of closing, including the touch handler,
		// resets it.
		BaiduPlugin.isShowLoging = false;
		super.dismiss();
	}

	public void setListener(final Callback listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The dialog closes before the listener runs, so the callback sees isShowLoging already
		// false; with no listener set, a touch only closes it.
		dismiss();
		if (listener != null) {
			listener.onTouched();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void show() {
		try {
			// A failure to show is printed and swallowed, so callers get no exception and the
			// dialog stays hidden.
			super.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public interface Callback {
		void onTouched();
	}

}
