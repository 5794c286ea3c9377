/*
 * Mirrors the page's load progress into the controller's progress bar, hiding the bar at 100 and
 * showing it again when a new load starts.
 */
package com.talratro.sdk.plugin.hgodh5pay;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayChromeClient extends WebChromeClient {
    final PayViewControler owner;

    PayChromeClient(PayViewControler owner) {
        this.owner = owner;
    }
    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        owner.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            owner.progressBar.setVisibility(View.GONE);
            owner.loading = false;
        } else {
            // The loading flag limits the visibility change to the first update below 100 of each
            // new load.
            if (!owner.loading) {
                owner.loading = true;
                owner.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
