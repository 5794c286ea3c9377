/*
 * A RelativeLayout whose background is a StateListDrawable built from a normal and a pressed
 * drawable or colour. The framework switches the look from view state, so this class does not
 * handle touches itself.
 */
package com.peldalin.sdk.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public final class StateLayout extends RelativeLayout {
	protected static final String TAG = "StateButton";
	private Drawable normalDrawable;
    private Drawable pressedDrawable;

    private StateLayout(Context context) {
        super(context);
    }
    
    private StateLayout(Context context, AttributeSet attrs) {
    	super(context,attrs);
    }
    
    private void setDrawables(Drawable normal, Drawable pressed) {
        this.normalDrawable = normal;
        this.pressedDrawable = pressed;
        applyBackground(this, buildStateDrawable());
    }
    
    /**
     * Each colour is wrapped in its own ColorDrawable before the state list is rebuilt.
     */
    private void setColors(int normal, int pressed) {
    	this.normalDrawable = new ColorDrawable(normal);
    	this.pressedDrawable = new ColorDrawable(pressed);
    	applyBackground(this, buildStateDrawable());
    }
    
    /**
     * Builds a new StateListDrawable on each call. The pressed entry also needs enabled, so a
     * disabled layout that is pressed matches only the last entry and shows the normal drawable.
     * The layout gets pressed state only when it handles touches, for example by being clickable.
     */
    private Drawable buildStateDrawable() {
    	StateListDrawable stated = new StateListDrawable();
        // The focused entries reuse normalDrawable, so focus shows the normal look.
        // StateListDrawable uses the first matching entry. Pressed must stay first, and
        // EMPTY_STATE_SET, which matches any state, must stay last.
        stated.addState( View.PRESSED_ENABLED_STATE_SET, pressedDrawable); //pressed
        stated.addState( View.ENABLED_FOCUSED_STATE_SET, normalDrawable); //focused
        stated.addState( View.ENABLED_STATE_SET, normalDrawable);         //enabled
        stated.addState( View.FOCUSED_STATE_SET, normalDrawable);         //focused
        stated.addState( View.EMPTY_STATE_SET, normalDrawable);           //default
        
        return stated;
    }
	
	@SuppressLint("NewApi")
	private static void applyBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
