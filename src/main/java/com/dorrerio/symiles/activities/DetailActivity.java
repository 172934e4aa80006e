/*
 * Paged list screen whose title, request URL, item adapter and filter types all come from one
 * DetailTypeBean, chosen by the "witch_detail" extra. getTitleText must run before getAdapter,
 * loadData and showType, because it fills detailType and typeBean. loadData fetches a page for the
 * current filter type; page 1 replaces the list and later pages append to it. Choosing a type in
 * the TypeDialog updates currentType and starts a fresh refresh.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.DetailAdapter;
import com.dorrerio.symiles.listeners.OnTypeChose;
import com.dorrerio.symiles.model.beans.DetailListBean;
import com.dorrerio.symiles.model.beans.DetailTypeBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ConstantUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TypeDialog;

import java.util.List;

public class DetailActivity extends BaseRefreshActivity<DetailListBean>
        implements View.OnClickListener, OnTypeChose {

    private TypeDialog typeDialog;
    private String detailType;
    private DetailTypeBean typeBean;
    private DetailAdapter mAdapter;
    /**
     * Filter type sent with each page request. "-1" is the initial value and is also what the
     * first entry in the type dialog maps to.
     */
    private String currentType = "-1";

    @Override
    protected int getContentViewID() {
        return R.layout.activity_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showType();
            }
        });
    }

    @Override
    protected String getTitleText() {
        // Reading the extra here sets detailType and typeBean, which getAdapter, loadData and
        // showType all read. A missing "witch_detail" extra or an unknown key fails here.
        detailType = getIntent().getExtras().getString("witch_detail");
        typeBean = ConstantUtils.detailType.get(detailType);
        return typeBean.getTitle();
    }


    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<DetailListBean> getAdapter() {
        // mAdapter keeps the adapter so loadData can notify it after changing items.
        mAdapter = new DetailAdapter(items, this,detailType);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // index is the page number. Index 1 means a fresh load, so only that case clears items or
        // falls back to the no-data view on failure.
        NetCloud.INSTANCE.get(typeBean.getUrl(),
                ParamsUtils.getDetailList(currentType,index),new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int statusCode) {
                        refreshOK();
                        if (index == 1) {
                            showNoDataView();
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode, String message) {
                        refreshOK();
                        if (index == 1) {
                            showNoDataView();
                        }
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        try {
                            refreshOK();
                            // The list sits under a nested "data" field inside the response data
                            // object. A missing field or a wrong shape throws, and the catch below
                            // handles it.
                            List<DetailListBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<DetailListBean>>() {
                            }.getType());
                            if (index == 1) {
                                items.clear();
                            }
                            items.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            // The empty state is chosen from the whole accumulated list, so an
                            // empty later page still keeps earlier items visible.
                            if (items.size() > 0) {
                                hideNoDataView();
                            } else {
                                showNoDataView();
                            }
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
        // Hiding the refresh layout lets the no-data view take the list's place; hideNoDataView
        // reverses this.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void showType() {
        if (typeDialog == null) {
            // The dialog is built once from typeBean's types and title, with this activity as both
            // its click listener and its type-chosen listener.
            typeDialog = new TypeDialog(this,typeBean.getTypes(),typeBean.getTitle(),this,this);
        }
        typeDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.v_header_left:
                typeDialog.dismiss();
                onLeftClicked();
                break;
        }
    }

    @Override
    public void typeChose(int position) {
        // Dialog positions are shifted down by one, so position 0 gives "-1" and position 3 gives
        // "2".
        currentType= ""+(position - 1);
        // Shows the refresh indicator, then reloads from the first page with the new type.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }
}
