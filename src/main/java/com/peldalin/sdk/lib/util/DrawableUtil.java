/*
 * Builds rectangle, oval and state-list drawables in code. Colors, sizes and radii are used as
 * given in pixels, except the stroke width, which is converted from dp through the context held by
 * DeviceInfo.
 */
package com.peldalin.sdk.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.peldalin.sdk.lib.internal.DeviceInfo;

public final class DrawableUtil {

	public static GradientDrawable createSolidRounded(int color, float radius) {
		GradientDrawable ret = new GradientDrawable();
		ret.setShape(GradientDrawable.RECTANGLE);
		ret.setColor(color);
		ret.setCornerRadius(radius);
		return ret;
	}

	/**
	 * Needs DeviceInfo to hold a context already, since the stroke width is converted from dp
	 * there.
	 */
	private static GradientDrawable createStrokedRounded(int fillColor,
			int strokeColor, int lineDpWidth, float radius) {
		GradientDrawable ret = new GradientDrawable();
		ret.setShape(GradientDrawable.RECTANGLE);
		ret.setColor(fillColor);
		ret.setCornerRadius(radius);
		ret.setStroke(
				DeviceUtil.dipToPx(DeviceInfo.getInstance().getContext(), lineDpWidth),
				strokeColor);
		return ret;
	}

	private static int dpToPx(float dp) {
		return DeviceUtil.dipToPx(DeviceInfo.getInstance().getContext(), dp);
	}

	public static GradientDrawable createOval(int size, int color) {
		GradientDrawable ret = new GradientDrawable();
		ret.setShape(GradientDrawable.OVAL);
		ret.setColor(color);
		ret.setSize(size, size);
		ret.setGradientRadius(0.0f);
		return ret;
	}

	public static GradientDrawable createRoundedRadii(int fillColor,
			float[] radii) {
		GradientDrawable ret = new GradientDrawable();
		ret.setShape(GradientDrawable.RECTANGLE);
		ret.setColor(fillColor);
		ret.setCornerRadii(radii);
		return ret;
	}

	/**
	 * 创建两态
	 */
	public static StateListDrawable createStateDrawable(Drawable pressed,
			Drawable normal) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the empty catch-all set must come
		// last; pressed and focused share one drawable.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/**
	 * 创建多种状态
	 */
	private static StateListDrawable createStateList(int[] states,
			Drawable[] drawables) {
		if (states.length != drawables.length) {
			throw new RuntimeException(
					"state size must equals to drawables size");
		}

		StateListDrawable drawable = new StateListDrawable();
		if (drawables.length > 1) {
			// Starts at 1 because drawables[0] is the default added last, and states[0] is never
			// read. For example, states {x, pressed} with {d0, d1} shows d1 when pressed and d0
			// otherwise. Empty arrays make drawables[0] throw.
			for (int i = 1; i < states.length; i++) {
				drawable.addState(new int[] { states[i] }, drawables[i]);
			}
		}
		drawable.addState(new int[] {}, drawables[0]);

		return drawable;
	}
}
