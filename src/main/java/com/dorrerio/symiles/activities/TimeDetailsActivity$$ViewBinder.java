/*
 * Binds the ListView of a TimeDetailsActivity to timeDetailsList through the ButterKnife finder,
 * which fails if the id is absent. unbind clears that field so the activity stops holding the
 * view.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TimeDetailsActivity$$ViewBinder<T extends TimeDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time_details_list, "field 'timeDetailsList'");
        target.timeDetailsList = finder.castView(view, R.id.time_details_list, "field 'timeDetailsList'");
    }

    @Override
    public void unbind(T target) {
        target.timeDetailsList = null;
    }
}
