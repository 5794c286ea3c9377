/*
 * Turns one executed HttpRequest into the body text, a Gson-built object, or a ServerError.
 * readBody reads the stream once and caches the text or the error, so parse and getString can be
 * called in any order, and more than once, on one instance.
 */
package com.peldalin.sdk.lib.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldalin.sdk.lib.http.HttpRequest;
import com.peldalin.sdk.lib.util.ContextUtil;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Reads an executed request. The server answers {"err_code":0,"err_msg":"","result":...}: a
 * nonzero err_code, an HTTP error or a request that failed becomes a ServerError; otherwise the
 * answer is the body text, or its result parsed into the asked type.
 */
public final class ResponseParser {
    /**
     * Local codes are negative, so they stay apart from the HTTP statuses of 400 and up that
     * readBody uses as codes.
     */
    public static final int CODE_NETWORK = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_PARSE = -3;
    public static final ServerError PARSE_ERROR = new ServerError(CODE_PARSE, "response parse error");
    /** Handed on when a request gives no result at all. */
    static final String emptyResponse = "";

    private final HttpRequest response;
    private Object body;

    public ResponseParser(HttpRequest response) {
        this.response = response;
    }

    /**
     * The body text, or the ServerError.
     */
    private Object readBody() {
        if (body != null) {
            return body;
        }
        if (response.timedOut) {
            body = new ServerError(CODE_TIMEOUT, "request timed out");
        } else if (response.failed || response.responseStream == null) {
            body = new ServerError(CODE_NETWORK, "network error: " + response.exception);
        } else {
            try {
                String text = new String(ContextUtil.toByteArray(response.responseStream), "UTF-8");
                // The whole body is read before the status is checked; a 404 yields
                // ServerError(404, "HTTP 404") and its text is dropped.
                body = response.statusCode >= 400 ? new ServerError(response.statusCode, "HTTP " + response.statusCode) : text;
            } catch (IOException e) {
                body = new ServerError(CODE_NETWORK, "network error: " + e);
            }
        }
        return body;
    }

    public Object parse() {
        return parse((Type) null);
    }

    public Object parse(Class type) {
        return parse((Type) type);
    }

    public Object parse(Type type) {
        Object text = readBody();
        if (text instanceof ServerError) {
            return text;
        }
        try {
            JsonElement json = JsonParser.parseString((String) text);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // Example: {"err_code":5,"err_msg":"bad"} gives ServerError(5, "bad"); an err_code
                // of 0, or none at all, goes on to the result.
                if (object.has("err_code") && object.get("err_code").getAsInt() != 0) {
                    String msg = object.has("err_msg") ? object.get("err_msg").getAsString() : "";
                    return new ServerError(object.get("err_code").getAsInt(), msg);
                }
                if (type != null) {
                    // With a result key only its value is mapped, otherwise the whole object;
                    // valid JSON that is not an object falls through and returns the text.
                    return new Gson().fromJson(object.has("result") ? object.get("result") : object, type);
                }
            }
        } catch (RuntimeException e) {
            // Text that is not JSON, or an err_code that is not a number, is a parse error only
            // when a type was asked; otherwise the raw text is returned.
            if (type != null) {
                return PARSE_ERROR;
            }
        }
        return text;
    }

    /**
     * The value under key in the body's JSON, or null.
     */
    public String getString(String key) {
        Object text = readBody();
        if (!(text instanceof String)) {
            return null;
        }
        try {
            JsonElement value = JsonParser.parseString((String) text).getAsJsonObject().get(key);
            // Example: for {"a":1,"b":{"c":2}} key a gives "1" and key b gives the text {"c":2}; a
            // body that is not a JSON object lands in the catch and gives null.
            return value == null || value.isJsonNull() ? null : (value.isJsonPrimitive() ? value.getAsString() : value.toString());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
