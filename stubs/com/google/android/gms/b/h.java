// Stand-in for a Google Play services internal: runs a completion listener on its executor.
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class h implements l<Object> {
    private final Executor executor;
    private final a listener;

    h(Executor executor, a listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final d<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
