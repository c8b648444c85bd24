// Stand-in for a Google Play services internal: the listener queue of task o. Each queued
// wrapper is taken off the queue under the lock, so it is told of the completion exactly once,
// whichever thread empties the queue.
package com.google.android.gms.b;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue<TResult> {
    private final Object lock = new Object();
    private final Queue<ListenerRunner<? super TResult>> queue = new ArrayDeque<>();

    void add(ListenerRunner<? super TResult> listener) {
        synchronized (lock) {
            queue.add(listener);
        }
    }

    void flush(Task<TResult> task) {
        while (true) {
            ListenerRunner<? super TResult> listener;
            synchronized (lock) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.onComplete(task);
        }
    }
}
