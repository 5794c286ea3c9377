/*
 * Turns the pre-login notice into an answer on the caller's AnnounceListener. requestAnnounce
 * either answers at once from DeviceInfo's loaded flag or sends a GET with the client and channel
 * ids. The success callback then shows NoticeDialog or answers directly, and the error callback
 * answers true.
 */
package com.talratro.sdk.plugin.basic.login;

import android.app.Activity;
import android.text.TextUtils;

import com.peldalin.sdk.lib.config.ServerUrls;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.interfaces.modelinterface.AnnounceListener;
import com.talratro.sdk.plugin.basic.notice.NoticeDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The announcement before login. The notice is fetched once per process and shown in NoticeDialog;
 * its button answers the listener: type "1" is the exit button (false), any other type goes on
 * (true). Without a notice the listener goes on at once.
 */
public final class AnnounceManager {
    private static final String TAG = "AnnounceManager";
    private static AnnounceManager instance;

    private AnnounceManager() {
    }

    public static synchronized AnnounceManager getInstance() {
        if (instance == null) {
            instance = new AnnounceManager();
        }
        return instance;
    }

    public void requestAnnounce(final AnnounceListener listener) {
        // This class sets the flag only in onSuccess, so after a failed request the next call asks
        // the server again.
        if (DeviceInfo.getInstance().isNoticeLoaded()) {
            listener.onConfirm(true);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", DeviceInfo.getInstance().getClientId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        RequestHelper.request("GET", ServerUrls.NOTICE_URL, params, 0, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The notice is marked as loaded before parsing, so even a malformed or empty
                // notice is not requested again in this process.
                DeviceInfo.getInstance().put("notice_loaded", Boolean.TRUE);
                String content = null;
                String type = "0";
                try {
                    JSONObject notice = new JSONObject(String.valueOf(response)).getJSONObject("result");
                    content = notice.optString("content");
                    // A missing type defaults to "0", which means go on.
                    type = notice.optString("type", "0");
                } catch (Exception e) {
                    Logger.warn(TAG, "bad notice: " + e);
                }
                Activity activity = DeviceInfo.getInstance().getActivity();
                // Having no activity to host the dialog also counts as having no notice.
                if (TextUtils.isEmpty(content) || activity == null) {
                    listener.onConfirm(true);
                    return;
                }
                // This is fixed from the notice type before the dialog opens; for example, type
                // "1" makes the button report false, and "2" reports true.
                final boolean goOn = !"1".equals(type);
                new NoticeDialog(activity, content, type, new NoticeDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        // This runs only when the player acts on the dialog, so the listener waits
                        // until then.
                        listener.onConfirm(goOn);
                    }
                }).show();
            }

            @Override
            public void onError(ServerError error) {
                Logger.warn(TAG, "no notice: " + error);
                // A failed request never blocks login; the player goes on.
                listener.onConfirm(true);
            }
        });
    }
}
