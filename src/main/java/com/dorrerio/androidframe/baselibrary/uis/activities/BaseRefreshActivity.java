/*
 * Base screen for a paged list with pull-to-refresh and load-more. onCreate first runs
 * initRefresh, which finds the list and refresh views by id and registers this activity as both
 * listeners. It then runs initData, which sets the subclass adapter and starts loading page 1. The
 * page counter is shared: onRefresh resets it to 1 and onLoadNext advances it. Each path calls the
 * subclass loadData, which should call refreshOK when done.
 */
package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshActivity<T> extends BaseSwipeBackActivity implements RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    protected RefreshLayout refreshLayout;
    protected ListView mListView;
    /**
     * One-based page number of the last requested page; after two load-more events it is 3.
     */
    protected int index = 1;

    protected List<T> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters because initData uses mListView and refreshLayout, which initRefresh looks
        // up.
        initRefresh();
        initData();
    }

    protected void initRefresh() {
        mListView = getView(R.id.mListView);
        refreshLayout = getView(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Subclasses that return false from isShowDivider get a list with no row dividers.
        if(!isShowDivider()){
            setNullDivider();
        }
    }

    protected void initData() {
        items = new ArrayList<>();
        mListView.setAdapter(getAdapter());
        // Posting queues the first load on the view's message queue, so the spinner is turned on
        // after onCreate returns rather than during it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData(index);
            }
        });
    }

    protected abstract BaseItemAdapter<T> getAdapter();

    protected abstract void loadData(int index);

    protected abstract boolean isShowDivider();

    public void setNullDivider() {
        mListView.setDivider(null);
    }

    @Override
    public void onLoadNext() {
        // Pre-increment, so index 1 requests page 2 and stores 2.
        loadData(++index);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, whatever page load-more reached.
        index = 1;
        loadData(index);
    }

    /**
     * Turns off both the pull spinner and the load-more indicator; subclasses call this after
     * loadData finishes.
     */
    protected void refreshOK() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
