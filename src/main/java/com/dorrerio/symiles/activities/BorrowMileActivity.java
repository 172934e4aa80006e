/*
 * Mile-borrowing screen with a single pay button that opens PaySettingActivity. ButterKnife fills
 * btnPay first, then the click listener is attached, and onClick checks the view id to route the
 * tap. No data is passed to the next screen.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;

public class BorrowMileActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.btn_pay)
    TextView btnPay;

    @Override
    protected String getTitleText() {
        return "里程借用";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_borrow_mile;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before initEvents, which dereferences btnPay.
        ButterKnife.bind(this);
        initEvents();
    }

    private void initEvents() {
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Opens the next screen without finishing this one, so back returns here.
                mUtil.startActivityWithAnim(PaySettingActivity.class);
                break;
        }
    }
}
