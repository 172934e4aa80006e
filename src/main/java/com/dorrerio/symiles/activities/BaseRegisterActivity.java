/*
 * Base for the registration steps. It hides the header's left view and disables the swipe-back
 * gesture, so leaving a step goes only through the back button. The back button opens a
 * confirmation dialog instead of finishing the screen.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.views.TipsDialog;

/**
 * 注册中间的基类
 */

public abstract class BaseRegisterActivity extends BaseSwipeBackActivity {


    protected TipsDialog mStopDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vHeaderLeft comes from the superclass and is available only after super.onCreate has
        // run.
        vHeaderLeft.setVisibility(View.GONE);
    }

    @Override
    protected boolean isEnableGesture() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the screen closes only through the dialog's
        // right button.
        showStopRegisterDialog();
    }

    /**
     * 弹出结束此次注册对话框
     */
    private void showStopRegisterDialog() {
        // The dialog is created once per activity, and its right button finishes the screen
        // through finishWithAnim.
        if (mStopDialog == null) {
            mStopDialog = new TipsDialog(this, "确定结束此次注册？", "取消", "确定", null, new TipsDialog.IRight() {
                @Override
                public void onRightClicked() {
                    mUtil.finishWithAnim();
                }
            });
        }
        mStopDialog.show();
    }
}
