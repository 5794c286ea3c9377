/*
 * Holds the single game-side SDK object, which getInstance creates lazily as an Entity. init sets
 * the activity and builds the MQHelper and MQUtils that subclasses use, so getMQUtils returns null
 * until init has run. The lifecycle hooks do nothing here, so a subclass overrides only the ones
 * it needs. Each concrete subclass must supply the abstract MQ* calls.
 */
package com.garririx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the game's native side drives: one instance (the Entity), initialised with the game
 * activity. The activity hands it every lifecycle call; the MQ* calls come from the game.
 */
public abstract class IBase {
    private static IBase instance;

    protected Activity mActivity;
    protected MQHelper mHelper;
    protected MQUtils mUtils;

    /**
     * Synchronized, so two threads cannot each create their own Entity.
     */
    public static synchronized IBase getInstance() {
        if (instance == null) {
            instance = new Entity();
        }
        return instance;
    }

    /**
     * Calling init again replaces the activity and builds a new MQHelper and MQUtils; references
     * taken earlier keep pointing at the old ones.
     */
    public void init(Activity activity) {
        mActivity = activity;
        mHelper = new MQHelper();
        mUtils = new MQUtils(activity);
    }

    public MQUtils getMQUtils() {
        return mUtils;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public abstract void MQLogin();

    public abstract void MQLogout();

    public abstract boolean MQShare(String param);

    public abstract void MQInvoke(String key, String data);

    public abstract boolean MQDestroy();

    public abstract void MQRecharge(RechargeInfo info);

    public abstract void MQCpInfo(String jsonValue);

    /**
     * A purchase the game asks for.
     */
    public static class RechargeInfo {
        public String productId;
        public String productName;
        public int buyNum;
        public int price;
        public boolean monthCard;
        public int serverId;
        public String notifyUrl;
        public String orderId;
    }
}
