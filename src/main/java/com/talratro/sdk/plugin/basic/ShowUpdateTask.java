/*
 * Runnable that onUpdateAvailable hands to BasicPlugin.post, so that handleUpdate, which builds
 * dialogs and threads, runs there with the received UpdateInfo.
 */
package com.talratro.sdk.plugin.basic;

import com.talratro.sdk.plugin.basic.bean.UpdateInfo;

final class ShowUpdateTask implements Runnable {

    final UpdateChecker owner;

    final UpdateInfo info;

    ShowUpdateTask(UpdateChecker owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void run() {
        owner.handleUpdate(info);
    }
}
