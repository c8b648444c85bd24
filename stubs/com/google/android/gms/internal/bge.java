// Stand-in for a Google Play services internal: the marker annotation on com.google.android.gms.ads.d.b.
package com.google.android.gms.internal;

public @interface bge {
}
