// Stand-in for a Google Play services internal: the unchecked exception that wraps a task's
// failure when its result is asked for.
package com.google.android.gms.b;

public final class c extends RuntimeException {
    public c(Exception cause) {
        super(cause);
    }
}
