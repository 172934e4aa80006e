/*
 * Binds the ListView with id mile_details_list into MileDetailsActivity.mileDetailsList and clears
 * that field again in unbind; the quoted name appears in the error if the view is absent.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class MileDetailsActivity$$ViewBinder<T extends MileDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mile_details_list, "field 'mileDetailsList'");
        target.mileDetailsList = finder.castView(view, R.id.mile_details_list, "field 'mileDetailsList'");
    }

    @Override
    public void unbind(T target) {
        target.mileDetailsList = null;
    }
}
