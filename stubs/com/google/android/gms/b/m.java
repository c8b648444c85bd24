// Stand-in for a Google Play services internal: the listener queue of task o. Each queued
// wrapper is taken off the queue under the lock, so it is told of the completion exactly once,
// whichever thread empties the queue.
package com.google.android.gms.b;

import java.util.ArrayDeque;
import java.util.Queue;

final class m<TResult> {
    private final Object lock = new Object();
    private final Queue<l<? super TResult>> queue = new ArrayDeque<>();

    void a(l<? super TResult> listener) {
        synchronized (lock) {
            queue.add(listener);
        }
    }

    void a(d<TResult> task) {
        while (true) {
            l<? super TResult> listener;
            synchronized (lock) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.a(task);
        }
    }
}
