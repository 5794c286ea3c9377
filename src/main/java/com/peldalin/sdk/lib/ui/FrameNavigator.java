/*
 * Keeps the stack of ViewFrame pages for one FrameDialog and swaps their views in the dialog's
 * layout with slide animations. The last list element is the top, and the code expects only its
 * view in the container, at child index 0. pushAndShow moves forward, while removeFrame and
 * canNavigateBack move back. Each first picks its enter and exit animations, using a one-shot pair
 * from setPendingAnimations when one is set. attach must run before any of these, since it
 * supplies the container.
 */
package com.peldalin.sdk.lib.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public final class FrameNavigator {
	private final int duration = 100;
	private boolean transitionPending;
	private Animation pendingEnterAnimation;
	private Animation pendingExitAnimation;

	private FrameDialog host;
	private LinkedList<ViewFrame> frames;
	private RelativeLayout container;

	private TranslateAnimation slideInRight;
    private TranslateAnimation slideOutLeft;
	private TranslateAnimation slideInLeft;
    private TranslateAnimation slideOutRight;

	public FrameNavigator() {
		this.transitionPending = false;
		this.frames = new LinkedList<ViewFrame>();
		this.initAnimations();
	}

	public final void attach(FrameDialog host) {
		this.host = host;
		this.container = host.getLayout();
	}
	
	public final Animation getSlideInAnimation() {
		return slideInRight;
	}
	
	private void initAnimations() {
		// RELATIVE_TO_SELF values are fractions of the view's own width. Going from 1 to 0, a 300
		// px wide view starts 300 px to the right and reaches 0 linearly in 100 ms.
		slideInRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideOutLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideInLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideOutRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        
		slideInRight.setDuration(duration);
		slideOutLeft.setDuration(duration);
		slideInLeft.setDuration(duration);
		slideOutRight.setDuration(duration);

		slideInRight.setInterpolator(new LinearInterpolator());
		slideOutLeft.setInterpolator(new LinearInterpolator());
		slideInLeft.setInterpolator(new LinearInterpolator());
		slideOutRight.setInterpolator(new LinearInterpolator());
	}

	private int frameCount() {
		return frames.size();
	}

	public final void push(ViewFrame frame) {
		frames.addLast(frame);
	}

	final ViewFrame peek() {
		return frames.size() > 0 ? frames.getLast() : null;
	}

	private ViewFrame getFrame(int index) {
		return frames.get(index);
	}
	
	private void useForwardAnimations() {
		// A pending pair is used once and then cleared, so the next move without one falls back to
		// the default slides.
		if (transitionPending) {
			transitionPending = false;
			consumePendingAnimations();
		} else {
			enterAnimation = slideInRight;
			exitAnimation = slideOutLeft;
		}
	}
	
	private void useBackAnimations() {
		if (transitionPending) {
			transitionPending = false;
			consumePendingAnimations();
		} else {
			enterAnimation = slideInLeft;
			exitAnimation = slideOutRight;
		}
	}
	
	private Animation enterAnimation;
	private Animation exitAnimation;
	
	private void consumePendingAnimations() {
		enterAnimation = pendingEnterAnimation;
		exitAnimation = pendingExitAnimation;
		pendingEnterAnimation = null;
		pendingExitAnimation = null;
	}
	
	/**
	 * A null for either side makes that side run without animation, since the transitions skip
	 * null animations.
	 */
	public final void setPendingAnimations(Animation enter, Animation exit) {
		transitionPending = true;
		pendingEnterAnimation = enter;
		pendingExitAnimation = exit;
	}
	
	private void showFrame(ViewFrame frame) {
		if (enterAnimation != null) {
			frame.getContentView().startAnimation(enterAnimation);
		}
		container.addView(frame.getContentView());
	}
	
	private void hideFrame(ViewFrame frame) {
		// Pops the stack, so it must only be given the current top.
		frames.removeLast();
		if (exitAnimation != null) {
			frame.getContentView().startAnimation(exitAnimation);
		}
		container.removeView(frame.getContentView());
	}

	/**
	 * The previous top stays on the stack and only its view is detached. ViewFrame caches its
	 * view, so going back re-adds that same view.
	 */
	public final void pushAndShow(ViewFrame frame) {
		useForwardAnimations();
		frames.getLast();
		frames.addLast(frame);
		View current = container.getChildAt(0);
		if (exitAnimation != null) {
			current.startAnimation(exitAnimation);
		}
		container.removeView(current);
		if (enterAnimation != null) {
			frame.getContentView().startAnimation(enterAnimation);
		}
		container.addView(frame.getContentView());
	}

	/**
	 * Acts only when frame is the top and its view is the displayed child; otherwise nothing
	 * changes and null is returned. The back animations, including any pending pair, are chosen
	 * before this check and are consumed either way. Null is also returned when the last frame is
	 * removed.
	 */
	public final ViewFrame removeFrame(ViewFrame frame) {
		ViewFrame newTop = null;
		useBackAnimations();
		if (frame == frames.getLast() && frame.getContentView() == container.getChildAt(0)) {
			if (frames.size() == 1) {
				hideFrame(frame);
			} else if(frames.size() > 1) {
				hideFrame(frame);
				newTop = frames.getLast();
				if (enterAnimation != null)
					newTop.getContentView().startAnimation(enterAnimation);
				container.addView(newTop.getContentView());
			}
		}
		return newTop;
	}
	
	/**
	 * Besides answering, this pops the top frame unless that frame intercepts back. It returns
	 * false on an empty stack or whenever removeFrame returns null, including when the last frame
	 * was just removed, which leaves the dialog to handle back.
	 */
	public final boolean canNavigateBack() {
		if ( frames.size() == 0 )  {
			return false;
		}
		ViewFrame top = frames.getLast();
		if ( top.interceptBack() ) {
			return true;
		}
		return removeFrame(top) != null;
	}
}
