package com.peldalin.sdk.reslut;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * The answer the SDK gives the game: a result code, a message and data (usually JSON).
 */
public class Result implements LibMarker {
    public int code;
    public String err_msg;
    public String data;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, String errMsg) {
        this.code = code;
        this.err_msg = errMsg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
