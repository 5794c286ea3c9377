/*
 * A listener for four outcomes: ready, success, error and cancel, none of which carries data.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

public interface StateListener {
    public void onReady();//准备好

    public void onSuccess();//成功

    public void onError();//失败

    public void onCancel();
}
