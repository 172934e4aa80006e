/*
 * Copies views from an inflated layout into the view fields of a DrivingServiceDetailActivity and
 * clears them again. bind looks up each view by resource ID through the ButterKnife Finder, casts
 * it to the type of the matching field and stores it on the target. unbind sets those same twenty
 * fields back to null. The fields can only be used after ButterKnife.bind on the activity has run
 * this binder, and each field written in bind has a matching null assignment in unbind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorrerio.symiles.R;

/**
 * Generic over T so the same binder serves DrivingServiceDetailActivity and any subclass. It
 * writes the target's fields directly, which works because they are package-private and this class
 * is in the same package.
 */
public class DrivingServiceDetailActivity$$ViewBinder<T extends DrivingServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines first finds the view and then
        // casts it, so the local only ever holds the view for the pair in progress.
        View view;
        // findRequiredView fails with an exception naming the quoted field when the ID is not in
        // the source, so a missing view stops binding at that point instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        // castView converts the view to the declared type of the field being assigned. For
        // example, tvTargetInfo receives a FrameLayout and mapView receives a MapView. A view of
        // another type makes the cast fail, and the quoted field name appears in the message.
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
        target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
        target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
        view = finder.findRequiredView(source, R.id.tv_time_type, "field 'tvTimeType'");
        target.tvTimeType = finder.castView(view, R.id.tv_time_type, "field 'tvTimeType'");
        view = finder.findRequiredView(source, R.id.tv_reverse_type, "field 'tvReverseType'");
        target.tvReverseType = finder.castView(view, R.id.tv_reverse_type, "field 'tvReverseType'");
        view = finder.findRequiredView(source, R.id.tv_target_info_hint, "field 'tvTargetInfoHint'");
        target.tvTargetInfoHint = finder.castView(view, R.id.tv_target_info_hint, "field 'tvTargetInfoHint'");
        view = finder.findRequiredView(source, R.id.img_target_avatar, "field 'imgTargetAvatar'");
        target.imgTargetAvatar = finder.castView(view, R.id.img_target_avatar, "field 'imgTargetAvatar'");
        view = finder.findRequiredView(source, R.id.img_call, "field 'imgCall'");
        target.imgCall = finder.castView(view, R.id.img_call, "field 'imgCall'");
        view = finder.findRequiredView(source, R.id.tv_target_name, "field 'tvTargetName'");
        target.tvTargetName = finder.castView(view, R.id.tv_target_name, "field 'tvTargetName'");
        view = finder.findRequiredView(source, R.id.tv_target_score, "field 'tvTargetScore'");
        target.tvTargetScore = finder.castView(view, R.id.tv_target_score, "field 'tvTargetScore'");
        view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
        target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
        view = finder.findRequiredView(source, R.id.tv_car_brand, "field 'tvCarBrand'");
        target.tvCarBrand = finder.castView(view, R.id.tv_car_brand, "field 'tvCarBrand'");
        view = finder.findRequiredView(source, R.id.tv_target_info, "field 'tvTargetInfo'");
        target.tvTargetInfo = finder.castView(view, R.id.tv_target_info, "field 'tvTargetInfo'");
        view = finder.findRequiredView(source, R.id.tv_guess_miles, "field 'tvGuessMiles'");
        target.tvGuessMiles = finder.castView(view, R.id.tv_guess_miles, "field 'tvGuessMiles'");
        view = finder.findRequiredView(source, R.id.tv_miles_unit, "field 'tvMileUnit'");
        target.tvMileUnit = finder.castView(view, R.id.tv_miles_unit, "field 'tvMileUnit'");
        view = finder.findRequiredView(source, R.id.tv_to_me, "field 'tvTome'");
        target.tvTome = finder.castView(view, R.id.tv_to_me, "field 'tvTome'");
        view = finder.findRequiredView(source, R.id.tv_operation, "field 'tvOperation'");
        target.tvOperation = finder.castView(view, R.id.tv_operation, "field 'tvOperation'");
        view = finder.findRequiredView(source, R.id.tv_act, "field 'tvAct'");
        target.tvAct = finder.castView(view, R.id.tv_act, "field 'tvAct'");
        // The activity calls mapView.onCreate only after ButterKnife.bind returns, so this field
        // is set by the time the map is created.
        view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops this binder's references to the views. Activity code that
        // touches one of them after unbind gets a null reference.
        target.tvTime = null;
        target.tvCount = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.tvTimeType = null;
        target.tvReverseType = null;
        target.tvTargetInfoHint = null;
        target.imgTargetAvatar = null;
        target.imgCall = null;
        target.tvTargetName = null;
        target.tvTargetScore = null;
        target.tvCarNum = null;
        target.tvCarBrand = null;
        target.tvTargetInfo = null;
        target.tvGuessMiles = null;
        target.tvMileUnit = null;
        target.tvTome = null;
        target.tvOperation = null;
        target.tvAct = null;
        target.mapView = null;
    }
}
