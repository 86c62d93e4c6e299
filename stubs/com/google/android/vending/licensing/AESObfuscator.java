/*
 * Stand-in for the licensing library, which no package registry serves. The licence server
 * cannot be reached from here: every check is refused.
 */
package com.google.android.vending.licensing;

/** Keeps the policy's answers hidden with a salt, the package and the device. */
public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
