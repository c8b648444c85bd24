// Stand-in for a Google Play services internal: what ListenerQueue queues, told once that its task
// completed.
package com.google.android.gms.b;

interface ListenerRunner<TResult> {
    void onComplete(Task<? extends TResult> task);
}
