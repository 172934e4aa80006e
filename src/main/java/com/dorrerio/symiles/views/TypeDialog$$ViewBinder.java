/*
 * Finds TypeDialog's grid and header title in its content view by id, casts each to its field
 * type, and stores it; unbind clears both fields.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TypeDialog$$ViewBinder<T extends TypeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_type, "field 'gvType'");
        target.gvType = finder.castView(view, R.id.gv_type, "field 'gvType'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'");
    }

    /**
     * After this, gvType and tvHeaderTitle are null, so the dialog's onCreate or grid handling
     * would fail on them.
     */
    @Override
    public void unbind(T target) {
        target.gvType = null;
        target.tvHeaderTitle = null;
    }
}
