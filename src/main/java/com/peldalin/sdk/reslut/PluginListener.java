package com.peldalin.sdk.reslut;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * Receives a finished result; the pay listener is read under this type.
 */
public interface PluginListener extends LibMarker {
    void onFinished(Result result);
}
