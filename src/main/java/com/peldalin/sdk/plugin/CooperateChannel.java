/*
 * Contract a channel integration fulfils: set it up with an activity and a result handler, show
 * login and charge views from parameter maps, and report its pay method and its AbstractCooperate
 * instance.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;

import com.peldalin.sdk.plugin.bean.Order;

import java.util.Map;

public interface CooperateChannel {
    void initialize(final Activity activity, final ResultHandler handler);
    
    void onShowLoginView(final Activity activity, final Map<String, Object> loginParams);
    
    void onShowChargeView(final Activity activity, final Map<String, Object> rechargeParams, final Order order);
    
    AbstractCooperate.PayMethod getPayMethod();
    
    AbstractCooperate getChildInstance();
}
