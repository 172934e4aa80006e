/*
 * Shows an image that can be pinched or double-tapped to zoom between 1x and MAX_SCALE over its
 * fitted size, and dragged while it is zoomed. Each touch goes to both gesture detectors and then
 * to a drag handler, and all three edit one Matrix; keepInside then clamps the mapped image bounds
 * and pushes the matrix to the view. At scale 1 the view uses the remembered scale type. The first
 * zoom step rebuilds a centred fit as a matrix and switches to MATRIX, and reset switches back.
 * canScrollHorizontally lets an enclosing pager tell whether a drag should pan the image first.
 */
package com.dorrerio.symiles.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms: pinch or double-tap to zoom (up to 3x), drag to pan a zoomed image, a single tap
 * clicks. Unzoomed it shows the image with the scale type it was given.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    /** Zoom over the fitted image; 1 = not zoomed. */
    private float scale = 1f;
    /**
     * The last non-MATRIX scale type passed in, which reset restores; while it is null, FIT_CENTER
     * is used instead.
     */
    private ScaleType fitType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * The previous pointer position, so each MOVE pans by its delta from the event before it.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: a zoomed image returns to its fitted state, and an
                // unzoomed one zooms 2x around the tap.
                if (scale > 1f) {
                    reset();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only non-MATRIX types are remembered for reset; zoom and reset call super.setScaleType,
        // so their own switches never pass through this override.
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // scaleDetector is assigned in init, so a call made before init has run skips reset; after
        // that, every new image starts unzoomed.
        if (scaleDetector != null) {
            reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only while zoomed, and is skipped during a pinch so the drag and
                // the scale don't both move the matrix.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Every event is consumed, so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    /** A zoomed image can pan left (direction < 0) or right (direction > 0) while an edge is out of view. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= 1f) {
            return false;
        }
        RectF bounds = imageBounds();
        // The 1 px slack keeps float rounding from reporting an edge that keepInside has just
        // aligned as still off-screen.
        return direction < 0 ? bounds.left < -1f : bounds.right > getWidth() + 1f;
    }

    private void zoom(float factor, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        // At scale 1 the matrix is empty, so the fitted placement is rebuilt first; for example, a
        // 2000x1000 image in a 1000x1000 view gives fit 0.5 and a 250 px top offset.
        if (scale == 1f) {
            float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
            matrix.setScale(fit, fit);
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
            super.setScaleType(ScaleType.MATRIX);
        }
        // The scale is clamped to 1..MAX_SCALE, and only the ratio is posted; for example, at
        // scale 2 a factor of 2 asks for 4, is clamped to 3, and posts 1.5.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Pinching back down to 1 drops the matrix and returns to the remembered scale type.
        if (newScale == 1f) {
            reset();
            return;
        }
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        keepInside();
    }

    private void reset() {
        scale = 1f;
        matrix.reset();
        super.setScaleType(fitType != null ? fitType : ScaleType.FIT_CENTER);
    }

    /** Centres a side smaller than the view, and leaves no gap at the edges of a larger one. */
    private void keepInside() {
        RectF bounds = imageBounds();
        matrix.postTranslate(shift(bounds.left, bounds.right, getWidth()), shift(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, float size) {
        // Gives the offset to add on one axis. A side no larger than the view is centred: for
        // example, start 100, end 500 and size 1000 give 300 - 100 = 200. A larger side has any
        // gap at its start or end closed.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        // The drawable's intrinsic bounds are mapped through the matrix; with no drawable, this is
        // an empty rect at the matrix origin.
        RectF bounds = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
