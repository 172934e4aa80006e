/*
 * Wires the views of a RideDetailActivity to its fields and later releases them, in the Butter
 * Knife view-binder form. bind looks up each of seventeen views by resource id in the given
 * source, casts it to the field's type and stores it on the target. unbind sets those same
 * seventeen fields back to null. The activity calls ButterKnife.bind(this) at the start of its
 * init, so no bound field may be read before that call.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorrerio.symiles.R;

public class RideDetailActivity$$ViewBinder<T extends RideDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each view, the description string names the field, and the same id goes to both
   * findRequiredView and castView, so a missing view or a type mismatch is reported against that
   * field and id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_is_comment, "field 'tvIsComment'");
    target.tvIsComment = finder.castView(view, R.id.tv_is_comment, "field 'tvIsComment'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService'");
    target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.gv_relationships, "field 'gvRelationships'");
    target.gvRelationships = finder.castView(view, R.id.gv_relationships, "field 'gvRelationships'");
    view = finder.findRequiredView(source, R.id.tv_target_name, "field 'tvTargetName'");
    target.tvTargetName = finder.castView(view, R.id.tv_target_name, "field 'tvTargetName'");
    view = finder.findRequiredView(source, R.id.tv_relationship_count, "field 'tvRelationshipCount'");
    target.tvRelationshipCount = finder.castView(view, R.id.tv_relationship_count, "field 'tvRelationshipCount'");
    // The ids and field names differ here: img_target_avatar fills imgDriverAvatar and
    // img_my_avatar fills imgPassengerAvatar. The activity decides which user's image goes into
    // each slot based on the order type.
    view = finder.findRequiredView(source, R.id.img_target_avatar, "field 'imgDriverAvatar'");
    target.imgDriverAvatar = finder.castView(view, R.id.img_target_avatar, "field 'imgDriverAvatar'");
    view = finder.findRequiredView(source, R.id.img_my_avatar, "field 'imgPassengerAvatar'");
    target.imgPassengerAvatar = finder.castView(view, R.id.img_my_avatar, "field 'imgPassengerAvatar'");
    // The map view is bound like the other views, but it still needs its lifecycle calls, which
    // the activity forwards after binding.
    view = finder.findRequiredView(source, R.id.map_ride_detail, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_ride_detail, "field 'mapView'");
  }

  /**
   * Clears exactly the fields that bind sets, in the same order. Any field added to bind needs a
   * matching line here, or the target keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.tvIsComment = null;
    target.tvComment = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvService = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvTotal = null;
    target.tvAll = null;
    target.gvRelationships = null;
    target.tvTargetName = null;
    target.tvRelationshipCount = null;
    target.imgDriverAvatar = null;
    target.imgPassengerAvatar = null;
    target.mapView = null;
  }
}
