/*
 * Binds and releases the eleven TextView fields of PublishDemandActivity. bind looks up each field
 * by its resource id in source through the ButterKnife Finder and casts it into the field, and
 * unbind sets the same fields back to null. ButterKnife.bind in the activity's init leads to this
 * class, so the fields can be used only after that call.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PublishDemandActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.PublishDemandActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when an id is absent from the layout, and the quoted field text
        // names the field in that failure. castView then converts the found view to the field's
        // TextView type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tvInfoTime'");
        target.tvInfoTime = finder.castView(view, R.id.tv_info_time, "field 'tvInfoTime'");
        view = finder.findRequiredView(source, R.id.tv_info_time_type1, "field 'tvTimeType1'");
        target.tvTimeType1 = finder.castView(view, R.id.tv_info_time_type1, "field 'tvTimeType1'");
        view = finder.findRequiredView(source, R.id.tv_info_time_type2, "field 'tvTimeType2'");
        target.tvTimeType2 = finder.castView(view, R.id.tv_info_time_type2, "field 'tvTimeType2'");
        view = finder.findRequiredView(source, R.id.tv_info_time_type3, "field 'tvTimeType3'");
        target.tvTimeType3 = finder.castView(view, R.id.tv_info_time_type3, "field 'tvTimeType3'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
        target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
        target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
        target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
        view = finder.findRequiredView(source, R.id.tv_car, "field 'tvCar'");
        target.tvCar = finder.castView(view, R.id.tv_car, "field 'tvCar'");
        view = finder.findRequiredView(source, R.id.tv_count_hint, "field 'tvCountHint'");
        target.tvCountHint = finder.castView(view, R.id.tv_count_hint, "field 'tvCountHint'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field drops the activity's references to its views. This list must match
        // the fields set in bind, so a field added to one needs adding to the other.
        target.tvInfoTime = null;
        target.tvTimeType1 = null;
        target.tvTimeType2 = null;
        target.tvTimeType3 = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.tvCount = null;
        target.tvEnsure = null;
        target.tvCar = null;
        target.tvCountHint = null;
        target.tvTips = null;
    }
}
