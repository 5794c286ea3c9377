/*
 * Handles the reply to a version check. On success it sets is_latest from both version
 * comparisons, caches the result as JSON under the check_update key, saves the current time in
 * milliseconds and hands the info to the listener. On error it rebuilds the info from that cache
 * and reports it only when the update is forced and the versions fall short; with no cached JSON
 * it reports failure.
 */
package com.talratro.sdk.plugin.basic;

import android.text.TextUtils;

import com.talratro.sdk.plugin.basic.bean.UpdateInfo;
import com.google.gson.Gson;
import com.peldalin.sdk.lib.internal.CacheManager;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.lib.util.PrefsUtil;

final class CheckUpdateResponseHandler implements ResponseCallback {
    final UpdateChecker checker;
    final String localSdkVersion;
    final String gameVersion;
    final UpdateCheckListener callback;

    CheckUpdateResponseHandler(UpdateChecker checker, String localSdkVersion,
            String gameVersion, UpdateCheckListener callback) {
        this.checker = checker;
        this.localSdkVersion = localSdkVersion;
        this.gameVersion = gameVersion;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        UpdateInfo updateInfo = (UpdateInfo) response;
        // is_latest ends true only if both checks pass; the game check runs only when the SDK
        // check has already passed.
        updateInfo.is_latest = UpdateChecker.isVersionAtLeast(localSdkVersion, updateInfo.sdk_version);
        if (updateInfo.is_latest) {
            updateInfo.is_latest = UpdateChecker.isVersionAtLeast(gameVersion, updateInfo.game_version);
        }

        // onError reads this same key back, so a failed request can still use the last successful
        // reply.
        CacheManager.getInstance().put("v1/version/check_update",
            new Gson().toJson(updateInfo), 43200L);
        PrefsUtil.put("checkUpdate_time", String.valueOf(System.currentTimeMillis()));
        if (callback != null) {
            // The listener gets the info on every success, whether is_latest is true or false.
            callback.onUpdateAvailable(updateInfo);
        }
    }

    @Override
    public final void onError(ServerError error) {
        Logger.warn("", "request failed , read cache");
        
        String cacheData = CacheManager.getInstance().get("v1/version/check_update");
        if (!TextUtils.isEmpty(cacheData)) {
            UpdateInfo updateInfo = new Gson().fromJson(cacheData, UpdateInfo.class);
            // The cached is_latest is ignored; both checks are redone against the versions given
            // to this handler, and sdkLatest is true only when both pass.
            boolean gameLatest = UpdateChecker.isVersionAtLeast(gameVersion, updateInfo.game_version);
            boolean sdkLatest = gameLatest && UpdateChecker.isVersionAtLeast(localSdkVersion, updateInfo.sdk_version);
            if (!sdkLatest && updateInfo.is_force && callback != null) {
                callback.onUpdateAvailable(updateInfo);
            } else if (!DeviceInfo.getInstance().isOfflineMode()) {
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }
}
