/*
 * Wires the views of a ServiceBuyActivity into its fields. bind looks up each of nine view ids in
 * source through the ButterKnife finder and casts the view to the field's type, and the quoted
 * string names the field in the finder's error message. unbind clears the same nine fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ServiceBuyActivity$$ViewBinder<T extends ServiceBuyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent from source, so
        // a layout missing any of these ids stops binding at that field.
        view = finder.findRequiredView(source, R.id.ed_count, "field 'edCount'");
        target.edCount = finder.castView(view, R.id.ed_count, "field 'edCount'");
        view = finder.findRequiredView(source, R.id.tv_compute, "field 'tvCompute'");
        target.tvCompute = finder.castView(view, R.id.tv_compute, "field 'tvCompute'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
        target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
        view = finder.findRequiredView(source, R.id.tv_num_1, "field 'tvNum1'");
        target.tvNum1 = finder.castView(view, R.id.tv_num_1, "field 'tvNum1'");
        view = finder.findRequiredView(source, R.id.tv_hint_num_1, "field 'tvHintNum1'");
        target.tvHintNum1 = finder.castView(view, R.id.tv_hint_num_1, "field 'tvHintNum1'");
        view = finder.findRequiredView(source, R.id.tv_hint_num_2, "field 'tvHintNum2'");
        target.tvHintNum2 = finder.castView(view, R.id.tv_hint_num_2, "field 'tvHintNum2'");
        view = finder.findRequiredView(source, R.id.tv_num_2, "field 'tvNum2'");
        target.tvNum2 = finder.castView(view, R.id.tv_num_2, "field 'tvNum2'");
        view = finder.findRequiredView(source, R.id.tv_num_3, "field 'tvNum3'");
        target.tvNum3 = finder.castView(view, R.id.tv_num_3, "field 'tvNum3'");
    }

    /**
     * Every field set in bind is nulled here, so the activity no longer holds its views; a field
     * added to bind needs a matching line in this method.
     */
    @Override
    public void unbind(T target) {
        target.edCount = null;
        target.tvCompute = null;
        target.tvResult = null;
        target.tvPay = null;
        target.tvNum1 = null;
        target.tvHintNum1 = null;
        target.tvHintNum2 = null;
        target.tvNum2 = null;
        target.tvNum3 = null;
    }
}
