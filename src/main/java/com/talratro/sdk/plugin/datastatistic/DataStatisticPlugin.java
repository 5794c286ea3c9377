/*
 * Singleton plugin that forwards login, activation and role maps to DataSubmitter as types 1, 2
 * and 4. Online data is not sent, only logged as disabled, and each role submission triggers that
 * log too.
 */
package com.talratro.sdk.plugin.datastatistic;

import android.content.Context;

import com.peldalin.sdk.plugin.AbstractCooperate2;

import java.util.Map;

public class DataStatisticPlugin
        extends AbstractCooperate2
        implements com.peldalin.sdk.plugin.interfaces.modelinterface.DataStatisticPlugin {
    private static DataStatisticPlugin instance = null;

    public static DataStatisticPlugin getInstance() {
        if (instance == null) {
            // Checks again under the class lock so that a thread which waited on the lock does not
            // create a second instance.
            synchronized (DataStatisticPlugin.class) {
                if (instance == null) {
                    instance = new DataStatisticPlugin();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void submitLoginData(Map<String, String> params) {
        // DataSubmitter.submit changes the caller's map: null values are removed and a sign entry
        // is added.
        DataSubmitter.submit(DataSubmitter.TYPE_LOGIN, params);
    }

    @Override
    public void submitActivateData(Map<String, String> params) {
        DataSubmitter.submit(DataSubmitter.TYPE_ACTIVATE, params);
    }

    @Override
    public void submitOnlineData(Map<String, String> params) {
        DataOnlineReporter.logOnlineDisabled();
    }

    @Override
    public void submitUserRoleData(Map<String, String> params) {
        DataSubmitter.submit(DataSubmitter.TYPE_REPORT, params);
        submitOnlineData(null);
    }
}
