/*
 * Single-method callback that reports an integer type choice.
 */
package com.dorrerio.symiles.listeners;

public interface OnTypeChose {
    void typeChose(int type);
}
