/*
 * Binds the car-detail screen's views to the fields of an ExamineCarActivity, or of a subclass of
 * it. bind looks up each view by its resource id inside the source and casts it into the matching
 * field, and unbind sets the same thirteen fields back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.views.GridViewWithScroll;

/**
 * Type parameter T lets one binder fill the annotated fields of ExamineCarActivity and of any
 * subclass, because those fields are inherited.
 */
public class ExamineCarActivity$$ViewBinder<T extends ExamineCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then stores it,
    // cast to the field's declared type.
    View view;
    // findRequiredView is the required form of ButterKnife's lookup, so a layout without this id
    // fails at bind time. The quoted field text is only used to name the field in that error.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
    target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
    target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
    view = finder.findRequiredView(source, R.id.tv_car_register_date, "field 'tvCarRegisterDate'");
    target.tvCarRegisterDate = finder.castView(view, R.id.tv_car_register_date, "field 'tvCarRegisterDate'");
    view = finder.findRequiredView(source, R.id.tv_car_jiaoqiangxian_num, "field 'tvCarJiaoqiangxianNum'");
    target.tvCarJiaoqiangxianNum = finder.castView(view, R.id.tv_car_jiaoqiangxian_num, "field 'tvCarJiaoqiangxianNum'");
    view = finder.findRequiredView(source, R.id.tv_car_baoxian_deadline, "field 'tvCarBaoxianDeadline'");
    target.tvCarBaoxianDeadline = finder.castView(view, R.id.tv_car_baoxian_deadline, "field 'tvCarBaoxianDeadline'");
    view = finder.findRequiredView(source, R.id.line_auth_driver, "field 'lineAuthDriver'");
    target.lineAuthDriver = finder.castView(view, R.id.line_auth_driver, "field 'lineAuthDriver'");
    view = finder.findRequiredView(source, R.id.layout_auth, "field 'layoutAuth'");
    target.layoutAuth = finder.castView(view, R.id.layout_auth, "field 'layoutAuth'");
    view = finder.findRequiredView(source, R.id.gv_about_info, "field 'gvAboutInfo'");
    target.gvAboutInfo = finder.castView(view, R.id.gv_about_info, "field 'gvAboutInfo'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.fl_bg, "field 'flBg'");
    target.flBg = finder.castView(view, R.id.fl_bg, "field 'flBg'");
  }

  /**
   * Clears exactly the fields that bind set, so the target stops holding views once it is unbound.
   */
  @Override
  public void unbind(T target) {
    target.tvStatus = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvCarNum = null;
    target.tvCarType = null;
    target.tvCarRegisterDate = null;
    target.tvCarJiaoqiangxianNum = null;
    target.tvCarBaoxianDeadline = null;
    target.lineAuthDriver = null;
    target.layoutAuth = null;
    target.gvAboutInfo = null;
    target.tvAuth = null;
    target.flBg = null;
  }
}
