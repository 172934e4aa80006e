/*
 * Copies four views from an inflated layout into the package-visible fields of a
 * NotRecommendFragment. bind finds each view by its id and casts it to the field's type, and
 * unbind sets the same fields back to null so the fragment no longer holds the views.
 */
package com.dorrerio.symiles.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class NotRecommendFragment$$ViewBinder<T extends com.dorrerio.symiles.fragments.NotRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is missing, so each of
    // these views has to exist in the layout.
    view = finder.findRequiredView(source, R.id.lv_not_recommend, "field 'lvNotRecommend'");
    target.lvNotRecommend = finder.castView(view, R.id.lv_not_recommend, "field 'lvNotRecommend'");
    view = finder.findRequiredView(source, R.id.tv_checked_num, "field 'tvCheckedNum'");
    target.tvCheckedNum = finder.castView(view, R.id.tv_checked_num, "field 'tvCheckedNum'");
    view = finder.findRequiredView(source, R.id.cb_all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.cb_all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields after the view is torn down keeps the fragment from holding on to the
    // old views.
    target.lvNotRecommend = null;
    target.tvCheckedNum = null;
    target.allCheck = null;
    target.edSearch = null;
  }
}
