/*
 * An EditText that shows a clear icon in the right compound-drawable slot. Touches are hit-tested
 * against that slot. A tap released over the visible icon empties the field, and the touch still
 * reaches normal EditText handling.
 */
package com.dorrerio.androidframe.baselibrary.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorrerio.androidframe.baselibrary.R;

/**
 * EditText with a clear icon on the right (drawableRight, or the library's af_ic_clear); a tap on
 * the icon clears the text. Callers show the icon through setClearIconVisible.
 */
public class EditTextWithDelete extends EditText {
    /**
     * Kept even while hidden, so setClearIconVisible can put it back in the right slot.
     */
    private Drawable mClearDrawable;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the standard EditText look when no style is
        // given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right-hand compound drawable, the one set by drawableRight.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.af_ic_clear);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size here or it would draw with no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables, only swapping the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's area runs from the start of the right compound padding to the plain padding.
        // With width 500, paddingRight 10 and total right padding 60, a release at x between 440
        // and 490 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
