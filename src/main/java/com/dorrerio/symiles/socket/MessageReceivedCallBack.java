/*
 * Callback that receives one incoming message as a raw string.
 */
package com.dorrerio.symiles.socket;

public interface MessageReceivedCallBack {
    void newMessage(String message);
}
