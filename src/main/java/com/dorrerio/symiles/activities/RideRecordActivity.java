/*
 * Lists the user's ride orders page by page from the server and opens RideDetailActivity for a
 * tapped order. The refreshing base class supplies items, mListView and the refresh helpers.
 * loadData fills items for a page index: index 1 replaces the list and any other index appends to
 * it. The adapter is built over the same items list, so a change to items appears after
 * notifyDataSetChanged. Each detail screen is started with its list position as the request code,
 * and a RESULT_OK reply marks that item rated.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.RideRecodeAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

/**
 * 搭乘记录
 */
public class RideRecordActivity extends BaseRefreshActivity<OrderDetailBean> implements AdapterView.OnItemClickListener {
    /**
     * Set in getAdapter and shares the inherited items list, so loadData and onActivityResult only
     * need to notify it after changing items.
     */
    private RideRecodeAdapter mAdapter;

    private boolean isFirstIn = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_ride_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hooks item clicks after the superclass onCreate, relying on mListView already existing
        // by then.
        mListView.setOnItemClickListener(this);

    }

    @Override
    protected void init(Bundle savedInstanceState) {


    }

    @Override
    protected String getTitleText() {
        return "搭乘记录";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<OrderDetailBean> getAdapter() {
        mAdapter = new RideRecodeAdapter(items, this);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // Requests one page, passing the page index through ParamsUtils.addDivider. Every callback
        // calls refreshOK to end the refresh state, whatever the outcome.
        NetCloud.INSTANCE.get("https://www.rideshare.example/Rideshare/rest/order/findOrder", ParamsUtils.addDivider(null, index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                refreshOK();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                refreshOK();
                showToast(errorMessage);
                // An error on page 1 empties the list and shows the no-data view. On later pages
                // the items already loaded stay in place.
                if (index == 1) {
                    items.clear();
                    showNoDataView();
                }
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    refreshOK();
                    // Page 1 clears the list only once a response has arrived, so a plain
                    // onFailure keeps the existing items.
                    if (index == 1) items.clear();
                    // The orders are in a data field nested inside the response's data object. A
                    // parse failure is caught, the adapter is still notified, and the no-data view
                    // appears if the list is empty.
                    List<OrderDetailBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<OrderDetailBean>>() {
                    }.getType());
                    items.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    if (items != null && items.size() > 0) {
                        hideNoDataView();
                    } else {
                        showNoDataView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    if (items.size() == 0) showNoDataView();
                }

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        data.putParcelable("value", items.get(position));
        // The list position doubles as the request code, so onActivityResult can find the same
        // item again.
        mUtil.startActivityForResultWithAnim(RideDetailActivity.class, data, position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the clicked item's position
        if (resultCode == RESULT_OK) {
            // Marks the returned item rated and redraws its row. RideDetailActivity's back handler
            // sends RESULT_OK when the order was rated.
            items.get(requestCode).setEvaluateFlag(true);
            mAdapter.notifyDataSetChanged();
        }
    }
}
