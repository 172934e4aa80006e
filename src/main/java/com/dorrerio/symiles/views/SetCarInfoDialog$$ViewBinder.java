/*
 * Binds SetCarInfoDialog's OK button, car list and pull-to-refresh layout by id. Each view must
 * exist in the source and is cast to its field's type, and the quoted name appears in the failure
 * message when either step fails. unbind sets all three fields back to null.
 */
package com.dorrerio.symiles.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class SetCarInfoDialog$$ViewBinder<T extends com.dorrerio.symiles.views.SetCarInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The fields are bound in declaration order: button, list, then refresh layout.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.cars_list, "field 'carsList'");
    target.carsList = finder.castView(view, R.id.cars_list, "field 'carsList'");
    view = finder.findRequiredView(source, R.id.srl_cars, "field 'srlCars'");
    target.srlCars = finder.castView(view, R.id.srl_cars, "field 'srlCars'");
  }

  @Override public void unbind(T target) {
    target.btnOk = null;
    target.carsList = null;
    target.srlCars = null;
  }
}
