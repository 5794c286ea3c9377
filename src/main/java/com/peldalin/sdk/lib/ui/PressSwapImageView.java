/*
 * An ImageView that shows one image while pressed and another otherwise, swapping the foreground
 * image rather than the background as it is touched.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class PressSwapImageView extends ImageView {
	private Drawable normalDrawable;
    private Drawable pressedDrawable;

    private PressSwapImageView(Context context) {
        super(context);
    }
    
    /**
     * Both drawables may be null; a null pressed drawable leaves the view blank while it is held.
     */
    private void setDrawables(Drawable normal, Drawable pressed) {
        this.normalDrawable = normal;
        this.pressedDrawable = pressed;
        setImageDrawable(normalDrawable);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) { 
        case MotionEvent.ACTION_DOWN: 
            setImageDrawable(pressedDrawable);
        	break;
        case MotionEvent.ACTION_UP:
        	setImageDrawable(normalDrawable);
        	break;
        case MotionEvent.ACTION_CANCEL:
        	setImageDrawable(normalDrawable);
            break;
        case MotionEvent.ACTION_MOVE: 
            // Only positions past the right or bottom edge are tested. A match restores the
            // normal image.
            if ((int) event.getX() > getWidth() || (int) event.getY() > getHeight()) {
                setImageDrawable(normalDrawable);
            }
            break; 
        }
        
        // The UP, CANCEL and MOVE cases only run if the view receives the rest of the gesture,
        // which needs the DOWN to be consumed, as the base View does for clickable views.
        return super.onTouchEvent(event);
    }
}
