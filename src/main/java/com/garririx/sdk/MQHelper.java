/*
 * Forwards SDK results and activity events to the game's native side through GameNative. Each one
 * is sent as a text command, such as "shareEnd true". Static members handle delayed messages and
 * config items, and instance methods report SDK outcomes. Delayed messages go through a
 * main-looper Handler.
 */
package com.garririx.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garririx.jni.GameNative;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * The game's helper: the SDK's answers and the activity's events go to the game's native side.
 */
public class MQHelper {
    /**
     * Built on the main looper, so handleMessage runs on the main thread whatever thread posted
     * the message.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Example: what 3 with obj "x" is sent as "message 3 x", and a null obj sends just
            // "message 3".
            GameNative.tell("message " + msg.what + (msg.obj == null ? "" : " " + msg.obj));
        }
    };

    public static void sendMessageDelayed(int what, Object obj, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
    }

    public static void JniForeground() {
        GameNative.tell("foreground");
    }

    /**
     * items: "key=value", several joined by ';'.
     */
    public static void NativeSetConfigItems(String items) {
        GameNative.setConfigItems(items);
    }

    public static String NativeGetConfigItem(String key) {
        return GameNative.getConfigItem(key);
    }

    public void setSdkInited(boolean inited) {
        GameNative.tell("setSdkInited " + inited);
    }

    public void setPartnerIDEx(String partnerId) {
        GameNative.tell("setPartnerIDEx " + partnerId);
    }

    /**
     * The login's public fields go to the game as JSON.
     */
    public void loginEnd(Object loginInfo) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : loginInfo.getClass().getFields()) {
                // getFields reads only public fields, inherited ones included. If one field fails,
                // the loop stops, but the fields already put are still sent.
                json.put(field.getName(), field.get(loginInfo));
            }
        } catch (Exception e) {
            MQUtils.dumpE("loginEnd: " + e);
        }
        // When no field was read, the empty object {} is sent.
        GameNative.tell("loginEnd " + json);
    }

    public void logoutEnd() {
        GameNative.tell("logoutEnd");
    }

    public void shareEnd(boolean success) {
        GameNative.tell("shareEnd " + success);
    }

    public void invokeEnd(String key, String data) {
        GameNative.tell("invokeEnd " + key + " " + data);
    }
}
