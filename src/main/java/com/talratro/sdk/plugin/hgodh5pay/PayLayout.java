/*
 * Builds in code a layout that fills its parent, with a thin horizontal progress bar at the top
 * and a web view filling the space below it. Both child views get fixed ids, so the controller can
 * find them with findViewById after construction.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.ui.RelativeItemView;
import com.peldalin.sdk.lib.util.ContextUtil;

/**
 * The layout with a progress bar above the payment web view.
 */
public final class PayLayout extends RelativeItemView {
    /**
     * These ids only need to be unique within this layout, because lookups run on the layout
     * itself.
     */
    public static final int WEB_VIEW_ID = 1;
    public static final int PROGRESS_BAR_ID = 2;
    private Context context;
    private SdkInitializer options;

    public PayLayout(Context context, SdkInitializer options) {
        super(context, options);
        this.context = context;
        this.options = options;
        initLayout();
    }

    /**
     * Initialize.
     */
    private void initLayout() {
        ViewGroup.LayoutParams p;

        // LayoutParams of the whole layout: fill the parent.
        p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(p);
        // The horizontal style gives a determinate bar, so the progress values from the chrome
        // client show as a filled fraction.
        ProgressBar progressBar = new ProgressBar(ContextUtil.wrapContext(context), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(PROGRESS_BAR_ID);
        // The bar spans the full width, and its height is a small fixed size given by
        // toPixels(2.0F).
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(2.0F));
        addView(progressBar, progressBarParams);
        WebView webView = new WebView(ContextUtil.wrapContext(context));
        webView.setId(WEB_VIEW_ID);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is anchored under the bar through the bar's id, which is why the id must be
        // set before this rule.
        webViewParams.addRule(RelativeLayout.BELOW, progressBar.getId());
        addView(webView, webViewParams);

    }
}
