// Stand-in for a Google Play services internal: what m queues, told once that its task completed.
package com.google.android.gms.b;

interface l<TResult> {
    void a(d<? extends TResult> task);
}
