/*
 * URL-encodes text as UTF-8 in form style, where a space becomes "+", and passes null through
 * unchanged.
 */
package com.peldalin.sdk.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * UTF-8 URL encoding; null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is only rewrapped.
            throw new IllegalStateException(e);
        }
    }
}
