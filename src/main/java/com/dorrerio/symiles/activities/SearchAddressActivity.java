package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CommonAddressAdapter;
import com.dorrerio.symiles.utils.MUtils;

/**
 * Address search list. Results come from MUtils.getTempData keyed by the query length, not its
 * text.
 */
public class SearchAddressActivity extends BaseRefreshActivity<String> {

    @Bind(R.id.ed_search)
    EditTextWithDelete edSearch;
    private CommonAddressAdapter mAdapter;

    /**
     * The platform only calls this two-argument onCreate for activities with a persistable mode.
     * Real setup happens in init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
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
                edSearch.setClearIconVisible(s.length() > 0);
                // Every keystroke schedules its own load, and earlier ones are not cancelled. All
                // use the same 2000 ms delay, so they complete in keystroke order and the last one
                // wins.
                refreshLayout.setRefreshing(true);
                loadData(s.length());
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
    protected BaseItemAdapter<String> getAdapter() {
        mAdapter = new CommonAddressAdapter(items, this, false);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // Runs on the UI thread through the view's handler after 2000 ms, so items and the adapter
        // are only touched there.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(MUtils.getTempData(index));
                mAdapter.notifyDataSetChanged();
                refreshOK();
            }
        }, 2000);
    }
}
