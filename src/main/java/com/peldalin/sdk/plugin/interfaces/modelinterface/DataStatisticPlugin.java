package com.peldalin.sdk.plugin.interfaces.modelinterface;

import java.util.Map;

/**
 * The statistics plugin ("dataStatistic"): each report is signed and sent to the statistics host.
 */
public interface DataStatisticPlugin {
    void submitLoginData(Map<String, String> params);

    void submitActivateData(Map<String, String> params);

    void submitOnlineData(Map<String, String> params);

    void submitUserRoleData(Map<String, String> params);
}
