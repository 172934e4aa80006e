/*
 * Shared base for screens. It sets up the per-screen toolkit, inflates the layout the subclass
 * names, and gives subclasses hooks for the header and their own setup. It also closes screens in
 * groups through local broadcasts. Finish-all listening is registered in onCreate and removed in
 * onDestroy. Quit listening is only added when a screen asks for it. It also offers a reusable
 * progress dialog and a lazily found "no data" view.
 */
package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.entities.CommonEntity;
import com.dorrerio.androidframe.baselibrary.listeners.IOperationNet;

/**
 * Base of every screen. onCreate runs: mUtil, setContentView(getContentViewID()), initHeader,
 * init(savedInstanceState). Every screen closes on finishApp("finish_all"); a screen that calls
 * registerQuitBroadcast also closes on finishApp().
 */
public abstract class BaseActivity extends FragmentActivity implements IOperationNet {
    private static final String ACTION_QUIT = "quit";
    private static final String ACTION_FINISH_ALL = "finish_all";

    protected CommonEntity mUtil;
    protected View noData;
    private ProgressDialog progressDialog;
    /**
     * Two separate receiver objects, so the quit receiver can be unregistered without dropping
     * finish-all listening.
     */
    private final BroadcastReceiver finishAllReceiver = new QuitReceiver();
    private final BroadcastReceiver quitReceiver = new QuitReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and init, so subclass setup code can already use mUtil.
        mUtil = new CommonEntity(this);
        // Registered for the screen's whole life and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter(ACTION_FINISH_ALL));
        setContentView(getContentViewID());
        initHeader();
        init(savedInstanceState);
    }

    protected abstract int getContentViewID();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 标题栏, 在 init 之前调用 (BaseHeaderActivity)
     */
    protected void initHeader() {
    }

    protected <T extends View> T getView(int id) {
        // Unchecked cast: the caller's target type decides T, and a wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the closing animation after the default back handling, matching finishWithAnim.
        overridePendingTransition(R.anim.af_left_in, R.anim.af_right_out);
    }

    /**
     * 显示无任何数据布局 (R.id.layout_no_data)
     */
    protected void showNoDataView() {
        getNoDataView();
        // The layout must contain a view with id layout_no_data, or noData stays null here.
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无任何数据布局
     */
    protected void hideNoDataView() {
        getNoDataView();
        noData.setVisibility(View.GONE);
    }

    private void getNoDataView() {
        // Looked up once and cached, so repeated show/hide calls skip findViewById.
        if (noData == null) {
            noData = getView(R.id.layout_no_data);
        }
    }

    protected void registerQuitBroadcast() {
        LocalBroadcastManager.getInstance(this).registerReceiver(quitReceiver, new IntentFilter(ACTION_QUIT));
    }

    protected void unregisterQuitBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(quitReceiver);
    }

    /**
     * Closes this screen and the screens that called registerQuitBroadcast.
     */
    protected void finishApp() {
        finishApp(ACTION_QUIT);
    }

    /**
     * Closes this screen and the screens listening for action; "finish_all" closes every screen.
     */
    protected void finishApp(String action) {
        // Sent through LocalBroadcastManager, so only this app's receivers get it; this screen
        // then finishes itself whether or not it listens for the action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        finish();
    }

    @Override
    public void showToast(String msg) {
        mUtil.showToast(msg);
    }

    @Override
    public void showProgress(String msg) {
        // One dialog is created on first use and reused; a null msg gets the default text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss it with back while work goes on.
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg == null ? "处理中..." : msg);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Safe before any showProgress call, since the dialog exists only after the first one.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class QuitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
