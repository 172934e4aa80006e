/*
 * Loads one category of driving appointments page by page into a refreshable list and opens a
 * detail screen for a tapped row. The base class drives paging by calling loadData with a page
 * index, and getAdapter wires the shared items list to an adapter that knows the category. The row
 * index doubles as the request code for the detail screen, so a successful result can remove
 * exactly that row. Every network outcome calls refreshOK first and then decides whether the
 * empty-data view shows.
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
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseRefreshFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.DrivingServiceDetailActivity;
import com.dorrerio.symiles.adapters.DrivingServiceAdapter;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

public class DrivingServiceFragment extends BaseRefreshFragment<AppointmentBean> implements AdapterView.OnItemClickListener{

    /**
     * Category index chosen by the caller; it sets the adapter type, goes into the list request,
     * and is passed to the detail screen as "extra".
     */
    private int position;
    /**
     * Kept so network callbacks and activity results can notify the same adapter the base class
     * was given.
     */
    private DrivingServiceAdapter mAdapter;

    public DrivingServiceFragment() {
    }
    /**
     * The system recreates fragments through the empty constructor, so position keeps its value
     * only while this instance lives.
     */
    @SuppressLint("ValidFragment")
    public DrivingServiceFragment(int position) {
        this.position = position;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_self_send;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The base class must create mListView in super.init before the listener can be attached.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected BaseItemAdapter<AppointmentBean> getAdapter() {
        // Wraps the base class's items list itself, so later changes to items show after
        // notifyDataSetChanged.
        mAdapter = new DrivingServiceAdapter(items,getActivity());
        mAdapter.setType(position);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
       // index is the page number: page 1 replaces the list and later pages append, and the
       // request parameters combine the category with that page.
       NetCloud.INSTANCE.get("https://www.app-server.example/app/rest/driving/getDrivingList", ParamsUtils.getDriverList(position,index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
           @Override
           public void onFailure(int code) {
               refreshOK();
               // Only a failed first page updates the empty view; a failed later page leaves the
               // rows already shown.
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
                   // The rows sit under a nested "data" key inside the response data; a missing
                   // key or bad JSON lands in the catch and leaves items unchanged.
                   List<AppointmentBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<AppointmentBean>>() {
                   }.getType());
                   // A first-page load drops old rows so a pull-to-refresh does not duplicate
                   // them.
                   if (index == 1)
                       items.clear();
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
        Bundle data=new Bundle();
        data.putParcelable("value",items.get(position));
        data.putInt("extra",this.position);
        // The row index is the request code, so tapping row 3 makes onActivityResult receive
        // requestCode 3.
        mUtil.startActivityForResultWithAnim(DrivingServiceDetailActivity.class,data,position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==Activity.RESULT_OK){
            // Removes by index because requestCode is an int, so the row that was opened
            // disappears once the detail screen reports RESULT_OK.
            items.remove(requestCode);
            mAdapter.notifyDataSetChanged();
            if (items==null||items.size()==0)
                showNoDataView();
        }
    }


}
