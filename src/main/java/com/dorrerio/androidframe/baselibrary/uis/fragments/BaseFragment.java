/*
 * Base fragment that inflates a layout chosen by the subclass, hands control to the subclass's
 * init and offers shared UI helpers: typed view lookup, a no-data panel found on first use, toasts
 * and one reusable spinner dialog. The order follows the lifecycle: onCreate builds the
 * CommonEntity helper, and onCreateView then uses its inflater. mRoot and the no-data cache are
 * only valid once onCreateView has run. Subclasses supply getContentViewID and init, and every
 * helper that touches views searches under mRoot.
 */
package com.dorrerio.androidframe.baselibrary.uis.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.entities.CommonEntity;
import com.dorrerio.androidframe.baselibrary.listeners.IOperationNet;

public abstract class BaseFragment extends Fragment implements IOperationNet {
    protected View mRoot;
    protected CommonEntity mUtil;
    private View noData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtil = new CommonEntity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the XML root's layout params are not resolved against the
        // container; the returned mRoot is the view the fragment manager attaches.
        mRoot = mUtil.getInflater().inflate(getContentViewID(), null);
        // A recreated view has its own no-data layout: the one cached belongs to the old view
        noData = null;
        init(savedInstanceState);
        return mRoot;
    }

    protected abstract int getContentViewID();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * The cast is unchecked: the caller's variable type decides T, so a wrong view type fails at
     * the caller's assignment rather than here. The lookup searches only under mRoot, so it must
     * run after onCreateView.
     */
    protected final <T extends View> T getView(int id) {
        try {
            return (T) (mRoot.findViewById(id));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Inflates a new view group that is not attached to anything on every call; the caller must
     * add it to a hierarchy itself.
     */
    protected final <T extends ViewGroup> T getLayout(int layoutResId) {
        return (T) mUtil.getInflater().inflate(layoutResId, null);
    }


    /**
     * 显示无任何数据布局（如无网络、崩溃、获取数据一片空白）
     */
    protected void showNoDataView() {
        // Looks up layout_no_data once per view and caches it. The content layout must contain that
        // id, or setVisibility fails on a null view.
        getNoDataView();
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无任何数据布局
     */
    protected void hideNoDataView() {
        getNoDataView();
        noData.setVisibility(View.GONE);
    }

    /**
     * 获取无任何数据的layout
     */
    private void getNoDataView() {
        if (noData == null) {
            noData = getView(R.id.layout_no_data);
        }
    }

    public void onRestart() {
    }

    @Override
    public void showToast(String s) {
        mUtil.showToast(s);
    }

    /**
     * One dialog is kept per fragment: the first showProgress builds it, and later calls only
     * change the message and show it again.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showProgress(String msg) {
        if (progressDialog != null) {
            // A null message falls back to the default processing text, here and on first creation
            // alike.
            progressDialog.setMessage(msg == null ? "处理中..." : msg);
            progressDialog.show();
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(msg == null ? "处理中..." : msg);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
