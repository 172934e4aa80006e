/*
 * Runnable that writes one string to a given MINA session, so MySocketClient performs the write on
 * an executor thread.
 */
package com.dorrerio.symiles.socket;

import org.apache.mina.core.session.IoSession;

public class SocketActionSendMessage implements Runnable {
    private IoSession mSession;
    private String message;
    public SocketActionSendMessage(IoSession session, String message) {
        mSession = session;
        this.message = message;
    }


    @Override
    public void run() {
        mSession.write(message);
    }

}
