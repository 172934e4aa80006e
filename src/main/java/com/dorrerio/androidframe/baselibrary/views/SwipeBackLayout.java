/*
 * Wraps an Activity's window content so a drag from the left screen edge slides it right,
 * uncovering what lies behind. ViewDragHelper tracks the drag and reports each new position. The
 * layout records that offset for the scrim it draws and to keep the offset across relayouts. On
 * release, or in scrollToFinishActivity, the content settles to one side frame by frame through
 * mSettle. Once it comes to rest fully off screen, the Activity finishes with no transition.
 * attachToActivity must be called after the content view is set.
 */
package com.dorrerio.androidframe.baselibrary.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content: a drag from the left edge moves it to the right, and a
 * release past a third of the width (or a fling) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Release threshold as a fraction of width: on a 1080 px wide layout, past 324 px closes the
     * screen.
     */
    private static final float FINISH_PERCENT = 0.3f;
    /**
     * Scrim alpha is the top byte, 0x99 (153), and it fades as the content moves right.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContent;
    private boolean mEnableGesture = true;
    /**
     * The content's current left offset in pixels, 0 at rest; updated on every drag step.
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that start at the left edge are tracked.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the decor view's child into this layout, so android.R.id.content keeps its children.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is the whole window content; it is moved under this layout,
        // and this layout takes its place.
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns true when movement remains, and mSettle then drives it; the
        // finish itself happens in onViewDragStateChanged once it stops.
        if (mDragHelper.smoothSlideViewTo(mContent, getWidth(), 0))
            ViewCompat.postOnAnimation(this, mSettle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, or before attachToActivity, touches are handled as for a plain
        // FrameLayout.
        if (!mEnableGesture || mContent == null)
            return super.onInterceptTouchEvent(ev);
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture || mContent == null)
            return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        // Returns true so the layout keeps getting the move and up events of a drag it has
        // started.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // keeps the dragged offset when something relayouts during a drag
        if (mContent != null && mContentLeft != 0)
            mContent.offsetLeftAndRight(mContentLeft - mContent.getLeft());
    }

    /**
     * Moves a settling content one frame on, frame after frame.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // continueSettling(false) advances one step and returns true while the slide goes on,
            // so the runnable reposts itself until it stops.
            if (mDragHelper.continueSettling(false))
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
        }
    };

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContent && mContentLeft > 0) {
            // At half the width dragged, alpha is 153 × 0.5 = 76, so the shadow fades out as the
            // content leaves.
            int alpha = (int) ((SCRIM_COLOR >>> 24) * (1 - (float) mContentLeft / getWidth()));
            canvas.save();
            // Clipped to the strip left of the content, so only the uncovered area is darkened.
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content, and only for a pointer that began on the left edge.
            return child == mContent && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Captures the content for an edge drag even when the touch started over a child view.
            mDragHelper.captureChildView(mContent, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag when the
            // content has clickable children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width; it never moves left of its resting
            // place.
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Records the offset for the scrim and relayouts, and redraws so the scrim follows.
            mContentLeft = left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling velocity closes the screen even below the threshold; otherwise
            // the content slides back to 0.
            boolean out = xvel > 0 || mContentLeft > getWidth() * FINISH_PERCENT;
            if (mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0))
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Finishes only once motion has stopped with the content fully off screen. The
            // isFinishing check keeps a finished Activity from being finished again.
            if (state == ViewDragHelper.STATE_IDLE && mContentLeft >= getWidth() && getWidth() > 0
                    && !mActivity.isFinishing()) {
                mActivity.finish();
                // Zero animations, since the content has already slid away.
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
