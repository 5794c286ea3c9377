package com.peldalin.sdk.plugin.interfaces.modelinterface;

/**
 * An operator plugin that knows whether the game's sound is on.
 */
public interface SoundModel {
    boolean isSoundOn();
}
