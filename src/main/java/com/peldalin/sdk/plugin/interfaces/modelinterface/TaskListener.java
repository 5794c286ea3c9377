/*
 * Callbacks for a task's start, its normal end and its failure, all without arguments.
 */
package com.peldalin.sdk.plugin.interfaces.modelinterface;

public interface TaskListener {
    public void onBegin();

    public void onEnd();

    public void onFail();
}
