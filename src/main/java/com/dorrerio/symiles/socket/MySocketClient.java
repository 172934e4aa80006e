/*
 * Keeps one process-wide MINA TCP connection that exchanges newline-terminated JSON text,
 * reconnects on close or error, and routes incoming messages by their integer type. create() sets
 * up the connector and a background loop that sends a type-12 message every 20 seconds. Because
 * sendMessage falls back to connect() when no session is live, that loop also retries the
 * connection. Types 1, 5, 8 and 13 are answered on the MINA I/O thread through connectMap. Every
 * other type is posted to the main thread and handed to the listener registered in actionMap.
 */
package com.dorrerio.symiles.socket;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONObject;

/**
 * Serves as its own MINA IoHandler, whose callbacks arrive on connector threads, and as the
 * IWeakHandler whose handleMessage runs on the main looper.
 */
public class MySocketClient extends IoHandlerAdapter implements IWeakHandler {
    private IoConnector connector;
    private IoSession mSession;
    /**
     * Private, so instances come only from getInstance; create() runs here, so the connector,
     * codec and periodic loop exist before any caller can connect.
     */
    private MySocketClient() {
        create();
    }

    /**
     * Internal replies keyed by message type, filled once in initAuthAction and checked before
     * actionMap, so a type found here never reaches a registered listener.
     */
    private HashMap<Integer, DealAcitonInterface> connectMap = new HashMap<Integer, DealAcitonInterface>();
    /**
     * Listeners keyed by message type, read on the main thread in handleMessage; one listener per
     * type.
     */
    private HashMap<Integer, DealAcitonInterface> actionMap = new HashMap<Integer, DealAcitonInterface>();

    private static MySocketClient mySocketClient;

    /**
     * Builds the single instance on the first call; later calls return the same object.
     */
    public static MySocketClient getInstance() {
        if (mySocketClient == null) {
            mySocketClient = new MySocketClient();
        }
        return mySocketClient;
    }

    /**
     * Set true only by a type-7 message; cleared by types 8, 10 and 11, by errors and by session
     * close. While it is false, connect() on a live session resends the type-2 message.
     */
    private boolean isAuthPass = false;
    // A connect under way: no other starts until it has ended
    private volatile boolean connecting = false;


    /**
     * Runs connect attempts, outgoing writes and the periodic sender; the endless loop keeps one
     * pool thread busy for good.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public void create() {
        connector = new NioSocketConnector();
        // An attempt gives up after 30 seconds, after which SocketActionConnect reports failure
        // and connecting is cleared.
        connector.setConnectTimeoutMillis(30 * 1000L);
        TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(Charset.forName("UTF-8"));
        // Each message is one UTF-8 line, and both decoder and encoder limit a line to 1024 * 1024
        // = 1,048,576.
        textLineCodecFactory.setDecoderMaxLineLength(1024 * 1024);
        textLineCodecFactory.setEncoderMaxLineLength(1024 * 1024);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));
        // Routes every session event and received line to the overridden callbacks in this class.
        connector.setHandler(this);
        initAuthAction();

        // heartbeat every 20 seconds
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (; ;) {
                    try {
                        Thread.sleep(20000);
                        // The content is the current time in milliseconds; with no connected
                        // session, sendMessage calls connect() instead, so each tick also drives
                        // reconnection.
                        sendMessage("{\"type\":12,\"content\":\""+System.currentTimeMillis()+"\"}");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * After closeNow, MINA calls sessionClosed below, which clears isAuthPass and calls connect().
     */
    public void logOut() {
        if (mSession != null && mSession.isConnected()) {
            mSession.closeNow();
        }
    }

    /**
     * These handlers run on the MINA thread inside dealMessageReceived, after isAuthPass has been
     * updated for the same message.
     */
    private void initAuthAction() {
        // A type-1 message is answered with a type-2 message.
        connectMap.put(1, new DealAcitonInterface() {
            @Override
            public void onAction(SocketAction action) {
                sendMessage("{\"type\":2,\"content\":\"http://www.vendor.example\"}");
            }
        });
        connectMap.put(5, new DealAcitonInterface() {
            @Override
            public void onAction(SocketAction action) {
                // Answers type 5 with a type-6 message whose content is the token read from
                // SharePreferencesUtils at that moment.
                sendMessage("{\"type\":6,\"content\":\"" + SharePreferencesUtils.getToken() + "\"}");
            }
        });
        // Types 8 and 13 have empty bodies, so they are consumed here and never posted to
        // actionMap listeners.
        connectMap.put(8, new DealAcitonInterface() {
            @Override
            public void onAction(SocketAction action) {
            }
        });
        connectMap.put(13, new DealAcitonInterface() {
            @Override
            public void onAction(SocketAction action) {

            }
        });
    }

    /**
     * Synchronized so two callers cannot both pass the connecting check. With no live session it
     * starts one asynchronous attempt, but only when none is running and the stored token is
     * longer than 5 characters; for example, a 5-character token makes this a no-op. With a live
     * but unauthenticated session it resends the type-2 message instead.
     */
    public synchronized void connect() {
        if (mSession == null || !mSession.isConnected() || mSession.isClosing()) {
            if (!connecting && SharePreferencesUtils.getToken().length() > 5) {
                connecting = true;
                threadPool.execute(new SocketActionConnect(connector, new SocketActionConnect.SocketConnect() {
                    @Override
                    public void onConnectSucces(ConnectFuture connectFuture) {
                        mSession = connectFuture.getSession();
                        // Cleared on both outcomes so a later connect() may try again;
                        // sessionOpened also stores the session.
                        connecting = false;
                    }

                    @Override
                    public void onConnectFailed() {
                        connecting = false;
                    }
                }));
            }
        } else {
            if (!isAuthPass) {
                // This branch runs only when the session was connected, so sendMessage normally
                // queues the write instead of calling connect() again.
                sendMessage("{\"type\":2,\"content\":\"http://www.vendor.example\"}");
            }
        }
    }

    /**
     * Writes are not kept while offline: with no connected session the message is discarded and
     * connect() is called instead.
     */
    public void sendMessage(String message) {
        if (mSession != null && mSession.isConnected()) {
            threadPool.execute(new SocketActionSendMessage(mSession, message));
        }else{
            connect();
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        Log.i("NioSocketConnector", message.toString() + _isCurrentlyOnMainThread());
        try {
            new JSONObject(message.toString());
        } catch (Exception e) {
            return;
        }
        dealMessageReceived(session, message);

    }

    private void dealMessageReceived(IoSession session, Object message) {
        // Routing depends only on the parsed type. For example, type 7 marks the session
        // authenticated and, having no connectMap entry, is then posted to the main thread for any
        // type-7 listener.
        SocketAction action = new Gson().fromJson(message.toString(),SocketAction.class);
        if (action.getType() == 7) {
            isAuthPass = true;
        } else if (action.getType() == 8) {
            isAuthPass = false;
        } else if (action.getType() == 10 || action.getType() == 11) {
            isAuthPass = false;
        }
        // connectMap takes precedence: its handlers run here on the I/O thread, and only unmatched
        // types cross to the main looper.
        if (connectMap.containsKey(action.getType())) {
            DealAcitonInterface act = connectMap.get(action.getType());
            act.onAction(action);
        } else {
            Message msg = Message.obtain();
            msg.what = MESSAGE_RECEIVED;
            msg.obj = action;
            // weakHandler is bound to the main looper, so handleMessage and its actionMap reads
            // run on the main thread.
            weakHandler.sendMessage(msg);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        isAuthPass = false;
        connect();
        Log.i("NioSocketConnector", "exceptionCaught");
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        isAuthPass = false;
        Log.i("NioSocketConnector", "sessionClosed");
        connect();
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        // Stores the session as soon as MINA opens it, which may happen before or after the
        // connect-future callback assigns the same session.
        mSession = session;
        Log.i("NioSocketConnector", "sessionOpened" + _isCurrentlyOnMainThread());
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        Log.i("NioSocketConnector", "messageSent" + message.toString() + _isCurrentlyOnMainThread());
    }

    private boolean _isCurrentlyOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }



    /**
     * The what code used for messages posted from dealMessageReceived to handleMessage.
     */
    public final static int MESSAGE_RECEIVED = 100;


    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_RECEIVED:
                SocketAction action = (SocketAction) msg.obj;
                if (actionMap.containsKey(action.getType())) {
                    DealAcitonInterface act = actionMap.get(action.getType());
                    act.onAction(action);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the first listener for a type; registering another for the same type is ignored until
     * unregisterCallBack(type) removes the old one.
     */
    public void registerCallBack(int type, DealAcitonInterface callBack) {
        if(!actionMap.containsKey(type)){
            actionMap.put(type, callBack);
        }
    }

    public void unregisterCallBack(int type) {
        if (actionMap.containsKey(type)) {
            actionMap.remove(type);
        }
    }
    /**
     * Removes every type listener at once.
     */
    public void unregisterAllCallBack(MessageReceivedCallBack callBack) {
        actionMap.clear();
    }


}
