// Stand-in for a Google Play services internal: the success listener of a task d.
package com.google.android.gms.b;

public interface b<TResult> {
    void a(TResult result);
}
