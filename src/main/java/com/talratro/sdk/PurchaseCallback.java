package com.talratro.sdk;

/**
 * The purchase plugin's answer: status, message, order id and purchase info.
 */
public abstract class PurchaseCallback {
    protected abstract void onPurchaseFinished(int status, String errmsg, String orderId, String purchaseinfo);
}
