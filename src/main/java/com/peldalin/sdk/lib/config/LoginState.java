package com.peldalin.sdk.lib.config;

/**
 * Process-wide SDK state flags.
 */
public final class LoginState {
    /** A user is logged in. */
    public static volatile boolean loggedIn = false;
    /** The game's activity is in the foreground. */
    public static volatile boolean isResumed = false;
    /** Statistics are sent by the SDK itself, signed with its app secret. */
    public static volatile boolean sdkEnabled = false;
    /** The platform channel file replaced channel_id, so the game is given the default id. */
    public static volatile boolean useDefaultChannel = false;

    private LoginState() {
    }
}
