// Stand-in for a Google Play services internal: runs a success listener on its executor with the
// result, only when the task succeeded.
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

final class j<TResult> implements l<TResult> {
    private final Executor executor;
    private final OnSuccessListener<? super TResult> listener;

    j(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(d<? extends TResult> task) {
        if (!task.b()) {
            return;
        }
        final TResult result = task.c();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }
}
