/*
 * Shows the user's account wallet: balance, deposit, several mileage figures and the service
 * voucher count. The data is reloaded from the server on every onResume, so values changed on
 * other screens appear when the user returns. The response's data payload is parsed with Gson into
 * a DetailInfoBean. setData writes it to the views and also stores the balance in shared
 * preferences. Eight action links share one onClick, which opens detail, withdrawal, recharge,
 * transfer or purchase screens. Where needed it passes a Bundle that tells a shared target screen
 * which variant to show.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.DetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

/**
 * 记账额
 */
public class BalanceActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    @Bind(R.id.tv_yue)
    TextView tvYue;//账户余额
    @Bind(R.id.tv_keyong_licheng)
    TextView tvKeyongLicheng;//可用里程
    @Bind(R.id.tv_jieyong_licheng)
    TextView tvJieyongLicheng;//借用里程
    @Bind(R.id.tv_kezhuan_licheng)
    TextView tvKeZhuanLicheng;//可转里程
    @Bind(R.id.tv_jiangli_licheng)
    TextView tvJiangLiLicheng;//奖励里程
    @Bind(R.id.tv_yajin)
    TextView tvYajin;//押金
    @Bind(R.id.tv_fuwu_count)
    TextView tvFuwuCount;//服务券
    @Bind(R.id.tv_yajin_hint)
    TextView tvYajinHint;//每公里押金
    @Override
    protected int getContentViewID() {
        return R.layout.activity_balance;
    }

    @Override
    protected String getTitleText() {
        return "记账额";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init sends a fresh request each time the screen becomes
        // visible, including the first time.
        initData();
    }

    private void initData() {
        NetCloud1_1.INSTANCE.get("https://www.app.example/api/rest/security/getAccountWalletInfo", new MyResponseHandler<FeedBackEntity>(this, "正在加载数据...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // A payload that cannot be parsed, or a failure inside setData, is caught and
                // printed, and the views keep whatever they showed before.
                try {
                    DetailInfoBean detailInfoBean = mUtil.getGson().fromJson(bean.getData(), DetailInfoBean.class);
                    setData(detailInfoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(DetailInfoBean detailInfoBean) {
        // The balance is stored as text; for example, a money value of 12.5 is saved as "12.5".
        SharePreferencesUtils.saveBalance(detailInfoBean.getMoney()+"");
        tvYue.setText("￥" + detailInfoBean.getMoney());
        tvYajin.setText("￥" + AFUtils.saveTwoFloat(detailInfoBean.getDeposit()));
        // Mileage values are divided by 1000 before formatting and shown with a "km" suffix. For
        // example, 12345 becomes 12.345 before it passes through saveTwoFloat.
        tvKeZhuanLicheng.setText(AFUtils.saveTwoFloat(detailInfoBean.getMileage() / 1000f) + "km");
        tvJiangLiLicheng.setText(AFUtils.saveTwoFloat(detailInfoBean.getAwardMileage() / 1000f) + "km");
        tvJieyongLicheng.setText(AFUtils.saveTwoFloat(detailInfoBean.getBorrowMileage() / 1000f) + "km");
        tvKeyongLicheng.setText(AFUtils.saveTwoFloat(detailInfoBean.getAvailableMileage() / 1000f) + "km");
        tvFuwuCount.setText(detailInfoBean.getService() + "次");
        // The per-kilometre deposit price is inserted as is, without the two-decimal formatting
        // used above.
        tvYajinHint.setText("押金(每公里押金" + detailInfoBean.getMileagePrice() + "元)");
    }

    private void initEvent() {
        // All eight links share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_yue_mingxi).setOnClickListener(this);//余额明细
        findViewById(R.id.tv_yue_tiqu).setOnClickListener(this);//余额提取
        findViewById(R.id.tv_yue_chongzhi).setOnClickListener(this);//余额充值
        findViewById(R.id.tv_licheng_mingxi).setOnClickListener(this);//里程明细
        findViewById(R.id.tv_licheng_zhuanzeng).setOnClickListener(this);//里程转赠
        findViewById(R.id.tv_fuwu_mingxi).setOnClickListener(this);//服务券明细
        findViewById(R.id.tv_fuwu_zhuanzeng).setOnClickListener(this);//服务券转赠
        findViewById(R.id.tv_fuwu_goumai).setOnClickListener(this);//服务券购买


    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is created on each click, so extras from one link never carry over to the
        // next.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_yue_mingxi:
                // The three detail links open the same DetailActivity and differ only in the
                // "witch_detail" value.
                bundle.putString("witch_detail", "balance_detail");
                mUtil.startActivityWithAnim(DetailActivity.class, bundle);
                break;
            case R.id.tv_yue_tiqu:
                // Withdrawal opens the payment settings screen with "value" set to true.
                bundle.putBoolean("value", true);
                mUtil.startActivityWithAnim(PaySettingActivity.class, bundle);
                break;
            case R.id.tv_yue_chongzhi:
                // Recharge and voucher purchase start their screens without any extras.
                mUtil.startActivityWithAnim(BalanceRechargeActivity.class);
                break;
            case R.id.tv_licheng_mingxi:
                bundle.putString("witch_detail", "licheng_detail");
                mUtil.startActivityWithAnim(DetailActivity.class, bundle);
                break;
            case R.id.tv_licheng_zhuanzeng:
                // Both transfer links open SearchUserActivity; "pass_value" is 0 for mileage here
                // and 1 for service vouchers below.
                bundle.putInt("pass_value", 0);
                mUtil.startActivityWithAnim(SearchUserActivity.class, bundle);
                break;
            case R.id.tv_fuwu_mingxi:
                bundle.putString("witch_detail", "service_detail");
                mUtil.startActivityWithAnim(DetailActivity.class, bundle);
                break;
            case R.id.tv_fuwu_zhuanzeng:
                bundle.putInt("pass_value", 1);
                mUtil.startActivityWithAnim(SearchUserActivity.class, bundle);
                break;
            case R.id.tv_fuwu_goumai:
                mUtil.startActivityWithAnim(ServiceBuyActivity.class);
                break;
        }
    }
}
