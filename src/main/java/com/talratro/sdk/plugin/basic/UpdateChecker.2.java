package com.talratro.sdk.plugin.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talratro.sdk.plugin.basic.assetcache.AssetCache;
import com.talratro.sdk.plugin.basic.bean.UpdateInfo;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the update-check request for the plugin and holds the version comparison applied to its
 * result.
 */
public final class UpdateChecker {
    private BasicPlugin plugin;
    private static final String TAG = "UpdateChecker";

    interface UpdateCheckListener {
        void onUpdateAvailable(UpdateInfo updateInfo);
        void onFailure();
    }

    public UpdateChecker(BasicPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns without calling the listener when no network is available, so the caller gets
     * neither onUpdateAvailable nor onFailure in that case.
     */
    public final void checkUpdate(UpdateCheckListener callback) {
        Context context = plugin.getApplicationContext();
        String gameVersion = DeviceUtil.getAppVersion(context);
        String sdkVersion = DeviceInfo.getInstance().getString("sdk_version");

        if (!DeviceUtil.isNetworkAvailable(plugin.getApplicationContext())) {
            Log.e(TAG, "network no available, checking is aborted");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("game_version", gameVersion);
        params.put("sdk_version", sdkVersion);
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        params.put("client_id", DeviceInfo.getInstance().getClientId());
        params.put("sign", DeviceUtil.getAppSign(context));
        params.put("res_sign", getReportSignature());

        // The handler receives the versions read here and compares them with the minimums in the
        // parsed UpdateInfo.
        RequestHelper.request("GET", "v1/version/check_update", params, 0,
            UpdateInfo.class, new CheckUpdateResponseHandler(this, sdkVersion, gameVersion, callback));
    }

    /**
     * Returns "" when the "game" config section or its report_signature_paths entry is missing or
     * empty. It also returns "" when loading through AssetCache throws.
     */
    private String getReportSignature() {
        String paths = "";
        Map<String, String> gameParams = (Map<String, String>) BasicPlugin.getInstance()
                .getConfigParam().get("game");
        if (gameParams != null) {
            paths = gameParams.get("report_signature_paths");
        }
        if (TextUtils.isEmpty(paths)) return "";
        AssetCache cache = new AssetCache(DeviceInfo.getInstance().getResourceDir());
        try {
            return cache.loadAndCache(paths);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getGameParam(String key) {
        Map<String, String> gameParams = (Map<String, String>) BasicPlugin.getInstance()
                .getConfigParam().get("game");
        return gameParams != null ? gameParams.get(key) : "";
    }

    // Versions look like "1.2.3" or "1.2.3_4.5"; the part after "_" is only compared when the first parts pass
    static boolean isVersionAtLeast(String gameVersion, String minVersion) {
        String[] gameParts = gameVersion.split("_");
        String[] minParts = minVersion.split("_");
        long[] gameMajor = parseVersion(gameParts[0]);
        long[] minMajor = parseVersion(minParts[0]);
        boolean majorMatch = isPartsAtLeast(gameMajor, minMajor);
        // Suffixes are compared only when both versions have one, so "1.2.3_4" meets "1.2.3". When
        // both have one, each part must pass on its own: "1.3_1" against "1.2_5" fails on the
        // suffix even though 1.3 exceeds 1.2.
        if (gameParts.length > 1 && minParts.length > 1) {
            return majorMatch && isPartsAtLeast(parseVersion(gameParts[1]), parseVersion(minParts[1]));
        }
        return majorMatch;
    }

    /**
     * Pads the shorter array with zeros, then the first differing component decides, and equal
     * arrays count as at least. Example: [1,10] against [1,9] is true, and [1,2] against [1,2,0]
     * is true.
     */
    private static boolean isPartsAtLeast(long[] gameParts, long[] minParts) {
        switch (Integer.signum(gameParts.length - minParts.length)) {
            case -1:
                gameParts = padVersionParts(minParts.length, gameParts);
                break;
            case 1:
                minParts = padVersionParts(gameParts.length, minParts);
                break;
        }

        for (int index = 0; index < minParts.length; index++) {
            if (gameParts[index] < minParts[index]) {
                return false;
            }
            if (gameParts[index] > minParts[index]) {
                return true;
            }
        }
        return true;
    }

    /**
     * Copies parts into an array of the given length and fills the rest with 0. Callers only pass
     * a length of at least parts.length.
     */
    private static long[] padVersionParts(int length, long[] parts) {
        long[] result = new long[length];
        int sourceIndex = 0;
        for (int i = 0; i < result.length; i++) {
            if (sourceIndex < parts.length) {
                result[i] = parts[sourceIndex++];
            } else {
                result[i] = 0L;
            }
        }
        return result;
    }

    // Drops leading non-digit characters, then splits the rest on dots
    static long[] parseVersion(String version) {
        String versionStr = version;
        // Each pass drops one leading character that does not parse as a digit, so "v1.2.3" gives
        // [1, 2, 3].
        while (versionStr.length() > 0) {
            try {
                Long.parseLong(String.valueOf(versionStr.charAt(0)));
            } catch (Exception e) {
                versionStr = versionStr.substring(1);
                continue;
            }

            // Once the first character is a digit, every dot-separated part must be a plain
            // number. "1.2b" or "1..2" makes Long.parseLong throw, and that exception is not
            // caught here.
            String[] parts = versionStr.split("\\.");
            long[] result = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                result[i] = Long.parseLong(parts[i]);
            }
            return result;
        }
        // An empty string, or one with no digit at all, yields [0].
        return new long[]{0L};
    }
}
