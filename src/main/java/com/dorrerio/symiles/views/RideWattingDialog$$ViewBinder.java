/*
 * Binds RideWattingDialog's cancel button and tip text by id, casting each view to its field's
 * type, and sets both fields back to null on unbind.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RideWattingDialog$$ViewBinder<T extends com.dorrerio.symiles.views.RideWattingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views must exist in the source, and the quoted field name appears in the failure
    // message if one is missing.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.tvTips = null;
  }
}
