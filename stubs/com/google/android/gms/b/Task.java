// Stand-in for Google Play services' Task, with only the members that o overrides: o does not
// implement the rest of the real class's abstract members, so it cannot extend that class.
package com.google.android.gms.b;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    // Adds a completion listener, run on the executor once the task completes.
    public abstract Task<TResult> addOnCompleteListener(Executor executor,
            OnCompleteListener listener);

    // Adds a success listener, run on the executor with the result once the task succeeds.
    public abstract Task<TResult> addOnSuccessListener(Executor executor,
            OnSuccessListener<? super TResult> listener);

    // Whether the task has completed.
    public abstract boolean isComplete();

    // Whether the task has completed without a failure.
    public abstract boolean isSuccessful();

    // The result; a failure is rethrown wrapped in RuntimeExecutionException.
    public abstract TResult getResult();

    // The failure, or null.
    public abstract Exception getException();
}
