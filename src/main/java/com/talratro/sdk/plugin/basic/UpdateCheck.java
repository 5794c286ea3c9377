package com.talratro.sdk.plugin.basic;

import com.talratro.sdk.plugin.basic.bean.UpdateInfo;

/**
 * The update check's answer, see UpdateChecker.checkUpdate.
 */
final class UpdateCheck {
    private UpdateCheck() {
    }

    interface UpdateCallback {
        void onUpdateAvailable(UpdateInfo updateInfo);

        void onFailure();
    }
}
