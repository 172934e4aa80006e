/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package net.brivoza.imagescan.listeners;

public interface OnItemChecked {
    void onItemChecked(int position, boolean isChecked);
}
