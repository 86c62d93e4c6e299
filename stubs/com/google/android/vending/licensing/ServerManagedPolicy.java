/*
 * Stand-in for the licensing library, which no package registry serves. The licence server
 * cannot be reached from here: every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/** The policy that follows the server's answers. */
public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
