/*
 * Stand-in for the licensing library, which no package registry serves. The licence server
 * cannot be reached from here: every check is refused.
 */
package com.google.android.vending.licensing;

/** Hides the policy's stored answers. */
public interface Obfuscator {
}
