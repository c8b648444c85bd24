package com.google.android.gms.b;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

/**
 * Completion state is guarded by lock: complete turns true at most once, and afterwards result
 * holds the result or exception holds the exception.
 */
final class o<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listeners = new ListenerQueue<>();
    private Exception exception;
    private TResult result;
    private boolean complete;


    // Fails unless the task has completed.
    private final void checkComplete() {
        Preconditions.checkState(this.complete, "Task is not yet complete");
    }

    // Fails if the task has already completed.
    private final void checkNotComplete() {
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    // Notifies the queued listeners once the task has completed.
    private final void notifyListenersIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }

        // This is called after the lock is released, so lock is not held during the call.
        this.listeners.flush(this);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor,
            OnCompleteListener listener) {
        // The listener is queued before notifyListenersIfComplete runs. One added after completion
        // is handled by this call, and one added before is handled by the completing call.
        this.listeners.add(new OnCompleteRunner(executor, listener));
        this.notifyListenersIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor,
            OnSuccessListener<? super TResult> listener) {
        this.listeners.add(new OnSuccessRunner(executor, listener));
        this.notifyListenersIfComplete();
        return this;
    }

    /**
     * setException and setResult throw through checkNotComplete if the task is already complete,
     * while the trySetException and trySetResult variants return false instead.
     */
    public final void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }

        this.listeners.flush(this);
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.result = result;
        }

        this.listeners.flush(this);
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // Success means completed with no exception; a null result still counts as success.
            return this.complete && this.exception == null;
        }
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            // A second completion attempt is rejected with false and leaves the first outcome in
            // place.
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.exception = exception;
            }
        }

        this.listeners.flush(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.result = result;
            }
        }

        this.listeners.flush(this);
        return true;
    }

    @Override
    public final TResult getResult() {
        synchronized (this.lock) {
            this.checkComplete();
            // A stored failure is rethrown wrapped in RuntimeExecutionException; on success this
            // may return null.
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            } else {
                return this.result;
            }
        }
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }
}
