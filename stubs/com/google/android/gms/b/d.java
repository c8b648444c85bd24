// Stand-in for a Google Play services internal: the abstract task that o extends, written from
// o's overrides; the real class is not served under this name.
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public abstract class d<TResult> {
    // Adds a completion listener, run on the executor once the task completes.
    public abstract d<TResult> a(Executor executor, a listener);

    // Adds a success listener, run on the executor with the result once the task succeeds.
    public abstract d<TResult> a(Executor executor, OnSuccessListener<? super TResult> listener);

    // Whether the task has completed.
    public abstract boolean a();

    // Whether the task has completed without a failure.
    public abstract boolean b();

    // The result; a failure is rethrown wrapped in RuntimeExecutionException.
    public abstract TResult c();

    // The failure, or null.
    public abstract Exception d();
}
