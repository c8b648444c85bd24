package com.google.android.gms.b;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

/**
 * Completion state is guarded by lock a: c turns true at most once, and afterwards d holds the
 * result or e holds the exception.
 */
final class o<TResult> extends d<TResult> {
    private final Object a = new Object();
    private final m<TResult> b = new m<>();
    private Exception e;
    private TResult d;
    private boolean c;


    // Fails unless the task has completed.
    private final void e() {
        Preconditions.checkState(this.c, "Task is not yet complete");
    }

    // Fails if the task has already completed.
    private final void f() {
        Preconditions.checkState(!this.c, "Task is already complete");
    }

    // Notifies the queued listeners once the task has completed.
    private final void g() {
        synchronized (this.a) {
            if (!this.c) {
                return;
            }
        }

        // This is called after the lock is released, so a is not held during the call.
        this.b.a(this);
    }

    @Override
    public final d<TResult> a(Executor executor, a listener) {
        // The listener is queued before g runs. One added after completion is handled by this g
        // call, and one added before is handled by the completing call.
        this.b.a(new h(executor, listener));
        this.g();
        return this;
    }

    @Override
    public final d<TResult> a(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.b.a(new j(executor, listener));
        this.g();
        return this;
    }

    /**
     * These a(...) setters throw through f if the task is already complete, while the b(...)
     * variants return false instead.
     */
    public final void a(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.a) {
            this.f();
            this.c = true;
            this.e = exception;
        }

        this.b.a(this);
    }

    public final void a(TResult result) {
        synchronized (this.a) {
            this.f();
            this.c = true;
            this.d = result;
        }

        this.b.a(this);
    }

    @Override
    public final boolean a() {
        synchronized (this.a) {
            return this.c;
        }
    }

    @Override
    public final boolean b() {
        synchronized (this.a) {
            // Success means completed with no exception; a null result still counts as success.
            return this.c && this.e == null;
        }
    }

    public final boolean b(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.a) {
            // A second completion attempt is rejected with false and leaves the first outcome in
            // place.
            if (this.c) {
                return false;
            } else {
                this.c = true;
                this.e = exception;
            }
        }

        this.b.a(this);
        return true;
    }

    public final boolean b(TResult result) {
        synchronized (this.a) {
            if (this.c) {
                return false;
            } else {
                this.c = true;
                this.d = result;
            }
        }

        this.b.a(this);
        return true;
    }

    @Override
    public final TResult c() {
        synchronized (this.a) {
            this.e();
            // A stored failure is rethrown wrapped in RuntimeExecutionException; on success this may
            // return null.
            if (this.e != null) {
                throw new RuntimeExecutionException(this.e);
            } else {
                return this.d;
            }
        }
    }

    @Override
    public final Exception d() {
        synchronized (this.a) {
            return this.e;
        }
    }
}
