/*
 * Shows a dialog asking the user to accept or refuse becoming another user's referrer, using the
 * host id, name and value passed in the starting intent. Either button posts to the matching
 * accept or reject endpoint through invite and then leaves the screen right after starting the
 * request. Any reply reaches the handler only through its callbacks.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

public class AcceptRecommendActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_accept_recommend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This is final so the anonymous dialog listeners can capture it, and both buttons send
        // this same id.
        final String hostId = getIntent().getStringExtra("extra");
        String object = getIntent().getStringExtra("object");
        String value = getIntent().getStringExtra("value");
        // The message is built from the object and value extras, so a missing extra shows up as
        // the text "null".
        TipsDialog tipsDialog = new TipsDialog(this,
                "我是" + object + "（" + value + "）诚挚邀请您成为我注册喜马搭车用户的推荐人，希望您能同意。",
                "不同意", "同意",
                new TipsDialog.ILeft() {
                    @Override
                    public void onLeftClicked() {
                        refuseInvite(hostId);
                        AcceptRecommendActivity.this.onBackPressed();
                    }
                }, new TipsDialog.IRight() {
            @Override
            public void onRightClicked() {
                acceptInvite(hostId);
                AcceptRecommendActivity.this.onBackPressed();
            }
        });
        tipsDialog.show();
    }

    private void refuseInvite(String hostId) {
        String url = "https://www.carpool.example/Carpool/rest/social/rejectInvited";
        invite(url, hostId);
    }

    private void acceptInvite(String hostId) {
        String url = "https://www.carpool.example/Carpool/rest/social/acceptInvited";
        invite(url, hostId);
    }

    /**
     * Both endpoints take the same parameters, built from hostId. Only a failure is shown.
     */
    private void invite(String url, String hostId) {
        NetCloud.INSTANCE.post(url, ParamsUtils.getRecommend(hostId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

            @Override
            public void onSuccess(FeedBackEntity entity) {

            }

            // onFailure shows a fixed message, while onErrorResponse shows the message text
            // returned with the error.
            @Override
            public void onFailure(int code) {
                showToast("提交失败");
            }

            @Override
            public void onErrorResponse(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
