/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.dorrerio.symiles;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorrerio.symiles.permission.JPUSH_MESSAGE";
    }
}
