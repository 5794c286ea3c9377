package com.peldalin.sdk.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A plugin that takes the game activity's activity results.
 */
public interface OnActivityResult {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
