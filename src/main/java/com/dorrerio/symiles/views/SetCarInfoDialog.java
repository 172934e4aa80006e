package com.dorrerio.symiles.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AddCarActivity;
import com.dorrerio.symiles.adapters.SetCarInfoAdapter;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a car from a list fetched from the server and reports the choice through
 * ChooceCarCallBack. The constructor sizes the window, binds one adapter to the shared cars list
 * and starts a quiet load. show() reloads if that list is still empty, or otherwise checks for an
 * automatic pick. A load that finds no car swaps this dialog for a tips dialog, and a single car
 * is picked after a delay through the WeakHandler. Every pick, whether by tap, OK or timer, goes
 * through callback(), which reports the car and then dismisses. dismiss() drops any pending timer.
 */
public class SetCarInfoDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, IWeakHandler, SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.btn_ok)
    TextView btnOk;
    @Bind(R.id.cars_list)
    ListView carsList;
    @Bind(R.id.srl_cars)
    SwipeRefreshLayout srlCars;
    private Context mContext;
    private List<CarInfoBean> cars;
    private SetCarInfoAdapter infoAdapter;
    private ChooceCarCallBack chooceCarCallBack;
    private CarInfoBean selectInfoBean;
    /**
     * Delivers the delayed auto-pick message (what = 0) to handleMessage on this dialog.
     */
    private WeakHandler mHandler;


    public SetCarInfoDialog(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_cars_info);
        ButterKnife.bind(this);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.8);
        // The window is 80% of the width and 60% of the height: a 1080x1920 screen gives 864x1152
        // px.
        int height = (int) (metrics.heightPixels * 0.6);
        getWindow().setLayout(width, height);
        mHandler = new WeakHandler(this);
        srlCars.setColorSchemeResources(R.color.colorAccent);
        initView();
        // The first load passes false, so it fills the list without showing the no-car tips or
        // scheduling an automatic pick.
        initData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh and OK listeners are attached on creation, while the item listener is
        // already set in initView.
        srlCars.setOnRefreshListener(this);
        btnOk.setOnClickListener(this);
    }

    private void initView() {

        cars = new ArrayList<>();
        infoAdapter = new SetCarInfoAdapter(cars, mContext);
        carsList.setAdapter(infoAdapter);
        carsList.setOnItemClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // An empty list means the first load has not filled anything yet, so a load runs again
        // with isShow true. Otherwise the loaded list is only checked for the single-car case.
        if (cars.size() == 0) {
            initData(true);
        } else {
            checkIsAutoChoose();
        }
    }

    /**
     * isShow true lets a reply with no cars open the tips dialog and lets a reply with one car
     * schedule the automatic pick. false only refills the list.
     */
    public void initData(final boolean isShow) {
        NetCloud.INSTANCE.get("https://www.rideshare.example/app/rest/car/findAvailableCars", ParamsUtils.addDivider(null, 1),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

                    @Override
                    public void onFailure(int statusCode) {
                        // A failure with only a status code closes the dialog and stops the
                        // refresh spinner.
                        dismiss();
                        srlCars.setRefreshing(false);
                    }

                    @Override
                    public void onErrorResponse(int statusCode, String content) {
                        srlCars.setRefreshing(false);
                        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void onSuccess(FeedBackEntity content) {
                        try {
                            Gson gson = new Gson();
                            // The response's data must be a JSON object whose "data" member is a
                            // list of CarInfoBean. Any other shape throws, and the exception is
                            // caught and printed below.
                            JsonObject object = content.getData().getAsJsonObject();
                            List<CarInfoBean> temp = gson.fromJson(object.get("data"), new TypeToken<List<CarInfoBean>>() {
                            }.getType());
                            srlCars.setRefreshing(false);
                            // cars is refilled, not reassigned. infoAdapter was built with this
                            // same list.
                            cars.clear();
                            cars.addAll(temp);
                            if (cars.size() > 0) {
                                // The first car is marked as selected, so OK can report a car
                                // without a tap.
                                cars.get(0).setSelect(true);
                                selectInfoBean = cars.get(0);
                            }
                            infoAdapter.notifyDataSetChanged();
                            if (isShow) {
                                if (cars.size() == 0) {
                                    // The left button starts AddCarActivity, which requires
                                    // mContext to be an Activity.
                                    TipsDialog tipsDialog = new TipsDialog(mContext, "您还没有可驾驶车辆，如果您有车可以注册成为车主", "注册", "取消", new TipsDialog.ILeft() {
                                        @Override
                                        public void onLeftClicked() {
                                            AFUtils.startActivityWithAnim((Activity) mContext, null, AddCarActivity.class);
                                        }

                                    }, null);
                                    // onNoCar fires when the tips dialog closes, whichever way it
                                    // is closed.
                                    tipsDialog.setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (chooceCarCallBack != null) {
                                                chooceCarCallBack.onNoCar();
                                            }
                                        }
                                    });
                                    tipsDialog.show();
                                    // This dialog closes as the tips dialog opens.
                                    dismiss();
                                }
                                // When the list is empty, this call does nothing, because it only
                                // acts on exactly one car.
                                checkIsAutoChoose();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });
    }

    private void checkIsAutoChoose() {
        // A single car is picked automatically after 2000 ms. A tap or the dialog's dismiss (OK,
        // back, any pick) cancels it first.
        if (cars.size() == 1) {
            cars.get(0).setSelect(true);
            selectInfoBean = cars.get(0);
            // Each call queues another message. dismiss() removes all of them, because they share
            // what = 0.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    public void setChooceCarCallBack(ChooceCarCallBack chooceCarCallBack) {
        this.chooceCarCallBack = chooceCarCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // OK does nothing while nothing is selected, for example when no car loaded.
                if (null != selectInfoBean) {
                    callback();
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Tapping an unselected car moves the mark to it and clears the previous one. Tapping the
        // marked car leaves the marks unchanged.
        if (!cars.get(position).isSelect()) {
            cars.get(position).setSelect(true);
            if (selectInfoBean != null) {
                selectInfoBean.setSelect(false);
            }
            infoAdapter.notifyDataSetChanged();
        }
        // A tap cancels the pending automatic pick and reports the tapped car at once.
        mHandler.removeMessages(0);
        selectInfoBean = cars.get(position);
        callback();
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs when the 2000 ms timer set in checkIsAutoChoose fires, and reports the car it
        // selected.
        callback();
    }

    /**
     * Reports selectInfoBean to the callback, if one is set, and always dismisses.
     */
    private void callback() {

        if (chooceCarCallBack != null) {
            chooceCarCallBack.onChooceCar(selectInfoBean);
        }
        dismiss();
    }


    public interface ChooceCarCallBack {

        //选中某辆车
        public void onChooceCar(CarInfoBean carInfoBean);

        //没车
        public void onNoCar();


    }

    @Override
    public void onRefresh() {
        // A pull to refresh uses isShow true, so it can also open the tips dialog or schedule an
        // automatic pick.
        initData(true);
    }

    @Override
    public void dismiss() {
        // The pending auto-pick message is removed before closing, so it cannot report a car after
        // the dialog is gone.
        mHandler.removeMessages(0);
        super.dismiss();
    }

    /**
     * Returns the last selected car, or null if no car has been loaded.
     */
    public CarInfoBean getSelectInfoBean() {
        return selectInfoBean;
    }
}
