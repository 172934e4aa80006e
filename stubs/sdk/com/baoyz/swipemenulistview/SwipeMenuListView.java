/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry serves: a
 * ListView whose rows carry a menu made by the SwipeMenuCreator, hidden to the right of the row. A
 * swipe to the left over a row slides the menu in (a swipe to the right, or a touch on another row,
 * slides it out); a tap on a menu item calls the OnMenuItemClickListener with the row's position and
 * the item's index, and the menu closes unless the listener returns true.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Wraps the adapter so each row is a MenuLayout: the app's view at full width, with the menu laid
 * out past its right edge and opened by scrolling the row by the items' total width. A touch on a
 * row turns into a swipe once it moves sideways past the touch slop and more than it moves
 * vertically. At up or cancel the row opens if the finger ended left of its down point; otherwise
 * the open row closes. Only one row is open, kept by position, and getView reapplies that to
 * recycled rows, which keep their first-built menu and swap in new content.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private int openPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    // the list's own press and scroll end here
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (ev.getX() < downX) {
                        openMenu(touchPosition);
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
        if (openPosition != INVALID_POSITION && touchPosition != openPosition) {
            closeMenu();
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!swiping && touchPosition != INVALID_POSITION && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
        }
        return swiping;
    }

    private void openMenu(int position) {
        closeMenu();
        MenuLayout row = rowAt(position);
        if (row != null) {
            row.setOpen(true);
            openPosition = position;
        }
    }

    private void closeMenu() {
        MenuLayout row = rowAt(openPosition);
        if (row != null) row.setOpen(false);
        openPosition = INVALID_POSITION;
    }

    private MenuLayout rowAt(int position) {
        if (position == INVALID_POSITION) return null;
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof MenuLayout ? (MenuLayout) row : null;
    }

    private void onMenuItemClick(MenuLayout row, int index) {
        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
            closeMenu();
        }
    }

    /** Wraps each row of the app's adapter in a MenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout row;
            if (convertView instanceof MenuLayout) {
                row = (MenuLayout) convertView;
                row.setContent(adapter.getView(position, row.getChildAt(0), parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) menuCreator.create(menu);
                row = new MenuLayout(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            row.setOpen(position == openPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** A row: the app's row view at full width, the menu laid out right of it; open = scrolled onto the menu. */
    private class MenuLayout extends ViewGroup {
        final SwipeMenu menu;
        int position;
        private final LinearLayout menuView;
        private int menuWidth;

        MenuLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            addView(content);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuLayout.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        void setContent(View content) {
            if (getChildAt(0) != content) {
                removeViewAt(0);
                addView(content, 0);
            }
        }

        void setOpen(boolean open) {
            scrollTo(open ? menuWidth : 0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View content = getChildAt(0);
            LayoutParams params = content.getLayoutParams();
            int contentHeight = params == null ? LayoutParams.WRAP_CONTENT : params.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentHeight));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            getChildAt(0).layout(0, 0, width, b - t);
            menuView.layout(width, 0, width + menuWidth, b - t);
        }
    }
}
