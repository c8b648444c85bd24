// Stand-in for Google Play services' completion listener of a task; the real one takes the real
// Task, which o does not extend.
package com.google.android.gms.b;

public interface OnCompleteListener {
    void onComplete(Task<?> task);
}
