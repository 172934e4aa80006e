/*
 * Swipe-to-refresh container that also adds a load-more footer to its child ListView and reports
 * bottom scrolls through OnLoadListener. Shortly after inflation it finds the ListView children,
 * attaches the footer with its progress bar and becomes the list's scroll listener. When scrolling
 * stops, canLoad checks that the last item is shown, that no load or refresh is running and that
 * the list is longer than the screen. It then sets isLoading and calls onLoadNext. isLoading stays
 * true until setLoading(false), and until then no further bottom load starts.
 */
package com.dorrerio.androidframe.baselibrary.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorrerio.androidframe.baselibrary.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private View footerView;
    private ListView mListView;
    /**
     * Keeps next-page requests from overlapping; loadData sets it, and only setLoading(false)
     * clears it.
     */
    private boolean isLoading = false;
    /**
     * When false, loadData still sets isLoading and shows the bar but does not call the listener.
     */
    protected boolean isAutoLoadMore = true;
    private OnLoadListener mOnLoadListener;
    private SmoothProgressBar smoothProgressBar;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canLoad() {
        return isBottom() && !isLoading && !isRefreshing()
                && haveOneScreen();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 稍后查找子ListView并为其添加加载更多的footer
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        if (childView instanceof ListView) {
                            addFooter((ListView) childView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    public void addFooter(ListView listView) {
        // The footer and its progress bar are built only on the first call and reused afterwards.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(
                    R.layout.refresh_bottom, null);
            smoothProgressBar = (SmoothProgressBar) footerView.findViewById(R.id.progressbar);
            smoothProgressBar.setSmoothProgressDrawableMirrorMode(true);
            smoothProgressBar.setSmoothProgressDrawableReversed(true);
            smoothProgressBar.setSmoothProgressDrawableInterpolator(new AccelerateDecelerateInterpolator());
            smoothProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.progress_colors));
        }
        mListView = listView;
        // Added as not selectable, so the footer is not treated as a list item that can be chosen.
        mListView.addFooterView(footerView, null, false);
        // Kept hidden until a scroll or a load shows it.
        smoothProgressBar.setVisibility(View.GONE);
        mListView.setOnScrollListener(this);
    }

    // 判断listview是否到了最低部
    private boolean isBottom() {
        // True when the last adapter position is visible and the footer's bottom equals the list
        // height, meaning the footer sits at the lower edge. Once a footer exists, the adapter the
        // ListView returns counts the footer as well.
        return mListView != null && mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == (mListView
                .getAdapter().getCount() - 1)
                && (mListView.getHeight() == footerView.getBottom());
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            setLoading(true);
            if (isAutoLoadMore)
                mOnLoadListener.onLoadNext();

        }
    }

    /**
     * Returns false for an empty list, or when the first and last positions are both visible and
     * the first row's top is at or below the list top, meaning everything fits. Three short rows
     * plus the footer on a tall screen give false, so no load-more starts.
     */
    public boolean haveOneScreen() {
        if (mListView == null || mListView.getAdapter() == null || mListView.getAdapter().getCount() <= 0) {
            return false;
        }

        if (mListView.getLastVisiblePosition() == (mListView
                .getAdapter().getCount() - 1) && mListView.getFirstVisiblePosition() == 0) {
            View firstVisibleItemView = mListView.getChildAt(0);
            if (firstVisibleItemView.getTop() >= 0) {
                return false;
            }
        }
        return true;
    }

    // 加载数据完成后,必须调用setLoading(false)将isLoading设置为false,否则不会再加载下一页
    // 这个方法必须在UI线程中执行
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (this.isLoading)
            smoothProgressBar.setVisibility(View.VISIBLE);
        else {
            // The bar is hidden only once a list with a footer and an adapter exists.
            if (mListView != null && mListView.getFooterViewsCount() > 0
                    && mListView.getAdapter() != null)
                smoothProgressBar.setVisibility(View.GONE);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.mOnLoadListener = loadListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // A drag or fling only shows the bar as a hint when the list is longer than a screen;
        // whether to load is decided once scrolling settles to idle.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                if (haveOneScreen() && mOnLoadListener != null)
                    smoothProgressBar.setVisibility(View.VISIBLE);
                break;
            case SCROLL_STATE_IDLE:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
    }

    /**
     * 上拉获取下一页数据
     */
    public interface OnLoadListener {
        void onLoadNext();
    }

}
