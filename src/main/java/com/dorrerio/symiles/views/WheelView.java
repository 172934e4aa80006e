/*
 * A vertical picker built from a ScrollView over one column of equal-height TextView rows: offset
 * blank rows, then the items, then offset blank rows again, with the view itself exactly
 * 2*offset+1 rows tall. A scroll position y puts item y/rowHeight in the middle row. After a touch
 * ends, settleCheck polls until the scrolling stops, snaps to the nearest row, recolours it and
 * reports it to the listener; setSeletion moves the wheel without reporting. setItems and
 * setOffset rebuild the column and re-apply the selected colour.
 */
package com.dorrerio.symiles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.symiles.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滚轮选择器。offset 行空白在上下，中间一行是选中项；滚动停下后对齐到最近的一行并回调。
 */
public class WheelView extends ScrollView {
    private static final int ROW_DP = 40;

    private final LinearLayout column;
    /**
     * ROW_DP converted to pixels; every row's height and the mapping between scroll position and
     * index use it.
     */
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Checks every 50 ms whether the scrolling stopped; then snaps to the nearest row.
     */
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // The wheel is still moving, as in a fling, so the position is recorded and checked
            // again 50 ms later.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Picks the nearest row; for example, scrollY 130 with rowHeight 100 rounds to 1 and
            // snaps to 100.
            int index = Math.round((float) getScrollY() / rowHeight);
            index = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, index * rowHeight);
            select(index);
            // items.get needs at least one item, so an empty wheel snaps without reporting
            // anything.
            if (onWheelViewListener != null && !items.isEmpty()) {
                onWheelViewListener.onSelected(index, items.get(index));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rowHeight = ScreenUtil.dp2px(ROW_DP);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /**
     * Rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        fillColumn();
    }

    public void setItems(List<String> items) {
        // The list is copied so the caller can keep changing its own; the selection restarts at
        // the first item.
        this.items = new ArrayList<>(items);
        selectedIndex = 0;
        fillColumn();
    }

    /**
     * Moves the wheel to the item at index without calling the listener.
     */
    public void setSeletion(final int index) {
        select(index);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * rowHeight);
                // lastScrollY is synced after the jump, so a pending settleCheck sees no motion.
                lastScrollY = getScrollY();
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void fillColumn() {
        column.removeAllViews();
        for (int i = 0; i < offset; i++) {
            column.addView(newRow(""));
        }
        for (String item : items) {
            column.addView(newRow(item));
        }
        for (int i = 0; i < offset; i++) {
            column.addView(newRow(""));
        }
        // Re-applies the colours to the new rows; the selected item is child selectedIndex +
        // offset.
        select(selectedIndex);
        requestLayout();
    }

    private TextView newRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(18);
        row.setText(text);
        return row;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index + offset ? R.color.black_primary : R.color.black_hint));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 2*offset+1 rows; for example, offset 1 with 40 dp rows
        // gives 120 dp, with the selection in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // -1 differs from the resting scrollY, so the first check counts as motion and polls
            // again; any earlier pending check is removed, so only one runs.
            lastScrollY = -1;
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
