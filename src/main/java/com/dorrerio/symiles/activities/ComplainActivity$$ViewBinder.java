/*
 * Looks up the four complaint-screen views by resource id in the source and stores them in the
 * matching fields of a ComplainActivity, then clears those fields again on unbind. Each lookup
 * goes through the finder's required-view call, so a missing id fails binding instead of leaving a
 * null field.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ComplainActivity$$ViewBinder<T extends ComplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_complain, "field 'lvComplain'");
    // castView converts the found view to the field's declared type, here ListView, so a view of
    // the wrong type under this id fails at bind time.
    target.lvComplain = finder.castView(view, R.id.lv_complain, "field 'lvComplain'");
    view = finder.findRequiredView(source, R.id.ed_input, "field 'edInput'");
    target.edInput = finder.castView(view, R.id.ed_input, "field 'edInput'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the activity no longer needs them.
    target.lvComplain = null;
    target.edInput = null;
    target.tvCommit = null;
    target.tvQuestion = null;
  }
}
