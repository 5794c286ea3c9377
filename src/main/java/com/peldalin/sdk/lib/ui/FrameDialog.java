/*
 * A full-screen translucent dialog that hosts a stack of ViewFrame pages. The constructor loads
 * resources, builds the root layout, binds a FrameNavigator to it, then creates the default frame,
 * pushes it and slides its view in. Frames reach the context, resources, layout and navigator
 * through the public getters, and the back key goes to the navigator first, which may intercept it
 * or pop a frame before the dialog itself closes.
 */
package com.peldalin.sdk.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.util.Logger;

public abstract class FrameDialog extends Dialog {
	private Context context;
	private RelativeLayout layout;
	private FrameNavigator frameNavigator;
	private ViewFrame currentFrame;
	private SdkInitializer resourceManager;
	private String tag = "HgodDialog";
	
	public FrameDialog(Context context, Class<?> defaultFrame) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		
		// Loaded first because frames built below read these resources through getResourceManager
		// when they create their views.
		resourceManager = new SdkInitializer(context);
		resourceManager.addResource("hgod/user", new String[] { "drawable" });
		resourceManager.addValueFiles("hgod/user", "string", new String[] { "values.xml" });
		resourceManager.load();
		
		layout = new RelativeLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(getBackgroundColor());
		setContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// Must come after the layout is created, since attach stores host.getLayout() as the
		// container it adds views to and removes them from.
		frameNavigator = new FrameNavigator();
		frameNavigator.attach(this);
		
		try {
			// Needs a public no-argument constructor. Any failure is logged and swallowed, and if
			// it happens before the push, the stack stays empty and back simply closes the dialog.
			currentFrame = (ViewFrame)defaultFrame.getConstructor().newInstance();
			currentFrame.attach(this);			
			layout.removeAllViews();
			View view = currentFrame.getContentView();
			frameNavigator.push(currentFrame);
			view.startAnimation(frameNavigator.getSlideInAnimation());
			layout.addView(view);	
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, "get first viewframe's constructor failed");
		}
	}
	
	private void showFrame(Class<?> frameClass) {
		try {
			currentFrame = (ViewFrame)frameClass.getConstructor().newInstance();
			currentFrame.attach(this);			
			layout.removeAllViews();
			View view = currentFrame.getContentView();
			frameNavigator.push(currentFrame);
			view.startAnimation(frameNavigator.getSlideInAnimation());
			layout.addView(view);	
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, "get first viewframe's constructor failed");
		}
	}
	
    /**
     * Called from the constructor, before subclass fields are set, so an override must not depend
     * on them.
     */
    protected int getBackgroundColor() {
    	return Color.TRANSPARENT;
    };
	
	private static boolean allowBack() {
		return true;
	}
	
	private static int getCenterGravity() {
		return Gravity.CENTER;
	}
	
	//---------------------供内部拿资源使用
	private String resolveString(String key) {
		String temp = DeviceInfo.getInstance().getString(key);
		// TextUtils.isEmpty treats null and empty alike, so the resource file is used whenever
		// DeviceInfo has no text for the key.
		return TextUtils.isEmpty(temp) ? resourceManager.getString(key) : temp;
	}

	private Drawable resolveDrawable(String key) {
		return resourceManager.getDrawable(key);
	}
	
	// ---------------------供子类使用的
	public final Context getHostContext() {
		return context;
	}
	
	public final RelativeLayout getLayout() {
		return layout;
	}
	
	public final SdkInitializer getResourceManager() { 
		return resourceManager; 
	}
	
	public final FrameNavigator getFrameNavigator() {
		return frameNavigator;
	}
	
	protected final ViewFrame getCurrentFrame() {
		// Reads the navigator's top rather than the currentFrame field, so it follows later pushes
		// and pops. Returns null on an empty stack.
		return frameNavigator.peek();
	}

	@Override
	public void onBackPressed() {
	      // With frames A then B, back removes B and shows A, and the dialog stays. Back again
	      // removes A, the navigator returns false, and the default handling runs.
	      if (!frameNavigator.canNavigateBack()) { 
	          super.onBackPressed();
	      }
	}
	
}
