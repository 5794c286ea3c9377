/*
 * A row that acts as a two-state check item, with an icon on the left and a vertically centred
 * label to its right. The checked flag picks which of two drawables the icon shows. Touch
 * handling, toggle, setChecked and refreshIcon all keep the icon in step with that flag, but only
 * the touch path notifies the ToggleListener. Until setIcons runs, both drawables are null and
 * state changes leave the icon image as it is.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CheckableItemLayout extends RelativeLayout {
	
	private TextView label;
	private ImageView icon;
	private Drawable offDrawable;
	private Drawable onDrawable;
	private boolean checked = false;
	private ToggleListener listener;
	
	private void setLabel(String label) {
		this.label.setText(label);
	}
	
	private void setLabelSize(float size) {
		this.label.setTextSize(size);
	}
	
	private void setLabelColor(int color) {
		this.label.setTextColor(color);
	}
	
	/**
	 * Shows offDrawable at once whatever the checked flag is, so calling this on a checked item
	 * leaves the off image showing until setChecked or refreshIcon runs.
	 */
	private void setIcons(Drawable offDrawable, Drawable onDrawable, LayoutParams params) {
		this.offDrawable = offDrawable;
		this.onDrawable = onDrawable;
		icon.setImageDrawable(this.offDrawable);
		icon.setLayoutParams(params);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// A cancelled gesture, e.g. a scroll of the list around the row, leaves the state as it is.
		case MotionEvent.ACTION_CANCEL:
			break;
		// UP flips the state and tells the listener.
		case MotionEvent.ACTION_UP: {
			// A null drawable for the new state still flips checked but keeps the previous image
			// on the icon.
			if(checked) {
				if(this.offDrawable != null) {
					icon.setImageDrawable(offDrawable);
				}
				checked = false;
			} else {
				if(this.onDrawable != null) {
					icon.setImageDrawable(onDrawable);
				}
				checked = true;
			}
			if (listener != null) {
				listener.onToggle();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
			break;
		}

		// setLongClickable(true) in the constructor makes the base View consume ACTION_DOWN, which
		// is what lets the later MOVE and UP of the same gesture reach this method.
		return super.onTouchEvent(event);
	}
	
	private CheckableItemLayout(Context context) {
		super(context);
		
		icon = new ImageView(context);
		// The label's RIGHT_OF rule refers to this same id, so the two values must stay equal.
		icon.setId(0xee01);
		addView(icon, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		label = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RIGHT_OF, 0xee01);
		params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		addView(label, params);
		
		setFocusable(true);
		setLongClickable(true);
	}
	
	/**
	 * Flips the state and image like the UP case but does not call the listener.
	 */
	private void toggle() {
		if (checked) {
			if (this.offDrawable != null) {
				icon.setImageDrawable(offDrawable);
			}
			checked = false;
		} else {
			if (this.onDrawable != null) {
				icon.setImageDrawable(onDrawable);
			}
			checked = true;
		}
	}
	
	private void refreshIcon() {
		if (checked) {
			if(this.onDrawable != null) {
				icon.setImageDrawable(onDrawable);
			}
		} else {
			if(this.offDrawable != null) {
				icon.setImageDrawable(offDrawable);
			}
		}
	}	
	
	private void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			if (this.onDrawable != null) {
				icon.setImageDrawable(onDrawable);
			}
		} else {
			if (this.offDrawable != null) {
				icon.setImageDrawable(offDrawable);
			}
		}
	}
	
	private void setListener(ToggleListener listener) {
		this.listener = listener;
	}
		
	public interface ToggleListener {
		void onToggle();
	}

}
