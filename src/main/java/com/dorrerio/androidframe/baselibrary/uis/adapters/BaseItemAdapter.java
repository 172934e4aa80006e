/*
 * ListView adapter over a list of T. Each row is passed to an abstract getView with its item
 * already looked up. It also implements IOperationNet, so row code can show toasts and a progress
 * dialog. Both go through a CommonEntity built from the context. The dialog is created on first
 * use and reused after that.
 */
package com.dorrerio.androidframe.baselibrary.uis.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrerio.androidframe.baselibrary.entities.CommonEntity;
import com.dorrerio.androidframe.baselibrary.listeners.IOperationNet;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter implements IOperationNet {
    protected List<T> items;
    protected CommonEntity mUtil;

    public BaseItemAdapter(List<T> items, Context context) {
        // A null list becomes an empty one; a non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
        // The context must be an Activity; any other Context fails this cast.
        mUtil = new CommonEntity((Activity) context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, items.get(position), convertView);
    }

    public abstract View getView(int position, T t, View convertView);

    @Override
    public void showToast(String message) {
        mUtil.showToast(message);
    }

    private ProgressDialog progressDialog;

    @Override
    public void showProgress(String message) {
        // Later calls reuse the same dialog and update its text; a null message falls back to the
        // default text.
        if (progressDialog != null) {
            progressDialog.setMessage(message == null ? "处理中..." : message);
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(mUtil.mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message == null ? "处理中..." : message);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void removeItem(T t) {
        // Removes the first equal element only; the list view updates only after
        // notifyDataSetChanged is called.
        items.remove(t);
    }
}
