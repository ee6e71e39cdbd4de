// Stand-in for the router library's RouteBundleExtras (com.garrotra.nonview.router), written from its callers.
package com.garrotra.nonview.router.extras;

import android.os.Bundle;

/**
 * What a caller adds to a route besides its URL: extras, Intent flags and a request code.
 */
public class RouteBundleExtras {

    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;

    /** The caller's extras (never null). */
    public Bundle getExtras() {
        return extras;
    }

    public void addExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
    }

    public void addFlags(int flag) {
        flags |= flag;
    }

    public int getFlags() {
        return flags;
    }

    /** -1: start normally; otherwise start for result when the context is an activity. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
