package com.dorrerio.symiles.socket;

import org.apache.mina.core.session.IoSession;

public class SocketActionSendMessage implements Runnable {
    private IoSession mSession;
    private String str;
    public SocketActionSendMessage(IoSession session, String str) {
        mSession = session;
        this.str = str;
    }


    @Override
    public void run() {
        mSession.write(str);
    }

}
