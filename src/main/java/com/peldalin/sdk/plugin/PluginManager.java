package com.peldalin.sdk.plugin;

import android.content.Context;

import com.peldalin.sdk.lib.util.Logger;
import com.peldalin.sdk.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the SDK's plugins by name. The registry (see AssetItemProvider) names each plugin's class;
 * a plugin is made once, through its static getInstance() where it has one, and initialised with
 * the application context before it is handed out.
 */
public final class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    private final Context appContext;
    private final Map<String, PluginInfo> registry = new LinkedHashMap<String, PluginInfo>();
    private final Map<String, PluginInterface> plugins = new LinkedHashMap<String, PluginInterface>();
    private boolean checked;
    private boolean ready;

    private PluginManager(Context appContext) {
        this.appContext = appContext;
        for (PluginInfo info : new AssetItemProvider(appContext).getItems()) {
            registry.put(info.name, info);
        }
    }

    /**
     * The one manager; a null context returns it once it has been made.
     */
    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException("PluginManager has not been created with a context");
            }
            Context app = context.getApplicationContext();
            instance = new PluginManager(app != null ? app : context);
        }
        return instance;
    }

    public static PluginManager get(Context context) {
        return getInstance(context);
    }

    /**
     * Loads every registered plugin's class; each failure is logged. The result is kept for
     * isReady().
     */
    public synchronized boolean checkPlugins() {
        boolean ok = true;
        for (PluginInfo info : registry.values()) {
            try {
                Class.forName(info.className);
            } catch (Throwable t) {
                Logger.error(TAG, "plugin " + info.name + " (" + info.className + ") can't be loaded: " + t);
                ok = false;
            }
        }
        checked = true;
        ready = ok;
        return ok;
    }

    public synchronized boolean isReady() {
        return checked ? ready : checkPlugins();
    }

    public boolean hasPlugin(String name) {
        return registry.containsKey(name);
    }

    /**
     * The named plugin, or null for a name the registry lacks; a plugin that can't be made throws.
     */
    public synchronized PluginInterface getPlugin(String name) {
        PluginInterface plugin = plugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        PluginInfo info = registry.get(name);
        if (info == null) {
            Logger.error(TAG, "no plugin named " + name);
            return null;
        }
        try {
            Class<?> type = Class.forName(info.className);
            Object made;
            try {
                Method getInstance = type.getMethod("getInstance");
                made = getInstance.invoke(null);
            } catch (NoSuchMethodException e) {
                made = type.getDeclaredConstructor().newInstance();
            }
            plugin = (PluginInterface) made;
        } catch (Exception e) {
            throw new IllegalStateException("plugin " + name + " can't be made", e);
        }
        if (plugin instanceof AbstractCooperate2) {
            ((AbstractCooperate2) plugin).pluginInfo = info;
            ((AbstractCooperate2) plugin).init(appContext);
        }
        plugins.put(name, plugin);
        return plugin;
    }

    /**
     * Every registered plugin, in registry order.
     */
    public synchronized Collection<PluginInterface> getPlugins() {
        List<PluginInterface> all = new ArrayList<PluginInterface>();
        for (String name : registry.keySet()) {
            all.add(getPlugin(name));
        }
        return all;
    }

    /**
     * The registered plugins that are of the given type.
     */
    public synchronized Collection<PluginInterface> getPlugins(Class<?> type) {
        List<PluginInterface> matching = new ArrayList<PluginInterface>();
        for (PluginInterface plugin : getPlugins()) {
            if (type.isInstance(plugin)) {
                matching.add(plugin);
            }
        }
        return matching;
    }
}
