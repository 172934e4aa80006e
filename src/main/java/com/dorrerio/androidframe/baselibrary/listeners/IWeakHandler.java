/*
 * Single callback that receives an Android Message.
 */
package com.dorrerio.androidframe.baselibrary.listeners;

import android.os.Message;

public interface IWeakHandler {
	void handleMessage(Message msg);
}
