/*
 * Sends statistics requests. submit removes null values from the caller's map and signs the rest
 * with an MD5 over the sorted key=value pairs plus the app secret, storing the result as "sign".
 * It then maps the byte type to a path and issues a GET to one of two hosts, chosen by the
 * GlobalConfig platform. submitWithoutSign does the same without the cleanup or the signature.
 * Nothing is sent unless LoginState.sdkEnabled is true, and replies go to a new SubmitCallback.
 */
package com.talratro.sdk.plugin.datastatistic;

import com.talratro.datacount.store.DataStore;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.config.LoginState;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.Logger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class DataSubmitter {
    public static final byte TYPE_LOGIN = 1;
    public static final byte TYPE_ACTIVATE = 2;
    public static final byte TYPE_ONLINE = 3;
    public static final byte TYPE_REPORT = 4;

    private static final String TAG = "DataStatisticSubmit";
    private static final String PATH_LOGIN = "v2/data/login";
    private static final String PATH_ACTIVATE = "v2/version/activation";
    private static final String PATH_ONLINE = "v2/data/online";
    private static final String PATH_REPORT = "v2/data/report";

    private static void submitWithoutSign(byte type, Map<String, String> params) {
        // An unknown type leaves this null, and string concatenation then appends "null" to the
        // host; for example, type 9 targets the host followed by "null".
        String requestUrl = null;
        switch (type) {
            case TYPE_LOGIN:
                requestUrl = PATH_LOGIN;
                break;

            case TYPE_ACTIVATE:
                requestUrl = PATH_ACTIVATE;
                break;

            case TYPE_ONLINE:
                requestUrl = PATH_ONLINE;
                break;

            case TYPE_REPORT:
                requestUrl = PATH_REPORT;
                break;

            default:
                break;
        }
        if (params != null) {
            Logger.debug(TAG,
                    "提交统计数据, requestUrl = " + requestUrl + "\nparams = "
                            + params.toString());
        }

        try {
            // When disabled, the method returns without a request or an error log.
            if (LoginState.sdkEnabled) {
                String targetUrl = (GlobalConfig.getPlatform() == GlobalConfig.DEFAULT_PLATFORM ? "http://data2.stats.example/"
                        : "http://test.data.stats.example/") + requestUrl;
                RequestHelper.request("GET", targetUrl, params, 1, null, new SubmitCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "连接失败");
        }
    }

    // Sorted "key=value" pairs joined by '&', lower-cased, with the app secret appended, then hashed
    private static String signParams(Map<String, String> params) {
        String[] tempParams = new String[params.size()];
        int i = 0;
        Iterator<?> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // A null value would render as "null" here; submit removes null values before calling
            // this.
            tempParams[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        // Sorting happens before lower-casing, so the order follows the original case. For
        // example, {b=2, A=1} sorts to "A=1&b=2", becomes "a=1&b=2", and the hash input is that
        // string followed by the secret.
        Arrays.sort(tempParams);
        StringBuilder builder = new StringBuilder();
        String[] sortedParams = tempParams;
        int j = sortedParams.length;
        for (int k = 0; k < j; k++) {
            String param = sortedParams[k];
            builder.append("&" + param);
        }
        // Drops the leading '&'. An empty map leaves the builder empty, and this then throws
        // StringIndexOutOfBoundsException, so the map needs at least one entry.
        builder.deleteCharAt(0);

        String decode = null;
        try {
            decode = builder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "decode = " + decode);

        // The secret comes from DeviceInfo when sdkEnabled is set, and from DataStore's
        // clientSecret otherwise. If the lookup fails, the empty default is appended, so the hash
        // covers the parameters alone.
        String secret = "";
        try {
            if (LoginState.sdkEnabled) {
                secret = DeviceInfo.getInstance().getAppSecret();
            } else {
                secret = DataStore.getInstance().get("clientSecret").toString();
            }
        } catch (Exception e) {
            Logger.error(TAG, "get app secret failed");
            e.printStackTrace();
        }
        return ContextUtil.md5(decode + secret);
    }

    public static void submit(byte type, Map<String, String> params) {
        // params must be non-null and mutable; entries with null values are removed from the
        // caller's map itself.
        params.values().removeIf(value -> value == null);
        String md5 = signParams(params);
        // Added after signing, so the sign is not part of its own hash input.
        params.put("sign", md5);
        Logger.debug(TAG, "md5 = " + md5);

        String requestUrl = null;
        switch (type) {
            case TYPE_LOGIN:
                requestUrl = PATH_LOGIN;
                break;

            case TYPE_ACTIVATE:
                requestUrl = PATH_ACTIVATE;
                break;

            case TYPE_ONLINE:
                requestUrl = PATH_ONLINE;
                break;

            case TYPE_REPORT:
                requestUrl = PATH_REPORT;
                break;

            default:
                break;
        }
        if (params != null) {
            Logger.debug(TAG,
                    "提交统计数据, requestUrl = " + requestUrl + "\nparams = "
                            + params.toString());
        }

        try {
            if (LoginState.sdkEnabled) {
                String targetUrl = (GlobalConfig.getPlatform() == GlobalConfig.DEFAULT_PLATFORM ? "http://data2.stats.example/"
                        : "http://test.data.stats.example/") + requestUrl;
                RequestHelper.request("GET", targetUrl, params, 1, null, new SubmitCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "连接失败");
        }
    }
}
