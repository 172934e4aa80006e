/*
 * Lets the user buy a number of service uses and pay from a stored balance. init binds the views,
 * installs the listeners and then fetches two tier thresholds into values; until both arrive, the
 * count field refuses input. Each edit to the count reprices it at 2.00, 1.50 or 1.00 per use,
 * depending on the tier, and shows the result in tvCompute and tvResult. The pay button reads the
 * total back from tvResult and compares it with the cached balance, then either opens the recharge
 * screen or posts the purchase.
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
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class ServiceBuyActivity extends BaseSwipeBackActivity {
    @Bind(R.id.ed_count)
    EditText edCount;
    @Bind(R.id.tv_compute)
    TextView tvCompute;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_num_1)
    TextView tvNum1;
    @Bind(R.id.tv_hint_num_1)
    TextView tvHintNum1;
    @Bind(R.id.tv_hint_num_2)
    TextView tvHintNum2;
    @Bind(R.id.tv_num_2)
    TextView tvNum2;
    @Bind(R.id.tv_num_3)
    TextView tvNum3;
    /**
     * Set on entry to recharge and cleared on the low-balance branch and in each network callback,
     * so taps while a purchase request is pending are ignored.
     */
    private boolean isRunning = false;
    /**
     * Tier thresholds from the config request. A -1 in either slot means the config is not loaded,
     * and the count watcher checks for that before pricing.
     */
    private int[] values = {-1, -1};

    @Override
    protected int getContentViewID() {
        return R.layout.activity_service_buy;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before initEvent attaches listeners to edCount and tvPay.
        ButterKnife.bind(this);
        initEvent();

        // The listeners are already active when this request starts. The empty failure callbacks
        // leave values at -1, so the count field keeps rejecting input.
        NetCloud.INSTANCE.get("https://api.service.example/app/rest/dic/getServiceCountConfig?dicType=KING_SERVICE_COUNT", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // "value" holds the two tier thresholds, comma separated
                    String[] tempValues = bean.getData().getAsJsonObject().get("value").getAsString().split(",");
                    values[0] = Integer.valueOf(tempValues[0]);
                    values[1] = Integer.valueOf(tempValues[1]);
                    // With a value of "10,50", left is 9 and right is 49. The labels then show the
                    // tiers as up to 9, 10 to 49, and 50 and up, which matches the branches in
                    // onTextChanged.
                    int left = values[0] - 1;
                    int right = values[1] - 1;
                    tvNum1.setText(left + "次以下");
                    tvHintNum1.setText("含(" + left + ")");
                    tvNum2.setText(values[0] + "~" + right + "次以下");
                    tvHintNum2.setText("含(" + right + ")");
                    tvNum3.setText(values[1] + "次以上");

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务次数配置出错~");
                }
            }
        });
    }

    private void initEvent() {
        edCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pay is enabled whenever text is present, even if pricing then rejects the input.
                tvPay.setEnabled(s.length() > 0);
                if (s.length() == 0) {
                    tvCompute.setText("0 x 0.00");
                    tvResult.setText("￥0.00");
                } else {
                    // Both thresholds must be loaded. Otherwise the input is wiped, which
                    // re-enters this watcher with empty text, and the user is asked to wait.
                    if (values[0] != -1 && values[1] != -1) {
                        String moneyCount = edCount.getText().toString().trim();
                        if (moneyCount.length() > 0) {
                            // A leading zero clears the field. The nested call with empty text
                            // resets the totals, so returning here skips parsing the rejected
                            // text.
                            if (moneyCount.substring(0, 1).equals("0")) {
                                edCount.setText("");
                                return;
                            }
                        }
                        // The count is capped at five characters, so num is at most 99999. setText
                        // re-enters the watcher with the shortened text, and the cursor is moved
                        // to the end because setText moves it.
                        if (moneyCount.length() > 5) {
                            moneyCount = moneyCount.substring(0, 5);
                            edCount.setText(moneyCount);
                            edCount.setSelection(moneyCount.length());
                        }

                        long num = Long.valueOf(moneyCount);
                        // unit price drops as the count passes each threshold
                        String mone;
                        float price;
                        // Traced with thresholds 10 and 50: 9 uses cost 2 each, giving 18; 20 uses
                        // cost 1.5 each, giving 30; 50 or more cost 1 each.
                        if (num <= values[0] - 1) {
                            price = 2;
                            mone = "2.00";
                        } else if (num >= values[0] && num <= values[1] - 1) {
                            price = 1.5f;
                            mone = "1.50";
                        } else {
                            price = 1;
                            mone = "1.00";
                        }

                        tvCompute.setText(num + " x " + mone);
                        // tvResult always starts with the currency sign, and recharge strips that
                        // one character to recover the amount.
                        tvResult.setText("￥" + AFUtils.saveTwoFloat(num * price));
                    } else {
                        edCount.setText("");
                        showToast("请等待初始化服务次数配置~");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        if (!isRunning) {
            isRunning = true;
            String count = edCount.getText().toString().trim();

            // drop the leading currency sign
            String money = tvResult.getText().toString().substring(1);
            // The balance is read from SharePreferencesUtils as a string. If the total exceeds it,
            // no request is sent and the recharge screen opens instead.
            if (Float.valueOf(money) > Float.valueOf(SharePreferencesUtils.getBalance())) {
                isRunning = false;
                mUtil.startActivityWithAnim(BalanceRechargeActivity.class);
                showToast("余额不足，请充值~");
            } else {
                // Both the entered count and the client-computed total are sent to the server.
                NetCloud.INSTANCE.post("https://api.service.example/app/rest/pay/payServiceTimes", ParamsUtils.getServiceTimes(count, money), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        isRunning = false;
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        isRunning = false;
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        isRunning = false;
                        showToast("购买成功!");
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "购买服务次数";
    }
}
