/*
 * Base class for plugins that implement PluginInterface. A one-time init stores the application
 * context and passes it to the subclass's onInitialize, and invoke lets callers reach a method by
 * name and parameter types through reflection. Toasts, the loading overlay and its dismissal are
 * posted as runnables to one static Handler on the main looper. The dialogs list is shared between
 * LoadingBarRunnable, which adds to it, and DismissDialogsRunnable, which dismisses and empties
 * it; both run on the main thread through that handler.
 */
package com.peldalin.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.peldalin.sdk.plugin.interfaces.PluginInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCooperate2 implements PluginInterface {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the UI
     * thread.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private so the runnables in this package can add to and clear it.
     */
    List<Dialog> dialogs = new ArrayList<Dialog>();

    Context appContext;

    /**
     * getVersion and getDescription read this field directly, so it must be set before either is
     * called.
     */
    PluginInfo pluginInfo;
    private boolean initialized;

    @Override
    public String getVersion() {
        return pluginInfo.version;
    }

    @Override
    public String getDescription() {
        return pluginInfo.description;
    }

    /**
     * The lock and the flag make a second call do nothing, even with another context. The flag is
     * set only after onInitialize returns, so if onInitialize throws, a later call tries again.
     */
    synchronized void init(Context appContext) {
        if (!initialized) {
            Log.i(getClass().getSimpleName(), "onInitialize()");
            this.appContext = appContext;
            onInitialize(appContext);
            initialized = true;
        }
    }

    @Override
    public Object invoke(String methodName, Class<?>[] types, Object[] args) {
        Object ret = null;
        try {
            // Public methods, inherited ones included, are tried first; when none is found or it
            // can't be called, getDeclaredMethod on the concrete class is tried.
            Method method = getClass().getMethod(methodName, types);
            ret = method.invoke(this, args);
        } catch (InvocationTargetException e) {
            // The method ran and failed: its own error is passed on, and it is not run again.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Method method = getClass().getDeclaredMethod(methodName, types);
                ret = method.invoke(this, args);
            } catch (Exception ee) {
                ee.printStackTrace();
                // If the fallback also fails for any reason, including the method itself throwing,
                // the message comes from the first lookup's exception.
                throw new RuntimeException(e.getMessage());
            }
        }

        // Method.invoke returns null for a void method, so callers get null both for void methods
        // and for methods that returned null.
        return ret;
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public void makeToast(final CharSequence msg) {
        // run on ui thread
        mainHandler.post(new ToastRunnable(this, msg));
    }

    public static void post(Runnable postRunnable) {
        mainHandler.post(postRunnable);
    }

    public static void post(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    @Override
    public void showLoadingBar(final Activity activity) {
        // A null activity is ignored and nothing is posted.
        if (activity != null) {
            post(new LoadingBarRunnable(this, activity));
        }
    }

    @Override
    public void closeLoadingBar() {
        // The handler runs plain posts in order, so a show followed by a close from the same
        // thread dismisses the bar that was just added.
        post(new DismissDialogsRunnable(this));
    }

    /**
     * Called at most once per successful init, inside its lock, with appContext already stored.
     */
    protected abstract void onInitialize(Context appContext);
}
