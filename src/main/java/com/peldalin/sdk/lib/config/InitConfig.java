package com.peldalin.sdk.lib.config;

/**
 * The local environment file that GlobalConfig decrypts: platform, debug and test mode.
 */
final class InitConfig {
    int pf;
    boolean debug_version;
    boolean isTestModel;
}
