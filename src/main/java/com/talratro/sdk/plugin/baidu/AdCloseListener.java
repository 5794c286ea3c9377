/*
 * Listener for the Baidu pause-ad page that BaiduPlugin.doinit creates. When the ad is closed, it
 * logs and tells the plugin CODE_GAME_CONTINUE so the game can carry on.
 */
package com.talratro.sdk.plugin.baidu;

import com.baidu.gamesdk.ActivityAdPage;
import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.reslut.UserResultCode;

final class AdCloseListener implements ActivityAdPage.Listener {
    final BaiduPlugin plugin;

    AdCloseListener(final BaiduPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onClose() {
        Logger.debug(BaiduPlugin.TAG, "暂停广告执行关闭");
        plugin.onUserCallBack(UserResultCode.CODE_GAME_CONTINUE);
    }
}
