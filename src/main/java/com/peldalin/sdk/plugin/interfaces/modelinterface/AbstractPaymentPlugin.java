/*
 * A base class for payment plugins. Subclasses must report whether they are enabled and carry out
 * the payment in onPay, reporting back through the ResultHandler. By default isInitialized returns
 * true and no extra order parameters are added. The KEY_ constants are shared key strings.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

import android.app.Activity;

import com.peldalin.sdk.lib.internal.LibMarker;
import com.peldalin.sdk.plugin.AbstractCooperate2;
import com.peldalin.sdk.plugin.ResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPaymentPlugin extends AbstractCooperate2 implements LibMarker {
    //key
    public static final String KEY_PAY_CONFIG = "key_pay_config";
    public static final String KEY_ORDER_SER_ID = "key_order_server_id";
    public static final String KEY_ORDER_EXT = "key_order_ext";
    public static final String KEY_ITEM = "key_item";
    /**
     * Unlike the other keys, its value has no key_ prefix; it is the plain string timestamp.
     */
    public static final String KEY_ORDER_CREATE_TIME = "timestamp";

    /**
     * 判断支付插件是否已经初始化
     */
    public boolean isInitialized() {
        return true;
    }

    /**
     * 判断支付插件是否可用
     */
    public abstract boolean isEnabled();

    /**
     * 返回支付额外传递的参数
     */
    public Map<String, Object> getOrderOtherParams(Map<String, Object> goodsPayConfig) {
        // Returns a new empty map on each call, so the default adds nothing and callers may fill
        // it.
        return new HashMap<>();
    }

    /**
     * 执行支付流程
     */
    public abstract void onPay(Activity activity, Map<String, Object> info, ResultHandler payHandler);
}
