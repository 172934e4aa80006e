/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an update server that can't be had here: what
 * a check found, the latest version code.
 */
package com.umeng.update;

public class UpdateResponse {
    public final int versionCode;

    UpdateResponse(int versionCode) {
        this.versionCode = versionCode;
    }
}
