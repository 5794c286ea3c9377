package com.peldalin.sdk.reslut;

import com.peldalin.sdk.lib.internal.LibMarker;

/**
 * Codes of a pay result, as the channel plugins report them.
 */
public interface PayResultCode extends LibMarker {
    // 订单已提交，结果未知
    int CODE_PAY_SUBMITTED = 0;
    // 支付成功
    int CODE_PAY_SUCCESS = 1;
    // 支付失败
    int CODE_PAY_FAILED = 2;
    // 取消支付
    int CODE_PAY_CANCEL = 3;
}
