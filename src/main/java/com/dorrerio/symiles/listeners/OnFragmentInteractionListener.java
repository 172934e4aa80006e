/*
 * Callbacks a fragment host implements: URI interaction, menu opening and type switching.
 */
package com.dorrerio.symiles.listeners;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    void onOpenMenu();

    void toggleCurrentType(int type);
}
