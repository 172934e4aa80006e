/*
 * Driver screen that switches between a not-certified layout and a certified layout using the
 * stored user bean. For certified users it loads a paged list of available cars. The not-certified
 * layout leads to uploading documents, the info button opens the document details, and tapping a
 * car opens ExamineCarActivity for that car. Each resume after the first reloads through
 * onRefresh, so returning from those screens re-checks certification and refreshes the car list.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CarInfoAdapter;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import java.util.List;

/**
 * 司机界面
 * */
public class DriverActivity extends BaseRefreshActivity<CarInfoBean> implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * 判断是否是第一次进入
     * */
    private boolean isFirstIn = true;
    /**
     * 没有进行司机认证界面
     * */
    @Bind(R.id.layout_no_driver)
    View vNotDriver;

    /**
     *  进行过司机认证的界面
     * */
    @Bind(R.id.layout_driver)
    View vDriver;
    /**
     * Points to the live instance from onCreate until onDestroy, and is null at other times.
     */
    public static DriverActivity INSTANCE;
    private CarInfoAdapter mAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE=this;
        // mListView is available only after super.onCreate has run, so the listener is attached
        // here rather than before it.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        INSTANCE=null;
    }

    @Override
    protected void init( Bundle savedInstanceState) {
        ButterKnife.bind(this);
        getView(R.id.line_upload_info).setOnClickListener(this);
        getView(R.id.tv_driver_info).setOnClickListener(this);
        isDriver();
    }

    /**
     * 是否是司机认证过的
     * */
    private boolean isDriver(){
        // The user bean is re-read on every call, so a certification saved while another screen
        // was open shows up on the next check.
        UserBean userBean = SharePreferencesUtils.getUserBean();
        if(userBean != null && userBean.isDriver()){
            vNotDriver.setVisibility(View.GONE);
            vDriver.setVisibility(View.VISIBLE);
            return true;
        }else{
            vNotDriver.setVisibility(View.VISIBLE);
            vDriver.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    protected String getTitleText() {
        return "驾驶人";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_upload_info://上传证件信息
                mUtil.startActivityWithAnim(DrivingLicenseActivity.class);
                break;
            case R.id.tv_driver_info://进入证件信息
                mUtil.startActivityWithAnim(DriverInfoActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag; every later resume refreshes.
        if(!isFirstIn){
            onRefresh();
        }else {isFirstIn = false;}
    }



    @Override
    protected boolean isShowDivider() {
        return true;
    }

    @Override
    protected BaseItemAdapter<CarInfoBean> getAdapter() {
        mAdapter = new CarInfoAdapter(items,this);
        // Cars in this list are shown without a delete option.
        mAdapter.setIsShowDelete(false);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // Only certified users trigger a request; otherwise loadData only switches to the
        // not-certified layout.
        if (isDriver()){
            NetCloud.INSTANCE.get("https://www.carpool.example/api/rest/car/findAvailableCars",
                    ParamsUtils.addDivider(null,index),new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                @Override
                public void onFailure(int statusCode) {
                    refreshOK();
                    if (index == 1) {
                        showNoDataView();
                    }
                }

                @Override
                public void onErrorResponse(int statusCode, String message) {
                    if (index == 1) {
                        showNoDataView();
                    }
                    refreshOK();
                }

                @Override
                public void onSuccess(FeedBackEntity bean) {
                    try {
                        refreshOK();
                        List<CarInfoBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<CarInfoBean>>() {
                        }.getType());
                        // On page 1 the empty state is decided from that page alone; later pages
                        // only append and leave the current view as it is.
                        if (index == 1) {
                            items.clear();
                            if (temp.size() == 0) {
                                showNoDataView();
                            }else {
                                hideNoDataView();
                            }
                        }
                        items.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // ExamineCarActivity receives the car's object id as a string, its 1-based list position
        // (item 0 is sent as 1), and false under "extra".
        bundle.putString("pass_value",""+items.get(i).getObjectId());
        bundle.putInt("pass_object",i+1);
        bundle.putBoolean("extra",false);
        mUtil.startActivityWithAnim(ExamineCarActivity.class,bundle);
    }
}
