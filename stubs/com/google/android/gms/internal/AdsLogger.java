// Stand-in for a Google Play services internal: the ads logger that com.google.android.gms.ads.d.b
// warns through.
package com.google.android.gms.internal;

import android.util.Log;

public final class AdsLogger {
    private AdsLogger() {
    }

    public static void warn(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
