/*
 * Binds a FeedBackActivity's three view fields to views found by resource id in the source, and
 * clears them again on unbind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids makes binding fail with
        // the quoted field description.
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
        target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
        view = finder.findRequiredView(source, R.id.ed_input, "field 'edInput'");
        target.edInput = finder.castView(view, R.id.ed_input, "field 'edInput'");
        view = finder.findRequiredView(source, R.id.gv_feedback, "field 'gvFeedback'");
        target.gvFeedback = finder.castView(view, R.id.gv_feedback, "field 'gvFeedback'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the target drop its view references after unbinding.
        target.tvCommit = null;
        target.edInput = null;
        target.gvFeedback = null;
    }
}
