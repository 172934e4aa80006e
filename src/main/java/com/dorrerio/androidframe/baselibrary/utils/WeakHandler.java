package com.dorrerio.androidframe.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target weakly, so a pending message does not keep a closed screen alive.
 */
public class WeakHandler extends Handler {
    private final WeakReference<IWeakHandler> mTarget;

    /**
     * On the current thread's looper.
     */
    public WeakHandler(IWeakHandler target) {
        mTarget = new WeakReference<>(target);
    }

    public WeakHandler(Looper looper, IWeakHandler target) {
        super(looper);
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IWeakHandler target = mTarget.get();
        if (target != null)
            target.handleMessage(msg);
    }
}
