/*
 * Binds the basic-info registration screen's five widgets (two delete-enabled text fields, the
 * avatar image, the OK text and the agreement checkbox) to the activity's fields by resource id,
 * and clears them again on unbind. Each field is filled by looking up its view and then casting it
 * to the field's declared type.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class BaseInfoActivity$$ViewBinder<T extends BaseInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the layout, and the quoted field
    // name identifies which field was missing.
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_num, "field 'edNum'");
    target.edNum = finder.castView(view, R.id.ed_num, "field 'edNum'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.cb_delegate, "field 'cbDelegate'");
    target.cbDelegate = finder.castView(view, R.id.cb_delegate, "field 'cbDelegate'");
  }

  /**
   * Nulling every bound field lets the views be released even if the activity object stays
   * referenced.
   */
  @Override
  public void unbind(T target) {
    target.edName = null;
    target.edNum = null;
    target.imgAvatar = null;
    target.tvOk = null;
    target.cbDelegate = null;
  }
}
