/*
 * Base for one page of a FrameDialog: a subclass supplies its view through createView, and this
 * class links the page to the host's context, resources, layout and navigator. attach must run
 * before getContentView, since createView receives the context and resources stored there.
 * startFrame builds the next page and pushes it through the navigator. Request and result codes
 * use -1 for unset.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.util.DeviceUtil;

public abstract class ViewFrame {
	private FrameDialog host;

	private Context context;
	private SdkInitializer resourceManager;
	private FrameNavigator frameNavigator;

	private RelativeLayout container;
	private View contentView;
	private Bundle arguments;
	private final String tag = "ViewFrame";
	private int resultCode = -1;
	public int requestCode = -1;
	private Bundle resultData;
	
	// --------------------供子类覆盖---------------------
	// 创建并返回该页面的内容视图
	public abstract View createView(Context context, SdkInitializer resourceManager);
	
	protected static void onExit() {};
	protected static void onEnter() {};
	protected static void onResume() {};
	protected static void onPause() {};
	private static void reserved() {};
	
	public final void attach(FrameDialog host) {
		this.host = host;
		this.context = host.getHostContext();
		this.resourceManager = host.getResourceManager();
		this.frameNavigator = host.getFrameNavigator();
		this.container = host.getLayout();
	}
	
	private Context getContext() {
		return this.context;
	};

	public final FrameDialog getHost() {
		return host;
	}
	
	private void handleBack() {
		// Null means this frame was not the displayed top, or was the last frame. Either way the
		// whole dialog is dismissed.
		if (frameNavigator.removeFrame(this) == null) {
			host.dismiss();
		} else {
			// The codes and data are reset only when both codes are set; otherwise they are left
			// as they are.
			if (resultCode >= 0 && requestCode >= 0) {
				requestCode = -1;
				resultCode = -1;
				resultData = null;
			}
		}
	}

	private void setTransitions(Animation enterAnim, Animation exitAnim) {
		// The pair is one-shot and applies to the navigator's next push or removal, whichever
		// frame triggers it.
		frameNavigator.setPendingAnimations(enterAnim, exitAnim);
	}

	private void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	private void startFrame(Class<?> frameClass) {
		startFrame(frameClass, -1, null);
	}
	
	private void startFrame(Class<?> frameClass, Bundle arguments) {
		startFrame(frameClass, -1, arguments);
	}

	private void startFrame(Class<?> frameClass, int requestCode) {
		startFrame(frameClass, requestCode, null);
	}

	private void startFrame(Class<?> frameClass, int requestCode, Bundle arguments) {
		try {
			// The class needs a public no-argument constructor. On failure the error is printed
			// and nothing is pushed.
			ViewFrame destFrame = (ViewFrame) frameClass.getConstructor().newInstance();
			
			destFrame.attach(host);
			destFrame.setArguments(arguments);
			destFrame.setRequestCode(requestCode);
			
			frameNavigator.pushAndShow(destFrame);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void setRequestCode(int code) {
		this.requestCode = code;
	}

	private void setResult(int resultCode, Bundle data) {
		this.resultCode = resultCode;
		this.resultData = data;
	}
	
	/**
	 * Created once and cached, so a frame reached again by back shows the same view with its
	 * state. A null from createView throws.
	 */
	public final View getContentView() {
		if (contentView != null)
			return contentView;
		contentView = createView(context, resourceManager);
		if (contentView == null) {
			throw new RuntimeException("content view mustn't be null");
		} else {
			return contentView;
		}
	}
	
	private int getRequestCode() {
		return requestCode;
	}
	
	private void clearResult(ViewFrame frame) {
		if (resultCode >= 0 && requestCode >= 0) {
			requestCode = -1;
			resultCode = -1;
			resultData = null;
		}
	}
	
	/**
	 * Return true to keep this frame on top when back is pressed; the navigator then neither pops
	 * it nor lets the dialog close.
	 */
	protected boolean interceptBack() {
		return false;
	}
	
	private SdkInitializer getResources() {
		return this.resourceManager;
	}
	
	private RelativeLayout getContainer() {
		return this.container;
	}
	
	private Bundle getArguments() {
		return this.arguments;
	}
	
	private String resolveString(String key) {
		// A null or empty DeviceInfo value falls back to the resource file.
		String temp = DeviceInfo.getInstance().getString(key);
		return TextUtils.isEmpty(temp) ? resourceManager.getString(key) : temp;
	}

	private Drawable resolveDrawable(String key) {
		return resourceManager.getDrawable(key);
	}
	
	private int dipToPx(float dip) {
		return DeviceUtil.dipToPx(context, dip);
	}
}
