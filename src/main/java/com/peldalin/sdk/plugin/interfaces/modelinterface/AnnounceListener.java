package com.peldalin.sdk.plugin.interfaces.modelinterface;

/**
 * The player's answer to the announcement: true to go on, false to leave the game.
 */
public interface AnnounceListener {
    void onConfirm(boolean confirmed);
}
