/*
 * Stand-in for the licensing library, which no package registry serves. The licence server
 * cannot be reached from here: every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/** Asks the licence server whether this app may run: the answer is always no. */
public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
