/*
 * Sends every link navigation through the controller's external-URL check and watches each page
 * start for the done URL that finishes the payment.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldalin.sdk.lib.util.Logger;

final class PayWebViewClient extends WebViewClient {
    final PayViewControler owner;

    PayWebViewClient(PayViewControler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading a URL that another app has already opened.
        return owner.openExternalUrl(url);
    }
    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Logger.d("PayViewControler", "page start url = " + url);
        // Reaching the done URL means the payment flow has finished.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(owner.doneUrl) && url.startsWith(owner.doneUrl)) {
            owner.finishPay();
        }
    }
}
