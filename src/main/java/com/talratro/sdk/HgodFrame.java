/*
 * Passes Android lifecycle and account events on to the loaded plugins. Each method fetches the
 * plugin collection from PluginManager and calls the callback only on plugins that implement that
 * callback's interface, so a plugin opts into an event simply by implementing it. Activity, input,
 * login and role events are queued with Hgod.sApiHandler.post and delivered later, in the order
 * the plugins are iterated. onAppInit and the application-level events (create, attach,
 * configuration change) run at once on the caller's thread. An exception from one plugin ends its
 * loop, so the plugins after it miss that event.
 */
package com.talratro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.peldalin.sdk.plugin.PluginManager;
import com.peldalin.sdk.plugin.interfaces.OnActivityResult;
import com.peldalin.sdk.plugin.interfaces.OnAppInit;
import com.peldalin.sdk.plugin.interfaces.OnApplicationCreate;
import com.peldalin.sdk.plugin.interfaces.OnBackPressedListener;
import com.peldalin.sdk.plugin.interfaces.OnConfigurationChangedListener;
import com.peldalin.sdk.plugin.interfaces.OnCreatelistener;
import com.peldalin.sdk.plugin.interfaces.OnCreatelistenerV2;
import com.peldalin.sdk.plugin.interfaces.OnDestroyListener;
import com.peldalin.sdk.plugin.interfaces.OnLoginListener;
import com.peldalin.sdk.plugin.interfaces.OnLogoutListener;
import com.peldalin.sdk.plugin.interfaces.OnNewIntentListener;
import com.peldalin.sdk.plugin.interfaces.OnPauseListener;
import com.peldalin.sdk.plugin.interfaces.OnRestartListener;
import com.peldalin.sdk.plugin.interfaces.OnResumeListener;
import com.peldalin.sdk.plugin.interfaces.OnStartListener;
import com.peldalin.sdk.plugin.interfaces.OnStopListener;
import com.peldalin.sdk.plugin.interfaces.OnSubmitRoleInfoListener;
import com.peldalin.sdk.plugin.interfaces.PluginInterface;
import com.peldalin.sdk.plugin.interfaces.onApplicationAttachBaseContext;
import com.peldalin.sdk.plugin.interfaces.onApplicationConfigurationChanged;
import com.peldalin.sdk.plugin.interfaces.onRequestPermissionsResultListener;
import com.peldalin.sdk.reslut.UserRoleInfoBean;

import java.util.Collection;

public class HgodFrame {

    /**
     * The dispatch is queued rather than run inline, so the caller's onCreate does not wait for
     * OnCreatelistener plugins; the activity is captured and handed over only when the runnable
     * executes.
     */
    public static void onCreate(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                // The plugin collection is read when the runnable runs, not when onCreate is
                // called, so a plugin registered in between still receives the event.
                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnCreatelistener) {
                        ((OnCreatelistener) x).onCreate(activity);
                    }
                }

            }
        });

    }

    /**
     * This overload targets OnCreatelistenerV2 only. A plugin that implements just
     * OnCreatelistener is skipped here, so the host must call the overload its plugins implement,
     * or both.
     */
    public static void onCreate(final Activity activity, final Bundle savedInstanceState) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnCreatelistenerV2) {
                        ((OnCreatelistenerV2) x).onCreate(activity, savedInstanceState);
                    }
                }

            }
        });

    }

    /**
     * This uses the same post-then-dispatch pattern; only OnStartListener implementers are called,
     * each with the same activity instance.
     */
    public static void onStart(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnStartListener) {
                        ((OnStartListener) x).onStart(activity);
                    }
                }

            }
        });

    }

    /**
     * Only OnRestartListener implementers are notified, through a task queued on the API handler.
     */
    public static void onRestart(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnRestartListener) {
                        ((OnRestartListener) x).onRestart(activity);
                    }
                }

            }
        });

    }

    /**
     * Events are posted in the order the host calls them. A resume followed by a pause therefore
     * reaches plugins in that order, because the handler runs its posted tasks in sequence.
     */
    public static void onResume(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnResumeListener) {
                        ((OnResumeListener) x).onResume(activity);
                    }
                }

            }
        });

    }

    /**
     * Only OnPauseListener implementers are notified, after the caller has already returned from
     * its own onPause.
     */
    public static void onPause(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnPauseListener) {
                        ((OnPauseListener) x).onPause(activity);
                    }
                }

            }
        });

    }

    /**
     * Only OnStopListener implementers are notified, through a task queued on the API handler.
     */
    public static void onStop(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnStopListener) {
                        ((OnStopListener) x).onStop(activity);
                    }
                }

            }
        });

    }

    /**
     * The runnable holds the activity, so the activity stays referenced until this task runs, even
     * if it has already been destroyed by then.
     */
    public static void onDestroy(final Activity activity) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnDestroyListener) {
                        ((OnDestroyListener) x).onDestroy(activity);
                    }
                }

            }
        });

    }

    /**
     * Only the Intent is forwarded; no activity is passed, unlike the lifecycle methods above.
     */
    public static void onNewIntent(final Intent intent) {

        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {

                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnNewIntentListener) {
                        ((OnNewIntentListener) x).onNewIntent(intent);
                    }
                }

            }
        });

    }

    public static void onRequestPermissionsResult(final int requestCode,
                                                  final String permissions[], final int[] grantResults) {
        // The permissions and grantResults arrays are passed by reference, not copied. Any change
        // the caller makes to them before the task runs is what the plugins see.
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // This uses the class-filtered getPlugins overload, and the instanceof check below
                // still guards the cast whatever that overload returns.
                Collection<PluginInterface> interfaces = PluginManager
                        .getInstance(null).getPlugins(onRequestPermissionsResultListener.class);
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof onRequestPermissionsResultListener) {
                        ((onRequestPermissionsResultListener) x).onRequestPermissionsResultListener(requestCode, permissions, grantResults);
                    }
                }
            }
        });
    }

    /**
     * This is the activity-level configuration event, posted for OnConfigurationChangedListener.
     * Compare onApplicationConfigurationChanged, which runs inline and uses a different interface.
     */
    public static void onConfigurationChanged(final Configuration newConfig) {
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager
                        .getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnConfigurationChangedListener) {
                        ((OnConfigurationChangedListener) x).onConfigurationChanged(newConfig);
                    }
                }
            }
        });

    }


    /**
     * data can be null when the finished activity returned no Intent; it is passed on to
     * OnActivityResult plugins unchanged.
     */
    public static void onActivityResult(final Activity activity, final int requestCode,
                                        final int resultCode, final Intent data) {
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager
                        .getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnActivityResult) {
                        ((OnActivityResult) x).onActivityResult(activity, requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    /**
     * Plugins are only notified. Nothing here lets a plugin consume the back press, so the host's
     * own back handling goes ahead regardless.
     */
    public static void onBackPressed() {
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces
                        ) {
                    if (x instanceof OnBackPressedListener) {
                        ((OnBackPressedListener) x).onBackPressed();
                    }
                }
            }
        });
    }


    /**
     * This runs synchronously on the caller's thread, unlike the posted methods, so every
     * OnAppInit plugin has finished before onAppInit returns.
     */
    public static void onAppInit(Activity activity) {
        Collection<PluginInterface> pluginInterfaces = PluginManager.getInstance(null).getPlugins();
        for (PluginInterface x : pluginInterfaces
                ) {
            if (x instanceof OnAppInit) {
                ((OnAppInit) x).onAppInit(activity);
            }
        }
    }

    /**
     * It takes no arguments and tells each OnLoginListener plugin that a user has logged in, by
     * calling onUserLoggedIn on the handler's thread.
     */
    public static void onLoginListener() {
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces) {
                    if (x instanceof OnLoginListener) {
                        ((OnLoginListener)x).onUserLoggedIn();
                    }
                }
            }
        });
    }

    /**
     * eventKey and roleInfoBean are forwarded to OnSubmitRoleInfoListener plugins exactly as
     * given, including null values.
     */
    public static void OnSubmitRoleInfo(final String eventKey, final UserRoleInfoBean roleInfoBean) {
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for (PluginInterface x : interfaces) {
                    if (x instanceof OnSubmitRoleInfoListener) {
                        ((OnSubmitRoleInfoListener)x).OnSubmitRoleInfo(eventKey, roleInfoBean);
                    }
                }
            }
        });
    }


    /**
     * This is synchronous: each OnApplicationCreate plugin receives the application context on the
     * calling thread before this method returns.
     */
    public static void onApplicationCreate(Context appContext) {
        Collection<PluginInterface> pluginInterfaces = PluginManager.getInstance(null).getPlugins();
        for (PluginInterface x : pluginInterfaces
                ) {
            if (x instanceof OnApplicationCreate) {
                ((OnApplicationCreate) x).onApplicationCreate(appContext);
            }
        }
    }

    public static void onTerminate(Application aplication) {
        Collection<PluginInterface> pluginInterfaces = PluginManager.getInstance(null).getPlugins();
        for (PluginInterface x : pluginInterfaces) {
        }
    }

    /**
     * This is synchronous like onApplicationCreate: the base context goes to each
     * onApplicationAttachBaseContext plugin before this method returns.
     */
    public static void onApplicationAttachBaseContext(Context base) {
        Collection<PluginInterface> pluginInterfaces = PluginManager.getInstance(null).getPlugins();
        for (PluginInterface x : pluginInterfaces
                ) {
            if (x instanceof onApplicationAttachBaseContext) {
                ((onApplicationAttachBaseContext) x).onApplicationAttachBaseContext(base);
            }
        }
    }

    /**
     * This is the application-level counterpart of onConfigurationChanged; it uses a different
     * interface and runs inline instead of being posted.
     */
    public static void onApplicationConfigurationChanged(
            Configuration newConfig) {
        Collection<PluginInterface> pluginInterfaces = PluginManager.getInstance(null).getPlugins();
        for (PluginInterface x : pluginInterfaces
                ) {
            if (x instanceof onApplicationConfigurationChanged) {
                ((onApplicationConfigurationChanged) x)
                        .onApplicationConfigurationChanged(newConfig);
            }
        }
    }

    @Deprecated
    public static void onLogout(final Activity activity){
        Hgod.sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                Collection<PluginInterface> interfaces = PluginManager.getInstance(null).getPlugins();
                for(PluginInterface x:interfaces){
                    if(x instanceof OnLogoutListener){
                        ((OnLogoutListener)x).onLogout(activity);
                    }
                }
            }
        });
    }
}
