package com.peldalin.sdk.lib.internal;

/**
 * Marks the SDK's public types whose names and members must be kept as they are (they are read by
 * reflection, from JSON or by the game).
 */
public interface LibMarker {
}
