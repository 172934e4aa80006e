/*
 * Screen where the user types a recharge amount and pays it through WeChat Pay or Alipay. A text
 * watcher keeps the amount to at most two decimals with no stray leading zero, and it enables both
 * payment rows only while text is present. A tap on either row sets the shared isRunning flag and
 * checks that the amount is under 10000. The WeChat row then asks the server for a prepay order
 * and hands it to the WeChat app, while the Alipay row passes the amount to ALiPayUtil along with
 * mHandler. Failures, finished WeChat requests and a handler message with code 2001 clear
 * isRunning, so later taps are accepted.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.WeChatPayBean;
import com.dorrerio.symiles.utils.ALiPayUtil;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 余额充值
 */

public class BalanceRechargeActivity extends BaseSwipeBackActivity implements IWeakHandler {

    @Bind(R.id.ed_count)
    EditText edCount;

    @Bind(R.id.line_wechat_pay)
    LinearLayout lineWechatPay;

    @Bind(R.id.line_zhi_pay)
    LinearLayout lineZhiPay;

    @Bind(R.id.tv_wechat_pay)
    TextView tvWechatPay;

    @Bind(R.id.tv_ali_pay)
    TextView tvZhiPay;

    /**
     * WeChat API handle created and registered in init; it is used both for the client version
     * check and to send the pay request.
     */
    private IWXAPI api;
    /**
     * WeakHandler wrapping this activity; it is given to ALiPayUtil so messages come back through
     * handleMessage.
     */
    private WeakHandler mHandler;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_balance_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before initEvent, which attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initEvent();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        registerQuitBroadcast();
        // Both rows start disabled because the amount field is empty; the text watcher turns them
        // on.
        lineWechatPay.setEnabled(false);
        lineZhiPay.setEnabled(false);

        mHandler = new WeakHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerQuitBroadcast call in init.
        unregisterQuitBroadcast();
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return "余额充值";
    }

    private void initEvent() {
        edCount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                //解决输入金额(保留两位小数)
                if (s.toString().contains(".")) {
                    // This counts the characters after the point: "12.345" gives 6-1-2=3, which is
                    // above 2, so the text is cut to subSequence(0, 5) = "12.34" and the cursor
                    // moves to the end; setText re-enters this watcher with the shorter text.
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edCount.setText(s);
                        edCount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edCount.setText(s);
                    edCount.setSelection(2);
                }

                // A leading zero followed by anything but a point, such as "05", is reset to "0".
                // The nested setText re-enters this watcher with "0", which reaches the enable
                // step, so the return skips only this outer pass.
                if (s.toString().startsWith("0") &&
                        s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edCount.setText(s.subSequence(0, 1));
                        edCount.setSelection(1);
                        return;
                    }
                }

                // Any non-empty text, even "0" or "0.", enables both rows and their labels.
                boolean isEnabled = s.length() > 0;

                lineWechatPay.setEnabled(isEnabled);
                lineZhiPay.setEnabled(isEnabled);
                tvWechatPay.setEnabled(isEnabled);
                tvZhiPay.setEnabled(isEnabled);
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        lineWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is set before the payment call, so a quick second tap is rejected while
                // the first attempt is pending.
                if (isRunning) {
                    showToast("正在等待服务器响应~");
                    return;
                }

                isRunning = true;
                wechatPay();
            }
        });
        lineZhiPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isRunning) {
                    showToast("正在等待服务器响应~");
                    return;
                }

                isRunning = true;
                zhiPay();
            }
        });
    }

    /**
     * Shared by both payment paths and the network callbacks; it stays true from a tap until that
     * attempt ends.
     */
    private boolean isRunning;

    private void zhiPay() {
        if (validateData()) {
            ALiPayUtil.zhiPay(this, mHandler,getCount());
        }
    }

    private boolean validateData() {
        boolean flag = true;
        // Only amounts strictly below 10000 pass: "10000" or "12000.5" fail, which clears
        // isRunning and shows the limit toast.
        if (Float.valueOf(getCount()) < 10000.0F) {
            flag = true;
        } else {
            flag = false;
        }
        if (!flag) {
            isRunning = false;
            showToast("一次最多充值10000元");
        }
        return flag;
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        if (validateData()) {
            // 支持微信支付所需的最低微信 SDK 版本
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            // A WeChat client below the required SDK level ends the attempt and clears isRunning
            // without contacting the server.
            if (!isPaySupported) {
                isRunning = false;
                showToast("您的微信版本太低，暂不支持微信支付");
            } else {
                get();
            }
        }
    }

    private void get() {
        // Posts the amount, built by ParamsUtils.getOrderInfo(count, "0"), to the recharge
        // endpoint; the data field of the reply carries the WeChat order.
        NetCloud.INSTANCE.post("https://www.recharge.example/App/rest/pay/rechargePay", ParamsUtils.getOrderInfo(getCount(), "0"),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    // Failure and error responses only clear isRunning; the user gets no message.
                    @Override public void onFailure(int error) {
                        isRunning = false;
                    }
                    @Override public void onErrorResponse(int responseCode, String message) {
                        isRunning = false;
                    }
                    @Override public void onSuccess(FeedBackEntity response) {
                        try {
                            // The data string is parsed with the Gson from mUtil into
                            // WeChatPayBean, and each order field is copied into PayReq, with
                            // packageValue taken from getPackages.
                            WeChatPayBean order = mUtil.getGson().fromJson(response.getData(), WeChatPayBean.class);
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = order.getPartnerid();
                            req.prepayId = order.getPrepayid();
                            req.nonceStr = order.getNoncestr();
                            req.timeStamp = order.getTimestamp();
                            req.packageValue = order.getPackages();
                            req.sign = order.getSign();

                            //调用微信API发起支付请求
                            api.sendReq(req);
                            // isRunning is cleared once the request is handed to WeChat, not when
                            // the payment finishes; the catch clears it too if parsing or sending
                            // throws.
                            isRunning = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isRunning = false;
                        }
                    }
                });
    }

    private String getCount() {
        // The text is trimmed, so surrounding spaces never reach Float.valueOf or the order
        // parameters.
        return edCount.getText().toString().trim();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Code 2001 ends a pending attempt by clearing isRunning and hiding the progress
            // display; other codes are ignored.
            case 2001:
                isRunning = false;
                hideProgress();
                break;
        }
    }
}
