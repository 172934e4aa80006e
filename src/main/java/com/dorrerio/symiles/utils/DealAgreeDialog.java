/*
 * Runs a one-second countdown on a Handler bound to the looper of the thread that creates this
 * object, rewriting the dialog subtitle each tick. When the count reaches zero it calls onTimeOver
 * and dismisses the dialog. start must come after any setDurtion call. stop cancels queued ticks
 * and drops both references.
 */
package com.dorrerio.symiles.utils;

import android.os.Handler;
import android.os.Message;

import com.dorrerio.symiles.views.TipsDialog;

/*
* 倒计时结束后自动同意，可中途停止倒计时并释放引用
*/
public class DealAgreeDialog {

    private TipsDialog tipsDialog;
    private TimeInterface timeInterface;
    private int durtion;
    public interface  TimeInterface{
        void onTimeOver();
    }

    public DealAgreeDialog(TipsDialog tipsDialog,TimeInterface timeInterface) {
        this.timeInterface=timeInterface;
        this.tipsDialog=tipsDialog;
        this.durtion=30;
    }


    public void stop(){
            // Does nothing unless both references are still held, so a second stop call is a
            // no-op.
            if(tipsDialog!=null && timeInterface!=null && countdownHandler!=null){
                countdownHandler.removeMessages(0);
                tipsDialog=null;
                timeInterface=null;
            }
    }

    public int getDurtion() {
        return durtion;
    }

    /**
     * Takes effect only when called before start, because start shows this value first and each
     * tick decrements it.
     */
    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }

    private Handler countdownHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Example: starting from 30, the first tick after one second shows 29, and the
            // thirtieth tick reaches 0 and fires onTimeOver instead of rescheduling.
            --durtion;
            if(durtion==0){
                if(timeInterface!=null){
                    timeInterface.onTimeOver();
                    tipsDialog.dismiss();
                }
            }else{
                tipsDialog.setSubTitle(durtion+"秒后自动同意开始计程");
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    public void start(){
        tipsDialog.setSubTitle(durtion+"秒后自动同意开始计程");
        countdownHandler.sendEmptyMessageDelayed(0,1000);
    }
}
