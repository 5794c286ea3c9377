package com.peldalin.sdk.plugin;

import android.app.Activity;

import com.peldalin.sdk.plugin.bean.Order;

import java.util.Map;

/**
 * Contract a channel implements: setup, login and charge views, its pay method, and its
 * AbstractCooperate instance.
 */
public interface CooperateChannel {
    void initialize(final Activity p0, final ResultHandler p1);
    
    void onShowLoginView(final Activity p0, final Map<String, Object> p1);
    
    void onShowChargeView(final Activity p0, final Map<String, Object> p1, final Order p2);
    
    AbstractCooperate.PayMethod getPayMethod();
    
    AbstractCooperate getChildInstance();
}
