package com.peldalin.sdk.lib.internal;

/**
 * Gets the parsed answer of a request, which may be a ServerError.
 */
public interface RequestListener {
    void onResponse(Object response);
}
