/*
 * Runs the same one-second countdown as the agree helper, but it is fixed at 30 seconds and the
 * subtitle counts toward an automatic refusal. Reaching zero calls onTimeOver and dismisses the
 * dialog. Unlike the agree helper, stop removes queued ticks and clears both references
 * unconditionally.
 */
package com.dorrerio.symiles.utils;

import android.os.Handler;
import android.os.Message;

import com.dorrerio.symiles.views.TipsDialog;

public class DealDisAgreeDialog {

    private TipsDialog tipsDialog;
    private TimeInterface timeInterface;
    private int durtion;
    public interface  TimeInterface{
        void onTimeOver();
    }

    public DealDisAgreeDialog(TipsDialog tipsDialog, TimeInterface timeInterface) {
        this.timeInterface=timeInterface;
        this.tipsDialog=tipsDialog;
    }

    public void stop(){
        countdownHandler.removeMessages(0);
        tipsDialog=null;
        timeInterface=null;
    }

    private Handler countdownHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each tick lowers the count by one and either finishes at zero or schedules the next
            // tick one second later.
            --durtion;
            if(durtion==0){
                if(timeInterface!=null){
                    timeInterface.onTimeOver();
                    tipsDialog.dismiss();
                }
            }else{

                tipsDialog.setSubTitle(durtion+"秒后自动拒绝搭乘");
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    public void start(){
        // Resetting here means a helper whose countdown has already finished starts again from 30.
        durtion=30;
        tipsDialog.setSubTitle(durtion+"秒后自动拒绝搭乘");
        countdownHandler.sendEmptyMessageDelayed(0,1000);
    }
}
