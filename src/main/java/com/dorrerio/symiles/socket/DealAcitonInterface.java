/*
 * Callback that MySocketClient calls with a parsed SocketAction, chosen by the message type.
 */
package com.dorrerio.symiles.socket;

import com.dorrerio.symiles.model.beans.SocketAction;

/**
 * 回调
 */
public interface DealAcitonInterface {
     void onAction(SocketAction action);
}
