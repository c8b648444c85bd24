// Stand-in for a Google Play services internal: keeps the ad listener, ad sizes and ad unit id
// of com.google.android.gms.ads.d.b.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class ase {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public final AdListener b() {
        return adListener;
    }

    public final void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    // The first ad size, or null when none is set.
    public final AdSize c() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final String e() {
        return adUnitId;
    }
}
