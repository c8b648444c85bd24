// Stand-in for a Google Play services internal: runs a success listener on its executor with the
// result, only when the task succeeded.
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

final class OnSuccessRunner<TResult> implements ListenerRunner<TResult> {
    private final Executor executor;
    private final OnSuccessListener<? super TResult> listener;

    OnSuccessRunner(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<? extends TResult> task) {
        if (!task.isSuccessful()) {
            return;
        }
        final TResult result = task.getResult();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }
}
