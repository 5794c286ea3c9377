package com.talratro.sdk.plugin.basic.assetcache;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.util.ContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs the game's asset files: the md5 of the listed files' bytes, in the listed order. A list's
 * signature is computed once per process.
 */
public final class AssetCache {
    private static final Map<String, String> signatures = new HashMap<String, String>();
    private final String dir;

    public AssetCache(String dir) {
        this.dir = dir == null || dir.length() == 0 ? "" : (dir.endsWith("/") ? dir : dir + "/");
    }

    /**
     * paths: asset paths under the folder, separated by commas. A missing file throws.
     */
    public String loadAndCache(String paths) throws IOException {
        String key = dir + "|" + paths;
        synchronized (signatures) {
            String cached = signatures.get(key);
            if (cached != null) {
                return cached;
            }
        }
        StringBuilder digests = new StringBuilder();
        for (String path : paths.split(",")) {
            InputStream in = DeviceInfo.getInstance().getContext().getAssets().open(dir + path.trim());
            try {
                digests.append(ContextUtil.md5(new String(ContextUtil.toByteArray(in), "ISO-8859-1")));
            } finally {
                in.close();
            }
        }
        String signature = ContextUtil.md5(digests.toString());
        synchronized (signatures) {
            signatures.put(key, signature);
        }
        return signature;
    }
}
