/*
 * A RelativeLayout base that keeps a Context and an SdkInitializer. It reads a localized string
 * from DeviceInfo, falls back to the loader when that is empty, and loads drawables through the
 * loader. toPixels is the one helper subclasses can call.
 */
package com.peldalin.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.util.DeviceUtil;

public abstract class RelativeItemView extends RelativeLayout {

    private Context context;
    private SdkInitializer loader;

    /**
     * Both arguments are stored as given. loader must be non-null before getLocalizedText or
     * loadDrawable runs, because both call it directly.
     */
    public RelativeItemView(Context context, SdkInitializer loader) {
        super(context);
        this.context = context;
        this.loader = loader;
    }

    /**
     * A null or empty DeviceInfo value falls back to loader.getString with the same key.
     */
    private String getLocalizedText(String str) {
        String value = DeviceInfo.getInstance().getString(str);
        return TextUtils.isEmpty(value) ? loader.getString(str) : value;
    }

    private Drawable loadDrawable(String imgFile) {
        return loader.getDrawable(imgFile);
    }

    /**
     * Subclasses convert dp through this single helper, which is bound to the context given to the
     * constructor.
     */
    protected final int toPixels(float dms) {
        return DeviceUtil.dipToPx(context, dms);
    }
}
