/*
 * Live place search: each edit of the search box reruns loadData, which asks AMap's input tips for
 * the trimmed text in the current city, and onGetInputtips rebuilds the shared items list from the
 * answer. The base refresh activity supplies the list view, the refresh spinner and items.
 * getAdapter wraps that same items list, so notifyDataSetChanged shows the new rows. Tapping a row
 * posts it to the server as a saved address and closes the screen on success.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CommonAddressAdapter;
import com.dorrerio.symiles.model.CommonAddress;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search list: the places AMap's input tips find for the typed text. Tapping one saves it
 * as a common address and goes back.
 */
public class SearchAddressActivity extends BaseRefreshActivity<CommonAddress> implements Inputtips.InputtipsListener, AdapterView.OnItemClickListener {

    /**
     * Bound in init; the text watcher and loadData both read it.
     */
    @Bind(R.id.ed_search)
    EditTextWithDelete edSearch;
    /**
     * Kept from getAdapter so onGetInputtips can tell the list that its items changed.
     */
    private CommonAddressAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only forwards to the superclass.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row taps go to onItemClick, which reads items at the tapped position.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text.
                edSearch.setClearIconVisible(s.length() > 0);
                // Every keystroke asks for its own tips, and earlier ones are not cancelled. They
                // answer in keystroke order, so the last one wins.
                refreshLayout.setRefreshing(true);
                loadData(1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<CommonAddress> getAdapter() {
        // The adapter is given items itself, so what onGetInputtips clears and refills is what it
        // displays.
        mAdapter = new CommonAddressAdapter(items, this, false);
        return mAdapter;
    }

    /**
     * Tips come as one list, so every page asks for all of them again. Empty text finds nothing.
     */
    @Override
    protected void loadData(final int index) {
        String text = edSearch.getText().toString().trim();
        if (text.isEmpty()) {
            // Passing an empty list with code 0 through the normal handler clears the rows and
            // stops the spinner.
            onGetInputtips(new ArrayList<Tip>(), 0);
            return;
        }
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        // The city code comes from the last location fix, and a fixed code is used when there is
        // none.
        Inputtips inputTips = new Inputtips(this, new InputtipsQuery(text, location != null ? location.getCityCode() : "028"));
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * As in SelectAddressActivity, only code 0 updates the list and tips without a point are
     * dropped; the district is the place.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        if (code == 0) {
            // Rows are replaced, not appended, whatever page index loadData was called with.
            items.clear();
            for (Tip tip : list) {
                if (tip.getPoint() != null) {
                    items.add(new CommonAddress(tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // This runs for every code, so a failed lookup still ends the refresh but keeps the old
        // rows.
        refreshOK();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonAddress address = items.get(position);
        // The tip name is sent as the sub-name and the district as the address.
        NetCloud.INSTANCE.post(InterfaceUtils.SAVEACCOUNTADDRESS, ParamsUtils.getSaveAddress(address.getAddressSubName(), address.getAddress(),
                address.getLatitude(), address.getLongitude()), new MyResponseHandler<FeedBackEntity>(this, "保存中...", new FeedBackEntity()) {
            // On failure or an error message the screen stays open, so another row can be tried.
            @Override
            public void onFailure(int status) {
                showToast("保存失败");
            }

            @Override
            public void onErrorResponse(int failureStatus, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                // Only a successful save closes the screen.
                finish();
            }
        });
    }
}
