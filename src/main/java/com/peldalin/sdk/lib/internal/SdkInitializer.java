package com.peldalin.sdk.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.peldalin.sdk.lib.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own resources, shipped as assets: drawables in folders such as hgod/drawable and
 * strings in value files such as hgod/strings.xml (Android's &lt;string name="..."&gt; form).
 */
public final class SdkInitializer {
    private static final String TAG = "SdkInitializer";
    private static SdkInitializer instance;

    private final Context context;
    private final List<String> drawableDirs = new ArrayList<String>();
    private final List<String[]> valueFiles = new ArrayList<String[]>();
    private final Map<String, String> strings = new HashMap<String, String>();

    public SdkInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The shared instance holding the SDK's strings (assets hgod/strings.xml).
     */
    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
            instance.addValueFiles("hgod", "string", new String[]{"strings.xml"});
            instance.load();
        }
        return instance;
    }

    /**
     * Adds the asset folders dir/kind (e.g. hgod + drawable) that getDrawable searches.
     */
    public void addResource(String dir, String[] kinds) {
        for (String kind : kinds) {
            drawableDirs.add(dir + "/" + kind);
        }
    }

    /**
     * Adds value files dir/file whose &lt;type name="key"&gt;value&lt;/type&gt; entries load() reads.
     */
    public void addValueFiles(String dir, String type, String[] files) {
        for (String file : files) {
            valueFiles.add(new String[]{dir + "/" + file, type});
        }
    }

    /**
     * Reads the value files; a missing or broken file is logged and skipped.
     */
    public void load() {
        for (String[] file : valueFiles) {
            InputStream in = null;
            try {
                in = context.getAssets().open(file[0]);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && file[1].equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        strings.put(name, parser.nextText());
                    }
                }
            } catch (Exception e) {
                Logger.warn(TAG, "no values from " + file[0] + ": " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * The string under key, or "" when no value file has it.
     */
    public String getString(String key) {
        String value = strings.get(key);
        return value == null ? "" : value;
    }

    /**
     * The named image from the first drawable folder that has it, or null.
     */
    public Drawable getDrawable(String name) {
        for (String dir : drawableDirs) {
            try {
                InputStream in = context.getAssets().open(dir + "/" + name);
                try {
                    return Drawable.createFromStream(in, name);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // not in this folder
            }
        }
        Logger.warn(TAG, "drawable not found: " + name);
        return null;
    }
}
