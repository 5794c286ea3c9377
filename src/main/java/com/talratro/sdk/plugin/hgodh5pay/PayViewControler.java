/*
 * Drives the payment web page. It loads the page URL from a JSON config and sends non-web links to
 * other apps through intents. Page scripts get an "android" object whose close() cancels the
 * payment. When the page reaches the done URL, the dialog ends as submitted, unless the activity
 * is paused. In that case the result waits for resume. Back presses walk the page history before
 * falling through to the frame's default.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.peldalin.sdk.lib.internal.LibMarker;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.ui.ViewFrame;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.PayResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view frame for the H5 payment page.
 */
public class PayViewControler extends ViewFrame {
    private final String tag = "PayViewControler";
    private PayLayout payLayout;
    private WebView webView;
    ProgressBar progressBar;
    private Context context;
    /**
     * Starts true, so progress below 100 during the first load leaves the bar's visibility as it
     * is.
     */
    boolean loading = true;
    private boolean paused = false;
    private boolean resumePending = false;
    /**
     * Stays empty until the config loads, and the web client ignores an empty done URL.
     */
    String doneUrl = "";

    @Override
    public final View createView(Context context, SdkInitializer options) {
        // The view is built only once; later calls return the same layout.
        if (payLayout == null) {
            this.context = context;
            payLayout = new PayLayout(context, options);
            webView = payLayout.findViewById(PayLayout.WEB_VIEW_ID);
            progressBar = payLayout.findViewById(PayLayout.PROGRESS_BAR_ID);
            setupWebView();
        }
        return payLayout;
    }

    /**
     * 配置WebView
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new PayChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        // Page scripts reach AndroidToJs under the global name "android".
        webView.addJavascriptInterface(new AndroidToJs(), "android");
    }

    /**
     * Opens non-web URLs (e.g. app schemes) through an intent; returns true if an activity was started.
     **/
    final boolean openExternalUrl(String url) {
        boolean jugmentSuccess = false;
        // Empty and web URLs return false, so the WebView loads them itself.
        if (TextUtils.isEmpty(url) || url.startsWith("http")
                || url.startsWith("https") || url.startsWith("ftp")) {
        } else {
            Intent intent;
            try {
                // A parse failure returns false, and the WebView then tries to load the URL
                // itself.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                Logger.e(tag, "URISyntaxException: " + e.getLocalizedMessage());
                return jugmentSuccess;
            }
            // Clearing component and selector means the intent resolves only through its action,
            // data and browsable category, never through a named target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                // If no app can handle the intent, the error is logged and false lets the WebView
                // handle the URL.
                context.startActivity(intent);
                jugmentSuccess = true;
            } catch (Exception e) {
                Logger.e(tag, "ActivityNotFoundException: " + e.getLocalizedMessage());
            }
        }
        return jugmentSuccess;
    }

    public final void pause() {
        Logger.d(tag, "onpause");
        paused = true;
    }

    public final void resume() {
        Logger.d(tag, "onresume");
        paused = false;
        // Delivers a finish that arrived while the activity was paused. For example, the page hits
        // the done URL while the user is in another app, and the dialog closes as submitted when
        // the user comes back.
        if (resumePending) {
            resumePending = false;
            Logger.d(tag, "补充回调");
            finishPay();
        }
    }

    private void cancelPay() {
        PayDialog payDialog = (PayDialog) getHost();
        payDialog.setResultCode(PayResultCode.CODE_PAY_CANCEL);
        getHost().dismiss();
    }

    final void finishPay() {
        // While paused, the dismiss is deferred; resume() completes it.
        if (paused) {
            Logger.d(tag, "支付进行中");
            resumePending = true;
        } else {
            Logger.d(tag, "pay finish");
            PayDialog payDialog = (PayDialog) getHost();
            payDialog.setResultCode(PayResultCode.CODE_PAY_SUBMITTED);
            getHost().dismiss();
        }
    }

    public final void loadPayConfig(String resultInfo) {
        // Both keys are required. The page URL is loaded before done_url is read, so a missing
        // done_url still closes the dialog as failed even though loading has begun.
        try {
            JSONObject jsonObject = new JSONObject(resultInfo);
            String payUrl = jsonObject.getString("url");
            webView.loadUrl(payUrl);
            doneUrl = jsonObject.getString("done_url");
        } catch (JSONException e) {
            e.printStackTrace();
            ((PayDialog) getHost()).setResultCode(PayResultCode.CODE_PAY_FAILED);
            getHost().dismiss();
        }
    }

    @Override
    protected final boolean interceptBack() {
        boolean flag;
        // Goes back one page while there is history; only at the first page does the frame's own
        // back handling decide.
        if (webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.interceptBack();
        }
        return flag;

    }

    public class AndroidToJs implements LibMarker {
        @JavascriptInterface
        public void close(String order) {
            // The argument is only logged; any close from the page reports a cancel.
            Logger.d(tag, order);
            cancelPay();
        }
    }
}
