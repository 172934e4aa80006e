/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an update server that can't be had here: the
 * answer of a check. Status 0 a newer version, 1 none, 2 no network, 3 timed out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
