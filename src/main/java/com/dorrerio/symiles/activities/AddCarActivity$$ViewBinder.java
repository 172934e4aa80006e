/*
 * Wires the eleven form widgets of AddCarActivity: bind looks each one up by resource id in the
 * source view tree, casts it to the field's type and stores it in the target, while unbind sets
 * the same eleven fields back to null so the activity stops holding its views.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * The type bound is AddCarActivity or a subclass, so every field assigned here must stay visible
 * to this package.
 */
public class AddCarActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.AddCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the description string names the field in the error raised when no view
    // with this id exists in the source.
    view = finder.findRequiredView(source, R.id.ed_car_type, "field 'edCarType'");
    // The cast uses the target field's declared type, so changing a field's widget class in the
    // layout breaks here rather than later.
    target.edCarType = finder.castView(view, R.id.ed_car_type, "field 'edCarType'");
    view = finder.findRequiredView(source, R.id.ed_car_brand, "field 'edCarBrand'");
    target.edCarBrand = finder.castView(view, R.id.ed_car_brand, "field 'edCarBrand'");
    view = finder.findRequiredView(source, R.id.ed_car_num, "field 'edCarNum'");
    target.edCarNum = finder.castView(view, R.id.ed_car_num, "field 'edCarNum'");
    view = finder.findRequiredView(source, R.id.ed_policy_num, "field 'edPolicyNum'");
    target.edPolicyNum = finder.castView(view, R.id.ed_policy_num, "field 'edPolicyNum'");
    view = finder.findRequiredView(source, R.id.tv_register_time, "field 'tvRegisterTime'");
    target.tvRegisterTime = finder.castView(view, R.id.tv_register_time, "field 'tvRegisterTime'");
    view = finder.findRequiredView(source, R.id.tv_death_time, "field 'tvDeathTime'");
    target.tvDeathTime = finder.castView(view, R.id.tv_death_time, "field 'tvDeathTime'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
    target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
    view = finder.findRequiredView(source, R.id.img_SFZ, "field 'imgSFZ'");
    target.imgSFZ = finder.castView(view, R.id.img_SFZ, "field 'imgSFZ'");
    view = finder.findRequiredView(source, R.id.img_XSZ, "field 'imgXSZ'");
    target.imgXSZ = finder.castView(view, R.id.img_XSZ, "field 'imgXSZ'");
    view = finder.findRequiredView(source, R.id.img_RCHZ, "field 'imgRCHZ'");
    target.imgRCHZ = finder.castView(view, R.id.img_RCHZ, "field 'imgRCHZ'");
    view = finder.findRequiredView(source, R.id.img_JQXBD, "field 'imgJQXBD'");
    target.imgJQXBD = finder.castView(view, R.id.img_JQXBD, "field 'imgJQXBD'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field assigned in bind; a field added to bind must also be cleared here.
    target.edCarType = null;
    target.edCarBrand = null;
    target.edCarNum = null;
    target.edPolicyNum = null;
    target.tvRegisterTime = null;
    target.tvDeathTime = null;
    target.tvCarType = null;
    target.imgSFZ = null;
    target.imgXSZ = null;
    target.imgRCHZ = null;
    target.imgJQXBD = null;
  }
}
