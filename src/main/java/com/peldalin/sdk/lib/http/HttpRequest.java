package com.peldalin.sdk.lib.http;

import org.apache.http.Header;

import java.io.InputStream;

/**
 * The outcome of one executed BaseRequest: status, body stream and headers, or the failure.
 */
public final class HttpRequest {
    public boolean timedOut;
    public boolean failed;
    public int statusCode;
    public InputStream responseStream;
    public long contentLength;
    public String contentType;
    public Exception exception;
    public String requestLog;
    public Header[] responseHeaders;
}
