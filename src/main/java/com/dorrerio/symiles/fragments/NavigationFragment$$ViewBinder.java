/*
 * Wires the views of a NavigationFragment's layout into that fragment's fields, and later clears
 * them. bind looks up each id in source through the ButterKnife Finder, casts the view to the
 * field's declared type and assigns it. unbind sets the same nine fields back to null. bind has to
 * run before the fragment touches these fields, and unbind runs once its view is gone.
 */
package com.dorrerio.symiles.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class NavigationFragment$$ViewBinder<T extends com.dorrerio.symiles.fragments.NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, since each view is stored in its field right
    // after it is found.
    View view;
    // findRequiredView throws when the id is not in source rather than returning null. The quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.menu_tuijian, "field 'menuTuijian'");
    // castView turns the view into the field's type, such as RelativeLayout for menuTuijian and
    // TextView for most of the others.
    target.menuTuijian = finder.castView(view, R.id.menu_tuijian, "field 'menuTuijian'");
    view = finder.findRequiredView(source, R.id.menu_jiashiren, "field 'menuJiashiren'");
    target.menuJiashiren = finder.castView(view, R.id.menu_jiashiren, "field 'menuJiashiren'");
    view = finder.findRequiredView(source, R.id.menu_car_owner, "field 'menuCarOwner'");
    target.menuCarOwner = finder.castView(view, R.id.menu_car_owner, "field 'menuCarOwner'");
    view = finder.findRequiredView(source, R.id.menu_scan, "field 'menuScan'");
    target.menuScan = finder.castView(view, R.id.menu_scan, "field 'menuScan'");
    view = finder.findRequiredView(source, R.id.menu_recoder, "field 'menuRecoder'");
    target.menuRecoder = finder.castView(view, R.id.menu_recoder, "field 'menuRecoder'");
    view = finder.findRequiredView(source, R.id.menu_feedback, "field 'menuFeedback'");
    target.menuFeedback = finder.castView(view, R.id.menu_feedback, "field 'menuFeedback'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.img_user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.img_user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the fragment's hold on views that are destroyed. This list must
    // match the fields set in bind.
    target.menuTuijian = null;
    target.menuJiashiren = null;
    target.menuCarOwner = null;
    target.menuScan = null;
    target.menuRecoder = null;
    target.menuFeedback = null;
    target.tvBalance = null;
    target.userHead = null;
    target.userName = null;
  }
}
