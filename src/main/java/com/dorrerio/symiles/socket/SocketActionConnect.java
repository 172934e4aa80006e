/*
 * Runnable that starts one asynchronous MINA connect to a fixed server host and port and reports
 * the outcome through a SocketConnect callback. run() returns once the attempt has started, and
 * the listener fires later on a MINA thread.
 */
package com.dorrerio.symiles.socket;

import android.util.Log;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;

public class SocketActionConnect implements Runnable {
    private IoConnector mConnector;
    private SocketConnect socketConnect;
    public SocketActionConnect(IoConnector connector, SocketConnect socketConnect) {
        mConnector = connector;
        this.socketConnect = socketConnect;
    }

    @Override
    public void run() {
        final ConnectFuture future = mConnector.connect(new InetSocketAddress("www.app-server.example", 12306));
        future.addListener(new IoFutureListener<IoFuture>() {
            @Override
            public void operationComplete(IoFuture ioFuture) {
                // Success needs both a connected future and a session; any other result, such as a
                // timeout or refusal, reports failure. A null callback is allowed and simply skips
                // reporting.
                if (future.isConnected() && future.getSession() != null) {
                    Log.i("NioSocketConnector", "连接成功");
                    if(socketConnect!=null)socketConnect.onConnectSucces(future);
                } else if (socketConnect != null) socketConnect.onConnectFailed();

            }
        });
    }
    /**
     * Outcome callback: when one is set, one of its two methods is called per completed attempt.
     */
    public interface SocketConnect{
        void onConnectSucces(ConnectFuture connectFuture);
        void onConnectFailed();
    }
}
