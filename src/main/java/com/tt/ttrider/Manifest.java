/*
 * Holds the push-message permission name as a compile-time string constant, reachable as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.tt.ttrider;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.tt.ttrider.permission.JPUSH_MESSAGE";
    }
}
