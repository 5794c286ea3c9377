/*
 * Result codes for an H5 activity: put awards, return to game, or failure.
 */
package com.peldalin.sdk.reslut;

import com.peldalin.sdk.lib.internal.LibMarker;

public interface H5ActivityResultCode extends LibMarker {
    int CODE_RETURN_TO_GAME = 2;
    int CODE_PUT_AWARADS = 1;

    int CODE_FAILED = -1;
}
