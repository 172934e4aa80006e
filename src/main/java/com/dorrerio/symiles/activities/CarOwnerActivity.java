/*
 * Lists the owner's cars page by page in the base refresh list, with an entry to add a car, a tap
 * to open one and a long press to delete one. loadData fetches a page from findCar: page 1
 * replaces items and chooses between the list and the empty view, and later pages append. Every
 * resume after the first shows the list and refreshes it, so returning from adding or examining a
 * car reloads the data. Deleting posts the car id and, on success, drops that row locally. The
 * shared items list is what the adapter displays.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.List;

/**
 * 车主界面
 */

public class CarOwnerActivity extends BaseRefreshActivity<CarInfoBean> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private CarInfoAdapter mAdapter;
    private TipsDialog tipsDialog;
    /**
     * Cleared on the first onResume, so only later resumes trigger a reload.
     */
    private boolean isFirstIn=true;

    @Override
    protected String getTitleText() {
        return "车主";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_car_owner;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirstIn){
            refreshLayout.setVisibility(View.VISIBLE);
            // The spinner is shown before onRefresh so the reload is visible, and the list is made
            // visible in case an earlier empty result hid it.
            refreshLayout.setRefreshing(true);
            onRefresh();
        }else{
            isFirstIn=false;
        }
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        // The refresh layout is hidden together with the empty view being shown, and it is shown
        // again when that view hides, so only one of the two is on screen.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        getView(R.id.line_add_car).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_add_car:
                mUtil.startActivityWithAnim(AddCarActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isShowDivider() {
        return true;
    }

    @Override
    protected BaseItemAdapter<CarInfoBean> getAdapter() {
        // The adapter is built on the same items list that loadData and deleteCar change, so each
        // change only needs notifyDataSetChanged.
        mAdapter = new CarInfoAdapter(items,this);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // index is the page number and 1 is the first page. Both failure paths stop the spinner,
        // and only a failed first page turns to the empty view, so a failed later page keeps the
        // rows already loaded.
        NetCloud.INSTANCE.get("https://www.carshare.example/app/rest/car/findCar", ParamsUtils.addDivider(null, index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int status) {
                refreshOK();
                if (index == 1) {
                    showNoDataView();
                }
            }

            @Override
            public void onErrorResponse(int failureStatus, String message) {
                if (index == 1)
                    showNoDataView();
                refreshOK();
                showToast(message);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                try {
                    refreshOK();
                    // The car list sits under the "data" key inside the response's data object.
                    // Any exception while parsing or updating is printed; the list then shows what
                    // it holds, and a failed first page the empty view, as a failed request does.
                    List<CarInfoBean> temp = mUtil.getGson().fromJson(response.getData().getAsJsonObject().get("data"), new TypeToken<List<CarInfoBean>>() {
                    }.getType());
                    // For example, page 1 returning no cars clears the list and shows the empty
                    // view, and page 2 returning 5 cars adds them after the rows already shown.
                    if (index == 1) {
                        items.clear();
                        if (temp.size() == 0) {
                            showNoDataView();
                        } else {
                            hideNoDataView();
                        }
                    }

                    items.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    if (index == 1) showNoDataView();
                }

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The car id goes as a string under "pass_value", and "pass_object" carries the 1-based
        // row position, so the first row sends 1.
        bundle.putString("pass_value", items.get(position).getObjectId()+"");
        bundle.putInt("pass_object",position+1);
        bundle.putBoolean("isMyCar",true);
        mUtil.startActivityWithAnim(ExamineCarActivity.class,bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Captured before the dialog so its text names the car that was pressed.
        final CarInfoBean item = items.get(position);
        // One dialog is shared; its text and right-button action are reset on every long press, so
        // confirming always deletes the row last pressed.
        if (tipsDialog==null){
            tipsDialog=new TipsDialog(this,"","取消","确认",null,null);
        }
        tipsDialog.setTvMsg("删除车辆，将会同时取消此车辆对所有驾驶人的授权。确定删除："+item.getNumber()+"？ ");
        tipsDialog.setiRight(new TipsDialog.IRight() {
            @Override
            public void onRightClicked() {
                deleteCar(position);
            }
        });
        tipsDialog.show();
        // Returning true consumes the long press, so onItemClick does not also open the car.
        return true;
    }


    /**
     * 删除车辆
     */

    private void deleteCar(final int position){
        // The handler is given the activity and the "删除中..." text; the row at position is removed
        // only after the server reports success.
        NetCloud.INSTANCE.post("https://www.carshare.example/app/rest/car/deleteCar", ParamsUtils.getParamsCarId(items.get(position).getObjectId()), new MyResponseHandler<FeedBackEntity>(this, "删除中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int status) {
                showToast("删除失败");
            }

            @Override
            public void onErrorResponse(int failureStatus, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                // The server's message is shown as the toast, and the row is then removed by the
                // same index that was sent.
                showToast(response.getMessage());
                items.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
