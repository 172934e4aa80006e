/*
 * Looks up the five views of the balance recharge layout by resource id and stores each one into
 * the matching field of the activity, then clears those fields again on unbind. Each lookup goes
 * through findRequiredView, so a missing id fails at bind time with the quoted field name in the
 * message, and castView then gives the view the field's declared type.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class BalanceRechargeActivity$$ViewBinder<T extends BalanceRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_count, "field 'edCount'");
    target.edCount = finder.castView(view, R.id.ed_count, "field 'edCount'");
    view = finder.findRequiredView(source, R.id.line_wechat_pay, "field 'lineWechatPay'");
    target.lineWechatPay = finder.castView(view, R.id.line_wechat_pay, "field 'lineWechatPay'");
    view = finder.findRequiredView(source, R.id.line_zhi_pay, "field 'lineZhiPay'");
    target.lineZhiPay = finder.castView(view, R.id.line_zhi_pay, "field 'lineZhiPay'");
    view = finder.findRequiredView(source, R.id.tv_wechat_pay, "field 'tvWechatPay'");
    target.tvWechatPay = finder.castView(view, R.id.tv_wechat_pay, "field 'tvWechatPay'");
    // The view with id tv_ali_pay goes into the field named tvZhiPay; the description string names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.tv_ali_pay, "field 'tvZhiPay'");
    target.tvZhiPay = finder.castView(view, R.id.tv_ali_pay, "field 'tvZhiPay'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the activity no longer holds these views after unbinding.
    target.edCount = null;
    target.lineWechatPay = null;
    target.lineZhiPay = null;
    target.tvWechatPay = null;
    target.tvZhiPay = null;
  }
}
