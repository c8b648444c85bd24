// Stand-in for a Google Play services internal: the completion listener of a task d.
package com.google.android.gms.b;

public interface a {
    void a(d<?> task);
}
