/*
 * Stand-in for the licensing library, which no package registry serves. The licence server
 * cannot be reached from here: every check is refused.
 */
package com.google.android.vending.licensing;

/** Decides what a server answer means. */
public interface Policy {

    int NOT_LICENSED = 0x0231;
}
