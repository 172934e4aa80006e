/*
 * Connects ChoosePersonsDialog's confirm button, title text and count layout to its content. bind
 * finds, casts and stores each of the three views, and unbind nulls them. The dialog runs this
 * binding from onCreate, so these fields stay null until then.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ChoosePersonsDialog$$ViewBinder<T extends com.dorrerio.symiles.views.ChoosePersonsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    // The layout_choose view is cast to ChoosePersonLayout, so the dialog's layout must declare
    // that custom view under this id.
    view = finder.findRequiredView(source, R.id.layout_choose, "field 'choocePersonLayout'");
    target.choocePersonLayout = finder.castView(view, R.id.layout_choose, "field 'choocePersonLayout'");
  }

  @Override
  public void unbind(T target) {
    target.btnOk = null;
    target.textTitle = null;
    target.choocePersonLayout = null;
  }

}
