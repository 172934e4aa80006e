/*
 * Full-screen waiting dialog with a tip text and a cancel button. The back key is swallowed, so
 * from the user's side the cancel button is the dialog's own way to close. A tap on it first calls
 * the optional callback and then dismisses. The views are bound in the base constructor, and the
 * click listener is attached in onCreate.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RideWattingDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    private RideWattingCallBack rideWattingCallBack;
    private Context mContext;

    public RideWattingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_watting_ride);
        mContext = context;

        ButterKnife.bind(this);
        // MATCH_PARENT in both directions makes the window cover the whole screen.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The text is set after this(context), because tvTips is only bound there.
     */
    public RideWattingDialog(Context context,String tips) {
        this(context);
        tvTips.setText(tips);
    }

    /**
     * The empty body means that pressing back leaves the dialog open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // The listener is attached when the dialog is created, not in the constructor.
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // With no callback set, a cancel only dismisses the dialog.
                if (rideWattingCallBack != null) {
                    rideWattingCallBack.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Setting a new callback replaces the previous one, and null removes it.
     */
    public void setRideWattingCallBack(RideWattingCallBack rideWattingCallBack) {
        this.rideWattingCallBack = rideWattingCallBack;
    }

    public interface RideWattingCallBack {

        void onCancel();
    }
}
