package com.peldalin.sdk.lib.internal;

/**
 * A failed request: a nonzero err_code from the server, or a local code for a request that never
 * got a usable answer (see ResponseParser).
 */
public class ServerError implements LibMarker {
    public int err_code;
    public String err_msg;

    public ServerError() {
    }

    public ServerError(int code, String msg) {
        this.err_code = code;
        this.err_msg = msg;
    }

    @Override
    public String toString() {
        return err_msg + "(" + err_code + ")";
    }
}
