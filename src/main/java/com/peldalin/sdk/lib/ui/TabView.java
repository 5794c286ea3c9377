/*
 * A TextView used as a tab. While touched it shows a pressed background and, optionally, a
 * selected text colour, and it reverts when the touch ends, is cancelled or moves past the right
 * or bottom edge. Text colours change only after setTextColors has set colorsSet.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public final class TabView extends TextView {
    protected static final String TAG = "TabView";
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private int normalTextColor;
    private int selectedTextColor;
    private boolean colorsSet;

    private TabView(Context context) {
        super(context);
    }
    
    private TabView(Context context, AttributeSet attributeSet) {
    	super(context, attributeSet);
    }
    
    /**
     * Before this call both backgrounds are null, so a touch clears the background.
     */
    private void setBackgrounds(Drawable normal, Drawable pressed) {
        this.normalDrawable = normal;
        this.pressedDrawable = pressed;
        setBackgroundDrawable(normalDrawable);
    }
    
    private void setTextColors(int normal, int pressed) {
        this.normalTextColor = normal;
        this.selectedTextColor = pressed;
        setTextColor(normalTextColor);
        colorsSet = true;
    }
    
    /**
     * Only stops later colour changes; the text keeps the colour it has now, so clearing during a
     * press leaves the selected colour showing.
     */
    private void clearTextColors() {
    	this.colorsSet = false;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            setBackgroundDrawable(pressedDrawable);
            if (colorsSet) {
                setTextColor(selectedTextColor);
            }
        	break;
        case MotionEvent.ACTION_UP:
        	setBackgroundDrawable(normalDrawable);
            if (colorsSet) {
                setTextColor(normalTextColor);
            }
        	break;
        case MotionEvent.ACTION_CANCEL:
        	setBackgroundDrawable(normalDrawable);
            if (colorsSet) {
                setTextColor(normalTextColor);
            }
            break;
        case MotionEvent.ACTION_MOVE: 
            // Negative coordinates, from moving left of or above the view, never match, so those
            // moves keep the pressed look.
            if ((int) event.getX() > getWidth() || (int) event.getY() > getHeight()) {
                setBackgroundDrawable(normalDrawable);
                if (colorsSet) {
                    setTextColor(normalTextColor);
                }
            }
            break; 
        }
        
        return super.onTouchEvent(event);
    } 
}
