/*
 * A Button that swaps its background between a normal and a pressed drawable as it is touched,
 * setting it through a helper that picks the background API for the running Android version.
 */
package com.peldalin.sdk.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public final class StateButton extends Button {
	protected static final String TAG = "StateButton";
	private Drawable normalDrawable;
	private Drawable pressedDrawable;

	private StateButton(Context context) {
		super(context);
	}

	/**
	 * The normal drawable is applied at once. Before this call both drawables are null, and
	 * touches clear the background.
	 */
	private void setDrawables(Drawable normal, Drawable pressed) {
		this.normalDrawable = normal;
		this.pressedDrawable = pressed;
		applyBackground(this, normalDrawable);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			applyBackground(this, pressedDrawable);
			break;
		}
		case MotionEvent.ACTION_UP:
			applyBackground(this, normalDrawable);
			break;
		case MotionEvent.ACTION_CANCEL:
			applyBackground(this, normalDrawable);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only positions past the right or bottom edge are tested. Negative coordinates above
			// or left of the view never match. Outside, the normal background shows again.
			if ((int) event.getX() > getWidth() || (int) event.getY() > getHeight()) {
				applyBackground(this, normalDrawable);
			}
			break;
		}

		return super.onTouchEvent(event);
	}
	
	@SuppressLint("NewApi")
	private static void applyBackground(View view, Drawable drawable) {
		// View.setBackground exists from API 16 (JELLY_BEAN) on, so older versions need
		// setBackgroundDrawable. @SuppressLint silences lint because the branch is checked at run
		// time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

}
