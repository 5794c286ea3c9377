package com.peldalin.sdk.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.http.HttpRequest;
import com.peldalin.sdk.lib.http.RetryPolicy;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's requests to its server. The asynchronous forms run on a shared executor and answer a
 * ResponseCallback on the main thread; the synchronous form answers the parsed object or a
 * ServerError on the calling thread.
 */
public final class RequestHelper {
    /** Flag of the int request type: the request goes to the pay host. */
    private static final int FLAG_PAY_HOST = 0x100000;
    /** Flag of the int request type: the request goes to the account host. */
    private static final int FLAG_OAUTH_HOST = 0x10;

    static final HttpClient client = createClient();
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final BaseRequest request;

    private RequestHelper(BaseRequest request) {
        this.request = request;
    }

    public HttpRequest execute(HttpClient httpClient) {
        return request.execute(httpClient);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static HttpClient getHttpClient() {
        return client;
    }

    private static HttpClient createClient() {
        // Only plain http is registered: the server hosts are http, and this keeps clear of
        // the platform's own SSL socket factory.
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemes);
        manager.setDefaultMaxPerRoute(8);
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        return new DefaultHttpClient(manager, params);
    }

    /**
     * Sends the request on the executor; callback gets the body parsed into responseType (the
     * text when null), or the ServerError.
     */
    public static void request(String method, String path, Map params, int requestType,
                               Class responseType, ResponseCallback callback) {
        executor.execute(new RequestTask(method, path, requestType, params, responseType, callback));
    }

    /**
     * As above, aborted after timeoutMillis.
     */
    public static void request(String method, String path, Map params, int requestType,
                               Class responseType, int timeoutMillis, ResponseCallback callback) {
        executor.execute(new TimedRequestTask(method, path, requestType, params, timeoutMillis, responseType, callback));
    }

    /**
     * Sends the request on the calling thread and returns the parsed body or a ServerError.
     */
    public static Object request(String method, String path, Map params, int requestType, Type responseType) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(RequestBuilder.buildUrl(path, requestType));
        builder.setRequestType(requestType);
        builder.setParams(params);
        return new ResponseParser(builder.build().execute(client)).parse(responseType);
    }

    public static final class RequestBuilder {
        String method = "GET";
        String url;
        int requestType;
        Map params;
        final Map<String, String> headers = new HashMap<String, String>();
        RetryPolicy retryPolicy;
        long timeout;
        boolean hasTimeout;
        String dataName;
        byte[] data;
        String contentType;
        long cacheTime;

        /**
         * The path on the server's host for these flags, or the path itself when it is a full URL.
         */
        public static String buildUrl(String path, int requestType) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return path;
            }
            if ((requestType & FLAG_PAY_HOST) != 0) {
                return GlobalConfig.baseUrl + path;
            }
            if ((requestType & FLAG_OAUTH_HOST) != 0) {
                return GlobalConfig.oauthUrl + path;
            }
            return GlobalConfig.openUrl + path;
        }

        /** The HTTP verb, GET or POST. */
        public void setMethod(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** The int request type flags. */
        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public void setParams(Map params) {
            this.params = params;
        }

        public void addParam(String key, String value) {
            if (params == null) {
                params = new HashMap();
            }
            params.put(key, value);
        }

        public void setTimeout(long timeoutMillis) {
            this.timeout = timeoutMillis;
            this.hasTimeout = true;
        }

        public void setData(String name, byte[] data) {
            this.dataName = name;
            this.data = data;
        }

        public void setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
        }

        /**
         * GET sends the params in the query; POST sends them as a form, or with data as the body.
         */
        public RequestHelper build() {
            if (!"POST".equalsIgnoreCase(method)) {
                return new RequestHelper(new GetRequestAdapter(this));
            }
            if (data != null) {
                return new RequestHelper(new PostRequestAdapter(this));
            }
            return new RequestHelper(new PlainRequestAdapter(this));
        }
    }

    /**
     * A GET of the url with the params in its query.
     */
    abstract static class BaseRequest extends com.peldalin.sdk.lib.http.BaseRequest {

        protected abstract int getRequestType();

        protected abstract String getUserAgent();

        @Override
        protected final int getMethod() {
            return getRequestType();
        }

        @Override
        protected final void prepareClient(HttpClient client, HttpUriRequest request) {
            super.prepareClient(client, request);
            prepareRequest(client, request);
        }

        protected void prepareRequest(HttpClient client, HttpUriRequest request) {
            request.setHeader("User-Agent", getUserAgent());
        }

        @Override
        protected String getRequestTag() {
            return getUrl();
        }

        final List<NameValuePair> getPairs() {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, ?> entry : getParams().entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
                }
            }
            return pairs;
        }

        final String getQueryUrl() {
            List<NameValuePair> pairs = getPairs();
            if (pairs.isEmpty()) {
                return getUrl();
            }
            return getUrl() + (getUrl().contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, getEncoding());
        }

        @Override
        protected HttpUriRequest getInnerRequest() {
            return new HttpGet(getQueryUrl());
        }

        @Override
        public String getRequestLog() {
            return "GET " + getQueryUrl();
        }
    }

    /**
     * A POST of the params as a form.
     */
    abstract static class FormRequestBase extends BaseRequest {
        @Override
        protected HttpUriRequest getInnerRequest() {
            HttpPost post = new HttpPost(getUrl());
            try {
                post.setEntity(new UrlEncodedFormEntity(getPairs(), getEncoding()));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return post;
        }

        @Override
        public String getRequestLog() {
            return "POST " + getUrl();
        }
    }

    /**
     * A POST of the data as the body, with the params and the data's name in the query.
     */
    abstract static class BodyRequestBase extends BaseRequest {
        protected abstract String getDataName();

        protected abstract byte[] getData();

        protected String getContentType() {
            return "application/octet-stream";
        }

        @Override
        protected HttpUriRequest getInnerRequest() {
            List<NameValuePair> pairs = getPairs();
            if (getDataName() != null) {
                pairs.add(new BasicNameValuePair("data_name", getDataName()));
            }
            HttpPost post = new HttpPost(getUrl() + (pairs.isEmpty() ? "" : "?" + URLEncodedUtils.format(pairs, getEncoding())));
            ByteArrayEntity entity = new ByteArrayEntity(getData());
            entity.setContentType(getContentType());
            post.setEntity(entity);
            return post;
        }

        @Override
        public String getRequestLog() {
            return "POST " + getUrl() + " data " + getDataName();
        }
    }
}
