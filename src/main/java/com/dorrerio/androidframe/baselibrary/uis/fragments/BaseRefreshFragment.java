/*
 * Paged list fragment: init finds the RefreshLayout and ListView by fixed ids, installs the
 * subclass adapter and starts loading page 1 once the layout has been posted. Pull-down resets to
 * page 1 and a bottom scroll asks for the next page, both through the subclass's loadData. The
 * subclass must call refreshOK when a load ends, so both indicators stop and RefreshLayout accepts
 * another bottom load. items starts empty here, and filling it is left to the subclass and
 * adapter.
 */
package com.dorrerio.androidframe.baselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<T> extends BaseFragment
        implements RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    protected List<T> items;
    protected BaseItemAdapter<T> mAdapter;
    protected ListView mListView;
    /**
     * 1-based number of the page last requested; after the first load and two bottom loads it is
     * 3.
     */
    protected int index = 1;
    protected RefreshLayout refreshLayout;

    @Override
    protected void init(Bundle savedInstanceState) {
        initRefresh();
        initData();
    }

    private void initRefresh() {
        // The content layout must contain both the mListView and refresh_layout ids; this fragment
        // registers itself for both pull-down and load-more events.
        mListView = getView(R.id.mListView);
        refreshLayout = getView(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        if (!isShowDivider()) {
            setNullDivider();
        }
    }

    private void initData() {
        items = new ArrayList<>();
        // A recreated view starts its fresh list from the first page again
        index = 1;
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        // Posted so that setRefreshing runs once the layout is attached, which shows the spinner
        // during the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData(index);
            }
        });
    }

    public void setNullDivider() {
        mListView.setDivider(null);
    }

    @Override
    public void onLoadNext() {
        // Pre-increments, so from page 1 this call requests page 2 and index already holds 2 while
        // loading.
        loadData(++index);
    }

    @Override
    public void onRefresh() {
        // Resets the counter so a pull-down loads from the start; whether old items are replaced
        // is up to loadData.
        index = 1;
        loadData(index);
    }

    /**
     * Clears both indicators; setLoading(false) is also what lets RefreshLayout start another
     * bottom load.
     */
    protected void refreshOK() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }


    protected abstract BaseItemAdapter<T> getAdapter();

    /**
     * 加载数据
     *
     * @param index 数据页码
     */
    protected abstract void loadData(int index);

    /**
     * 是否显示列表分割线
     */
    protected abstract boolean isShowDivider();
}
