/*
 * Binds the pay button of the time-borrowing screen to btnPay and clears the field on unbind so
 * the view can be released.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class BorrowTimeActivity$$ViewBinder<T extends BorrowTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
  }

  @Override
  public void unbind(T target) {
    target.btnPay = null;
  }
}
