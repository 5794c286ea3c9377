/*
 * An ImageView whose background switches between a normal and a pressed drawable as it is touched,
 * while the image itself stays centred and unscaled.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class PressableImageView extends ImageView {
	private Drawable normalDrawable;
	private Drawable pressedDrawable;
	
	/**
	 * Leaves both drawables null, so touches set a null background.
	 */
	private PressableImageView(Context context) {
		super(context);
	}
	
	private PressableImageView(Context context, Drawable normal, Drawable pressed) {
		super(context);
		this.normalDrawable = normal;
		this.pressedDrawable = pressed;
		setScaleType(ScaleType.CENTER);
		setBackgroundDrawable(normalDrawable);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) { 
        case MotionEvent.ACTION_DOWN: 
        	setBackgroundDrawable(pressedDrawable);
        	break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	setBackgroundDrawable(normalDrawable);
        	break;
        case MotionEvent.ACTION_MOVE: 
            // Only the right and bottom edges are tested, so moving out past the left or top keeps
            // the pressed background.
            if ((int) event.getX() > getWidth() || (int) event.getY() > getHeight()) {
            	setBackgroundDrawable(normalDrawable);
            }
            break;
        }
        
        return super.onTouchEvent(event);
    }
}
