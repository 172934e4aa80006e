/*
 * Connects BalanceActivity's eight annotated TextViews to its layout through ButterKnife. bind
 * finds each required view by id in the source object, casts it to the field's type and stores it
 * on the target. unbind sets the same eight fields back to null. bind must run before the activity
 * writes to any of these fields, as setData does after each wallet load.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. If any id is missing or has the wrong type, binding stops at that
   * view with an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'tvYue'");
    target.tvYue = finder.castView(view, R.id.tv_yue, "field 'tvYue'");
    view = finder.findRequiredView(source, R.id.tv_keyong_licheng, "field 'tvKeyongLicheng'");
    target.tvKeyongLicheng = finder.castView(view, R.id.tv_keyong_licheng, "field 'tvKeyongLicheng'");
    view = finder.findRequiredView(source, R.id.tv_jieyong_licheng, "field 'tvJieyongLicheng'");
    target.tvJieyongLicheng = finder.castView(view, R.id.tv_jieyong_licheng, "field 'tvJieyongLicheng'");
    view = finder.findRequiredView(source, R.id.tv_kezhuan_licheng, "field 'tvKeZhuanLicheng'");
    target.tvKeZhuanLicheng = finder.castView(view, R.id.tv_kezhuan_licheng, "field 'tvKeZhuanLicheng'");
    view = finder.findRequiredView(source, R.id.tv_jiangli_licheng, "field 'tvJiangLiLicheng'");
    target.tvJiangLiLicheng = finder.castView(view, R.id.tv_jiangli_licheng, "field 'tvJiangLiLicheng'");
    view = finder.findRequiredView(source, R.id.tv_yajin, "field 'tvYajin'");
    target.tvYajin = finder.castView(view, R.id.tv_yajin, "field 'tvYajin'");
    view = finder.findRequiredView(source, R.id.tv_fuwu_count, "field 'tvFuwuCount'");
    target.tvFuwuCount = finder.castView(view, R.id.tv_fuwu_count, "field 'tvFuwuCount'");
    view = finder.findRequiredView(source, R.id.tv_yajin_hint, "field 'tvYajinHint'");
    target.tvYajinHint = finder.castView(view, R.id.tv_yajin_hint, "field 'tvYajinHint'");
  }

  /**
   * Drops the target's references to all eight views; any later write through these fields would
   * hit null.
   */
  @Override public void unbind(T target) {
    target.tvYue = null;
    target.tvKeyongLicheng = null;
    target.tvJieyongLicheng = null;
    target.tvKeZhuanLicheng = null;
    target.tvJiangLiLicheng = null;
    target.tvYajin = null;
    target.tvFuwuCount = null;
    target.tvYajinHint = null;
  }
}
