/*
 * Wires the seven view fields of the select-address screen to their layout views, and releases
 * them again. bind looks up each id in the given source through the Finder, which requires the
 * view to exist. It then casts the view to the field's type; the quoted field name is the text
 * used in the error when lookup or cast fails. unbind sets the same seven fields back to null, so
 * the activity no longer holds the views.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class SelectAddressActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.SelectAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_header_left, "field 'vHeaderLeft'");
    target.vHeaderLeft = finder.castView(view, R.id.v_header_left, "field 'vHeaderLeft'");
    view = finder.findRequiredView(source, R.id.v_header_right, "field 'vHeadeRight'");
    target.vHeadeRight = finder.castView(view, R.id.v_header_right, "field 'vHeadeRight'");
    view = finder.findRequiredView(source, R.id.search_address, "field 'searchAddress'");
    target.searchAddress = finder.castView(view, R.id.search_address, "field 'searchAddress'");
    view = finder.findRequiredView(source, R.id.local_near_by, "field 'localNearBy'");
    target.localNearBy = finder.castView(view, R.id.local_near_by, "field 'localNearBy'");
    view = finder.findRequiredView(source, R.id.seach_list, "field 'searchList'");
    target.searchList = finder.castView(view, R.id.seach_list, "field 'searchList'");
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.move_to_my_location, "field 'moveToMyLocation'");
    target.moveToMyLocation = finder.castView(view, R.id.move_to_my_location, "field 'moveToMyLocation'");
  }

  /**
   * Must clear exactly the fields that bind assigns; a field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.vHeaderLeft = null;
    target.vHeadeRight = null;
    target.searchAddress = null;
    target.localNearBy = null;
    target.searchList = null;
    target.mapLayout = null;
    target.moveToMyLocation = null;
  }
}
