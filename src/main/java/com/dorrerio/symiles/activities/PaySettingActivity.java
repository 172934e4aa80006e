/*
 * Lists the user's saved payment cards in a refreshable list and lets the user edit them, add one
 * or pick one. loadData fetches one page by index and merges it into the items list that
 * PaySettingAdapter also renders, then resets the header buttons and the empty view. The tv_right
 * button toggles the adapter's edit mode, tv_add opens AddCardActivity, and tapping a card passes
 * it to WithdrawMoneyActivity. When started with a true "value" extra, the screen runs in withdraw
 * mode: the edit button stays hidden and picking a card also closes this screen.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.PaySettingAdapter;
import com.dorrerio.symiles.model.beans.CardInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

public class PaySettingActivity extends BaseRefreshActivity<CardInfoBean> implements AdapterView.OnItemClickListener {

    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_add)
    TextView tvAdd;

    /**
     * Kept so the click listeners and network callbacks can toggle edit mode and redraw the list;
     * it is set in getAdapter.
     */
    private PaySettingAdapter mAdapter;
    private boolean isFirstIn = true;
    /**
     * True when the caller passed true under the "value" extra; it hides the edit button and makes
     * an item tap finish this screen.
     */
    private boolean withdraw = false;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_pay_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before initEvent, which attaches listeners to tvRight and tvAdd.
        ButterKnife.bind(this);
        initEvent();
        if (getIntent().getExtras() != null) {
            withdraw = getIntent().getExtras().getBoolean("value", false);
        }
        if (withdraw) {
            tvRight.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels follow the mode being left: leaving edit mode restores "编辑" and the
                // add button. For example, after a load the adapter is not editing, so a tap shows
                // "完成", hides add and flips the adapter to editing.
                if (mAdapter.isEdit()) {
                    tvRight.setText("编辑");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setText("完成");
                    tvAdd.setVisibility(View.GONE);
                }
                mAdapter.setIsEdit(!mAdapter.isEdit());
                mAdapter.notifyDataSetChanged();
                // With no cards there is nothing to edit, so the empty view is shown and the edit
                // button is hidden again.
                if (items == null || items.size() == 0) {
                    showNoDataView();
                    tvRight.setVisibility(View.GONE);
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtil.startActivityWithAnim(AddCardActivity.class);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "支付设置";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<CardInfoBean> getAdapter() {
        // The adapter renders the same items list that loadData fills, so changes appear after
        // notifyDataSetChanged.
        mAdapter = new PaySettingAdapter(items, this);
        return mAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Every later resume, such as returning from
        // AddCardActivity, reloads the list so new cards appear.
        if (!isFirstIn) {
            onRefresh();
        } else {
            isFirstIn = false;
        }
    }

    @Override
    protected void loadData(final int index) {
        NetCloud.INSTANCE.get("https://www.app-server.example/app/rest/pay/listPayment", ParamsUtils.addDivider(null, index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                // Only a failed first page (index 1) switches to the empty view, so a failed later
                // page leaves the loaded cards visible.
                refreshOK();
                tvRight.setText("编辑");
                tvAdd.setVisibility(View.VISIBLE);
                if (index == 1) {
                    showNoDataView();
                }
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                refreshOK();
                tvRight.setText("编辑");
                tvAdd.setVisibility(View.VISIBLE);
                if (index == 1) {
                    showNoDataView();
                }
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    refreshOK();
                    // The cards sit under "data" inside the response's data object. A missing key
                    // or a wrong shape throws into the catch below.
                    List<CardInfoBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<CardInfoBean>>() {
                    }.getType());
                    // Page 1 replaces the list and any other index appends; for example, index 2
                    // adds its cards after page 1's.
                    if (index == 1) {
                        items.clear();
                    }
                    items.addAll(temp);
                    // A reload always leaves edit mode, which matches the "编辑" label set next.
                    mAdapter.setIsEdit(false);
                    tvRight.setText("编辑");
                    tvAdd.setVisibility(View.VISIBLE);
                    if (items.size() > 0) {
                        hideNoDataView();
                    } else {
                        showNoDataView();
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (index == 1) {
                        showNoDataView();
                    }
                }
            }
        });
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        // Also hides the edit button and the refresh layout, so only the empty view remains.
        tvRight.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        // Restores the edit button except in withdraw mode.
        tvRight.setVisibility(withdraw ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        // Passes the tapped card under "value"; in withdraw mode this screen then closes, leaving
        // the withdraw screen on top.
        data.putParcelable("value", items.get(position));
        mUtil.startActivityWithAnim(WithdrawMoneyActivity.class, data);
        if (withdraw) {
            onBackPressed();
        }
    }
}
