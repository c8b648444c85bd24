// Stand-in for a Google Play services internal: runs a completion listener on its executor.
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class OnCompleteRunner implements ListenerRunner<Object> {
    private final Executor executor;
    private final OnCompleteListener listener;

    OnCompleteRunner(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Task<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
