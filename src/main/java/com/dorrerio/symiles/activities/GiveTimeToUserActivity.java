/*
 * Lets the user give service time or mileage to a recipient, both read from the launching intent.
 * init binds the views first, then initData fills in the recipient and the mode labels, then
 * initEvent wires the count field and the send button. The count field's watcher enables the
 * button only while text is present. A click posts the count to one of two endpoints, and a flag
 * lets only one request run at a time; a successful reply shows the server's message and closes
 * the screen.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

public class GiveTimeToUserActivity extends BaseSwipeBackActivity {

    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.ed_count)
    EditText edCount;
    @Bind(R.id.borrow_mile)
    TextView borrowMile;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    /**
     * 是否是服务时间
     */
    private boolean isService = true;
    /**
     * 请求进行中，防止重复提交
     */
    private boolean isRunning = false;
    /**
     * Recipient taken from the "value" extra. It stays null when there are no extras and is passed
     * unchanged into the request parameters.
     */
    private UserBean userInfo;


    @Override
    protected String getTitleText() {
        return "赠送给朋友";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_give_time_to_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding has to come first, because initData and initEvent both touch the bound views.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initEvent() {
        edCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                borrowMile.setEnabled(s.length() > 0);
                // A count whose first character is 0 is wiped entirely, so typing "0" or "05"
                // leaves the field empty. That setText re-enters this watcher with the empty text,
                // which then disables the button.
                if (s.length() > 0) {
                    if (s.toString().substring(0, 1).equals("0")) {
                        edCount.setText("");
                    }
                }
                // Caps the count at five characters, so pasting "123456" leaves "12345". The
                // cursor is then put back at the end of the shortened text.
                if (s.length() > 5) {
                    edCount.setText(s.toString().subSequence(0, 5));
                    edCount.setSelection(edCount.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        borrowMile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Clicks that arrive while isRunning is set do nothing, so a second tap cannot send a
     * duplicate request. The mode fixed in initData picks the endpoint.
     */
    private void send() {
        String count = edCount.getText().toString().trim();
        if (!isRunning) {
            isRunning = true;
            if (isService) {
                sendService(count);
            } else {
                sendLiCheng(count);
            }
        }

    }

    /**
     * Each of the three callbacks clears isRunning, so the button works again afterwards. An error
     * response shows the server's text, a failure resets silently, and success shows the reply's
     * message and finishes the activity.
     */
    private void sendLiCheng(String count) {
        NetCloud.INSTANCE.post("https://www.server.example/App/rest/donate/donateMileage", ParamsUtils.getSendLiCheng(userInfo, count), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int i) {
                isRunning = false;
            }

            @Override
            public void onErrorResponse(int i, String s) {
                showToast(s);
                isRunning = false;
            }

            @Override
            public void onSuccess(FeedBackEntity feedBackEntity) {
                showToast(feedBackEntity.getMessage());
                isRunning = false;
                finish();
            }
        });
    }

    /**
     * Same flow as sendLiCheng, but with the service-time endpoint and the parameters from
     * getSendService.
     */
    private void sendService(String count) {
        NetCloud.INSTANCE.post("https://www.server.example/App/rest/donate/donateService", ParamsUtils.getSendService(userInfo, count), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int i) {
                isRunning = false;
            }

            @Override
            public void onErrorResponse(int i, String s) {
                showToast(s);
                isRunning = false;
            }

            @Override
            public void onSuccess(FeedBackEntity feedBackEntity) {
                showToast(feedBackEntity.getMessage());
                isRunning = false;
                finish();
            }
        });
    }

    private void initData() {
        // Without extras the screen stays in service mode and shows no recipient. "object"
        // defaults to true, so only an explicit false switches to mileage, which relabels the
        // field as mileage in km.
        if (getIntent().getExtras() != null) {
            isService = getIntent().getExtras().getBoolean("object", true);
            userInfo = getIntent().getExtras().getParcelable("value");
            if (!isService) {
                edCount.setHint("输入要赠送的里程数");
                tvHint.setText("里程数（km）：");
            }
            if (userInfo != null) {
                tvName.setText(userInfo.getNickname());
                tvMobile.setText(userInfo.getMobile());
                mUtil.getImageLoader().displayImage(userInfo.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
            }
        }
    }


}
