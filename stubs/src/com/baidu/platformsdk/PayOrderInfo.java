/*
 * Stand-in for the Baidu game SDK (a sign-in and billing service that can't be had here). See
 * com.baidu.gamesdk.BDGameSDK.
 */
package com.baidu.platformsdk;

/**
 * Holds an order's fields as set; only serial and price read back, and toString prints every field
 * for BDGameSDK's recorded pay call.
 */
public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String serial) {
        this.cooperatorOrderSerial = serial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    @Override
    public String toString() {
        return "order " + cooperatorOrderSerial + " " + productName + " " + totalPriceCent + " cents, ext "
                + extInfo + ", cp uid " + cpUid + ", ratio " + ratio;
    }
}
