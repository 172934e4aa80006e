/*
 * Lets a rider rate a finished order and post the rating with an optional comment. Order details
 * arrive in the intent extras under "value" and fill the header. The four rating labels act as a
 * single-choice group, and each tap or text edit recomputes whether submit is enabled from the
 * shared fields commentResult, normalState and haveContent. Submitting posts the rating and
 * comment; on success it shows a dialog, and a delayed handler message closes it one second later
 * before the screen finishes with RESULT_OK. The complain link forwards the same order to
 * ComplainActivity.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

/**
 * 评价界面
 */
public class RideCommentActivity extends BaseSwipeBackActivity
        implements View.OnClickListener, IWeakHandler {

    @Bind(R.id.tv_very_good)
    TextView tvVeryGood;
    @Bind(R.id.tv_good)
    TextView tvGood;
    @Bind(R.id.tv_normal)
    TextView tvNormal;
    @Bind(R.id.tv_bad)
    TextView tvBad;
    @Bind(R.id.ed_input)
    EditText edInput;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_score)
    TextView tvScore;

    /**
     * This is null when the intent has no extras or no "value" entry; initData then leaves the
     * header views unchanged.
     */
    private OrderDetailBean orderDetail;    //订单详情
    private TipsDialog tipsDialog;  //提示框
    private WeakHandler mHandler;
    /**
     * This is false only for the very good and bad ratings, which need comment text before submit
     * is allowed.
     */
    private boolean normalState = true; //正常评价
    /**
     * This stays -1 until a rating is chosen; after that it is good 0, very good 1, normal 2 or
     * bad 3, and that value is sent to the server.
     */
    private int commentResult = -1; //评价结果
    private boolean haveContent = false;    //是否有评价输入框内容

    @Override
    protected int getContentViewID() {
        return R.layout.activity_ride_comment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The handler is created here so that showTipsDialog can later post the message that
        // closes the screen.
        mHandler = new WeakHandler(this);
        initData();
        initEvent();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            orderDetail = getIntent().getExtras().getParcelable("value");
            if (orderDetail != null) {
                tvName.setText(orderDetail.getTargetUser().getTargetNickname());
                mUtil.getImageLoader().displayImage(orderDetail.getTargetUser().getTargetHeadImage(), imgAvatar,
                        GlobalUtils.getCircleOptions());
                String score = orderDetail.getTargetUser().getTargetPoints();
                int driverScore = 0;
                // Empty or missing points count as 0.
                if (!TextUtils.isEmpty(score))
                    driverScore = Integer.valueOf(score);
                // Only the relation to 100 is shown: points "85" or empty give "100-", "120" gives
                // "100+", and exactly "100" gives "100".
                if (driverScore > 100)
                    score = "100+";
                else if (driverScore < 100)
                    score = "100-";
                else
                    score = "100";
                tvScore.setText("评分：" + score);
            }
        }
    }

    private void initEvent() {
        tvVeryGood.setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        tvBad.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_complain).setOnClickListener(this);
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Presence is judged on the raw text, so spaces alone count as content even though
                // commitAdvice trims them before sending.
                haveContent = s.length() > 0;
                canCommit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 选择评价状态
     */
    public void selectedOne(TextView tv) {
        // Clearing every label first keeps at most one selected at a time.
        clearSelected();
        tv.setSelected(true);
    }

    /**
     * 清除选择状态
     */
    private void clearSelected() {
        tvVeryGood.setSelected(false);
        tvGood.setSelected(false);
        tvNormal.setSelected(false);
        tvBad.setSelected(false);
    }

    @Override
    protected String getTitleText() {
        return "评价";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commitAdvice();
                break;
            case R.id.tv_complain:
                Bundle data = new Bundle();
                data.putParcelable("value", orderDetail);
                mUtil.startActivityWithAnim(ComplainActivity.class, data);
                break;
            case R.id.tv_bad:
                selectedOne(tvBad);
                normalState = false;
                commentResult = 3;
                canCommit();
                break;
            case R.id.tv_normal:
                selectedOne(tvNormal);
                normalState = true;
                commentResult = 2;
                canCommit();
                break;
            case R.id.tv_good:
                selectedOne(tvGood);
                normalState = true;
                commentResult = 0;
                canCommit();
                break;
            case R.id.tv_very_good:
                selectedOne(tvVeryGood);
                normalState = false;
                commentResult = 1;
                canCommit();
                break;
        }
    }

    private void canCommit() {
        // Example: tapping bad with an empty input passes the -1 check, but normalState and
        // haveContent are both false, so submit stays disabled; typing one character enables it.
        // With no rating chosen, submit stays disabled whatever is typed.
        findViewById(R.id.tv_commit).setEnabled(commentResult == -1 ? false : (normalState || haveContent));
    }

    private void commitAdvice() {
        // Submit is disabled while the request is in flight so repeated taps do not post the
        // rating twice; each callback below turns it back on.
        findViewById(R.id.tv_commit).setEnabled(false);
        String content = edInput.getText().toString().trim();
        NetCloud.INSTANCE.post("https://www.rideshare.example/app/rest/order/userEvaluate",
                ParamsUtils.getComment(orderDetail, commentResult, content),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        findViewById(R.id.tv_commit).setEnabled(true);
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                        findViewById(R.id.tv_commit).setEnabled(true);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        // Clearing the input fires the text watcher, which may disable submit for
                        // a very good or bad rating; the line after it re-enables submit.
                        edInput.setText("");
                        showTipsDialog();
                        findViewById(R.id.tv_commit).setEnabled(true);
                    }
                });
    }

    private void showTipsDialog() {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(this, "评价成功");
        tipsDialog.show();
        // Message 0 reaches handleMessage after about one second; there the dialog is dismissed
        // and the activity finishes.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                tipsDialog.dismiss();
                // RESULT_OK tells the screen that started this one that the rating was posted
                // successfully.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
