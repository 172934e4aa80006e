/*
 * Collects a withdrawal amount and, after the user confirms it in a dialog, posts it together with
 * the id of a card passed in the launching intent. init binds the views and installs the amount
 * watcher and confirm click, then shows the card and puts the cached balance into the amount hint.
 * The confirm button opens a TipsDialog that is created once and reused. Its left button sends the
 * request, and on success the screen shows the server's message and closes.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.CardInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.TipsDialog;

public class WithdrawMoneyActivity extends BaseSwipeBackActivity {
    @Bind(R.id.tv_card_bank)
    TextView tvCardBank;
    @Bind(R.id.tv_card_num)
    TextView tvCardNum;
    @Bind(R.id.ed_money)
    EditText edMoney;
    private TipsDialog tipsDialog;
    /**
     * Read from the intent's "value" extra and may stay null; withDraw then sends an empty card
     * id.
     */
    private CardInfoBean cardInfo;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_withdraw_money;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
        initData();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            cardInfo = getIntent().getExtras().getParcelable("value");
            if (cardInfo != null) {
                tvCardBank.setText(cardInfo.getBankName());
                tvCardNum.setText(cardInfo.getCardNumber());
            }
        }
        edMoney.setHint("本次最多可提现" + SharePreferencesUtils.getBalance() + "元");
    }

    private void initEvent() {
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm view has no bound field, so it is looked up by id on every edit and
                // enabled whenever the field has text.
                findViewById(R.id.tv_ensure).setEnabled(s.length() > 0);
                String moneyCount = edMoney.getText().toString().trim();
                if (moneyCount.length() > 0) {
                    // A leading zero empties the field, and that setText re-enters this watcher
                    // with empty text, which disables confirm.
                    if (moneyCount.substring(0, 1).equals("0")) {
                        edMoney.setText("");
                    }
                }
                // Caps the amount at five characters and moves the cursor to the end, since
                // setText otherwise leaves it at the start.
                if (moneyCount.length() > 5) {
                    moneyCount = moneyCount.substring(0, 5);
                    edMoney.setText(moneyCount);
                    edMoney.setSelection(edMoney.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensure();
            }
        });
    }

    /**
     * Builds the confirmation message from the current amount. The first call creates the dialog,
     * and later calls only replace its message.
     */
    private void ensure() {
        final String money = edMoney.getText().toString().trim();
        String title = "您将要提现" + money + "元";
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this, title, "确认", "取消", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    // the dialog is reused, so read the amount shown in it now
                    withDraw(edMoney.getText().toString().trim());
                }
            }, null);
        } else {
            tipsDialog.setTvMsg(title);
        }
        tipsDialog.show();
    }

    private void withDraw(final String money) {
        // The card's object id is turned into a string by appending "", and an empty id is sent
        // when no card was passed.
        NetCloud.INSTANCE.post("https://api.service.example/app/rest/security/applyWithdrawal", ParamsUtils.getWithdraw(money, cardInfo == null ? "" : cardInfo.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                // Neither failure path closes the screen, so the user stays on it and can confirm
                // again.
                showToast("提现失败");
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast(bean.getMessage());
                // The screen closes only after the server accepts the request, once its message
                // has been shown.
                onBackPressed();
            }
        });

    }

    @Override
    protected String getTitleText() {
        return "提现";
    }
}
