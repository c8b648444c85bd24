// Stand-in for a Google Play services internal: keeps the ad listener, ad sizes and ad unit id
// of com.google.android.gms.ads.d.b.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class AdSettings {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public final AdListener getAdListener() {
        return adListener;
    }

    public final void setAdSizes(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    // The first ad size, or null when none is set.
    public final AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }
}
