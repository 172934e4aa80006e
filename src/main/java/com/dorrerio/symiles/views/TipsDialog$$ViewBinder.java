/*
 * Looks up each of the seven views of a TipsDialog by resource id and stores it in the matching
 * field of the dialog, and unbind clears those fields again. bind has to run after the dialog's
 * content view is set, because findRequiredView fails when an id is absent. The quoted field name
 * passed with each id is only used to describe that failure.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * The type bound T accepts TipsDialog and its subclasses, since the fields written here are
 * declared on TipsDialog.
 */
public class TipsDialog$$ViewBinder<T extends TipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
        target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
        view = finder.findRequiredView(source, R.id.tv_sub_msg, "field 'tvSubMsg'");
        target.tvSubMsg = finder.castView(view, R.id.tv_sub_msg, "field 'tvSubMsg'");
        // vUpDown and vLeftRight are declared as plain View, so the found view is stored without a
        // cast.
        view = finder.findRequiredView(source, R.id.v_up_down, "field 'vUpDown'");
        target.vUpDown = view;
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = finder.findRequiredView(source, R.id.v_left_right, "field 'vLeftRight'");
        target.vLeftRight = view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.line_btn, "field 'lineBtn'");
        target.lineBtn = finder.castView(view, R.id.line_btn, "field 'lineBtn'");
    }

    /**
     * Nulls all seven fields. After this, any TipsDialog method that touches a view would hit a
     * null field.
     */
    @Override
    public void unbind(T target) {
        target.tvMsg = null;
        target.tvSubMsg = null;
        target.vUpDown = null;
        target.tvLeft = null;
        target.vLeftRight = null;
        target.tvRight = null;
        target.lineBtn = null;
    }
}
