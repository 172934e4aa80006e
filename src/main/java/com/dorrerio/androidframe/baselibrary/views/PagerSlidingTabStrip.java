/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. setViewPager builds one
 * TextView tab per adapter page title, and tapping a tab selects that page. The pager's scroll
 * callbacks update the current position and offset. onDraw uses them to slide the indicator
 * between tabs, and the strip scrolls to keep the active tab in view. Style setters restyle the
 * existing tabs; setTabAddWay rebuilds them. All page events are passed on to an optional outside
 * listener.
 */
package com.dorrerio.androidframe.baselibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.R;

/**
 * One tab per page title of a ViewPager, with an indicator under the current one; a tap on a tab
 * shows its page. Page changes reach the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * ITEM_MATCH: the tabs share the width equally; ITEM_WRAP: each tab as wide as its title.
     */
    public enum TabAddWay {
        ITEM_MATCH, ITEM_WRAP
    }

    /**
     * The only child of this scroll view; holds the tab TextViews in page order, so child index
     * equals page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabAddWay tabAddWay = TabAddWay.ITEM_WRAP;
    /**
     * currentPosition and currentPositionOffset are set by the pager listener and read by onDraw
     * to place the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorHeight;
    private int tabPadding;
    /**
     * An ARGB colour value, not a resource id; setTextColor resolves a resource into this.
     */
    private int textColor = 0xFF666666;
    private int textSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, which ITEM_MATCH weights
        // need to share the space.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults converted to pixels once: 2dp indicator height, 16dp side padding per tab, 14sp
        // text size.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setTabAddWay(TabAddWay tabAddWay) {
        this.tabAddWay = tabAddWay;
        // Rebuilds the tabs because layout params are chosen only in addTab.
        notifyDataSetChanged();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), resId));
        invalidate();
    }

    /**
     * @param resId a colour resource id
     */
    public void setTextColor(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * @param px text size in pixels
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * The pager's adapter must be set.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The strip's own listener, added to the pager; outside code gets page events through
        // setOnPageChangeListener.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Does nothing until a pager with an adapter is set, so setTabAddWay may be called before
        // setViewPager.
        if (pager == null || pager.getAdapter() == null)
            return;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // addTab sets no colour or size, so the styles are applied to the whole new set
        // afterwards.
        updateTabStyles();
        // Syncs the indicator with the pager's current page after a rebuild.
        currentPosition = pager.getCurrentItem();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab selects its own page.
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 splits the width equally; wrap content sizes each tab to its
        // title.
        tabsContainer.addView(tab, tabAddWay == TabAddWay.ITEM_MATCH
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0)
            return;
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Moves linearly toward the next tab. With the current tab at 0–200, the next at
            // 200–350 and offset 0.25, the indicator spans 50 to 237.5.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // Drawn along the bottom edge, indicatorHeight pixels tall, after the children so it sits
        // on top.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null)
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - tabPadding, 0);
            // Redraws on every scroll step so the indicator follows the swipe.
            invalidate();
            if (delegatePageListener != null)
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null)
                delegatePageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null)
                delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}
