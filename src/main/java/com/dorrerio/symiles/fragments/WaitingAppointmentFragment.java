/*
 * Shows one appointment list, loaded page by page for a given type and position, and lets the user
 * open an item's details. position and type choose both the query and the adapter's display
 * settings. An item is opened for a result with its list index as request code, so a RESULT_OK
 * from the detail screen removes that row. canClick allows only one open until the fragment
 * resumes.
 */
package com.dorrerio.symiles.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseRefreshFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AppointmentDetailActivity;
import com.dorrerio.symiles.adapters.AppointmentAdapter;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

public class WaitingAppointmentFragment extends BaseRefreshFragment<AppointmentBean> implements
        AdapterView.OnItemClickListener, AppointmentAdapter.AcceptCallback {

    /**
     * Passed to the query, set as the adapter type and sent as extra to the detail screen.
     */
    private int position;
    /**
     * Passed to the query and the adapter; 1 maps to who=1 for the detail screen, and any other
     * value to 2.
     */
    private int type;
    /**
     * Guards onItemClick so only one detail screen opens per resume.
     */
    private boolean canClick = true;
    private AppointmentAdapter mAdapter;

    public WaitingAppointmentFragment() {
    }

    /**
     * position and type also go into the arguments, which the system hands back when it recreates
     * the fragment through the empty constructor; init reads them from there.
     */
    @SuppressLint("ValidFragment")
    public WaitingAppointmentFragment(int position, int type) {
        this.position = position;
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_mine_appointment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Restored from the arguments, so the values survive recreation through the empty
        // constructor, and set before super.init runs.
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        super.init(savedInstanceState);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on return from the detail screen so items can be opened again.
        canClick = true;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<AppointmentBean> getAdapter() {
        // Kept in mAdapter so loadData and onActivityResult can notify it; the adapter is built on
        // items.
        mAdapter = new AppointmentAdapter(items, getActivity());
        mAdapter.setType(position);
        mAdapter.setWho(type);
        mAdapter.setAcceptCallback(this);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // index is the page number: page 1 replaces the list and later pages append.
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/passenger/getBookList", ParamsUtils.getBookList(type, position, index),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        // The refresh indicator stops, and for page 1 only the empty view follows
                        // whether items already hold rows.
                        refreshOK();
                        if (index == 1) {
                            if (items == null || items.size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        refreshOK();
                        if (index == 1) {
                            if (items == null || items.size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        refreshOK();
                        try {
                            // Rows sit in a nested data field of the response data; a missing
                            // field or bad JSON ends in the catch and leaves items as they were.
                            List<AppointmentBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<AppointmentBean>>() {
                            }.getType());
                            if (index == 1) {
                                items.clear();
                            }
                            items.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            if (items == null || items.size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canClick) {
            canClick = false;
            Bundle data = new Bundle();
            data.putParcelable("value", items.get(position));
            data.putInt("extra", this.position);
            // type 1 gives who=1; any other type gives who=2.
            int who = 2;
            if (type == 1) {
                who = 1;
            }
            data.putInt("who", who);
            // The list index doubles as the request code, which onActivityResult uses to find the
            // row to remove.
            mUtil.startActivityForResultWithAnim(AppointmentDetailActivity.class, data, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the request code is the position of the opened item
        if (resultCode == Activity.RESULT_OK) {
            // Removes the row at that index; e.g. opening row 2 and returning RESULT_OK removes
            // items.get(2).
            items.remove(requestCode);
            mAdapter.notifyDataSetChanged();
            if (items == null || items.size() == 0) {
                showNoDataView();
            }
        }
    }

    @Override
    public void callBack(AppointmentBean item, int position) {
        // Only checks whether the list is now empty and shows the empty view; the adapter is not
        // notified here.
        if (items == null || items.size() == 0) {
            showNoDataView();
        }
    }
}
