/*
 * Binds TimeChooseDialog's hour wheel, minute wheel and confirm text by id, casting each required
 * view to its field's type. unbind sets all three fields back to null, so the dialog must not
 * touch them afterwards.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TimeChooseDialog$$ViewBinder<T extends com.dorrerio.symiles.views.TimeChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the failure message if a view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.lv_hour, "field 'lvHour'");
    target.lvHour = finder.castView(view, R.id.lv_hour, "field 'lvHour'");
    view = finder.findRequiredView(source, R.id.lv_minute, "field 'lvMinute'");
    target.lvMinute = finder.castView(view, R.id.lv_minute, "field 'lvMinute'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
    target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
  }

  @Override public void unbind(T target) {
    target.lvHour = null;
    target.lvMinute = null;
    target.tvEnsure = null;
  }
}
