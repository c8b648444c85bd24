// Stand-in for a Google Play services internal (argument and state checks), written from its
// callers in com.google.android.gms.b.o; the real class is not served under this name.
package com.google.android.gms.common.internal;

public final class ae {
    private ae() {
    }

    // Throws IllegalStateException with the message when the expression is false.
    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    // Throws NullPointerException with the message when the reference is null, else returns it.
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
