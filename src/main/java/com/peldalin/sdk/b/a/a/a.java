package com.peldalin.sdk.b.a.a;

import android.util.Base64;

/**
 * Base64 codec: a(...) decodes, d(...) encodes, both in the standard alphabet without line breaks.
 */
public final class a {

    public final byte[] a(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public final byte[] a(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public final String d(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
