/*
 * Connects the driver's before-pickup panel object to its host's views and wires four tappable
 * views to its handler methods. bind finds each id in the source, casts it to the field's type and
 * stores it. It then attaches a debounced click listener wherever a method is named. unbind clears
 * the same eight references.
 */
package com.dorrerio.symiles.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrerio.symiles.R;

public class DrivingStart$$ViewBinder<T extends DrivingStart> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is stored on the target before its listener is set, and the listener keeps the final
   * target so a tap always reaches the bound object.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message text, naming the field and method, appears in the error raised when the id is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.btn_call_user, "field 'btnCallUser' and method 'callUser'");
    target.btnCallUser = finder.castView(view, R.id.btn_call_user, "field 'btnCallUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callUser();
      }
    });
    // The start control is a text view that both shows content and starts the trip when tapped,
    // debounced against repeated taps.
    view = finder.findRequiredView(source, R.id.start_count, "field 'startCount' and method 'startCount'");
    target.startCount = finder.castView(view, R.id.start_count, "field 'startCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startCount();
      }
    });
    // Cancelling is debounced as well, so a quick double tap does not stack confirmation dialogs.
    view = finder.findRequiredView(source, R.id.btn_cancel_drive, "field 'btnCancelDrive' and method 'cancelDrive'");
    target.btnCancelDrive = finder.castView(view, R.id.btn_cancel_drive, "field 'btnCancelDrive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelDrive();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_driver_start, "field 'layoutDriverStart'");
    target.layoutDriverStart = finder.castView(view, R.id.layout_driver_start, "field 'layoutDriverStart'");
    view = finder.findRequiredView(source, R.id.start_ride_user_icon, "field 'startRideUserIcon' and method 'showRelationShip'");
    target.startRideUserIcon = finder.castView(view, R.id.start_ride_user_icon, "field 'startRideUserIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRelationShip();
      }
    });
    view = finder.findRequiredView(source, R.id.start_ride_user_name, "field 'startRideUserName'");
    target.startRideUserName = finder.castView(view, R.id.start_ride_user_name, "field 'startRideUserName'");
    view = finder.findRequiredView(source, R.id.start_ride_user_score, "field 'startRideUserScore'");
    target.startRideUserScore = finder.castView(view, R.id.start_ride_user_score, "field 'startRideUserScore'");
    // rider_count is also bound by DrivingOver, so both panels bind the view carrying this id in
    // the activity.
    view = finder.findRequiredView(source, R.id.rider_count, "field 'riderCount'");
    target.riderCount = finder.castView(view, R.id.rider_count, "field 'riderCount'");
  }

  /**
   * Clears the references only. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnCallUser = null;
    target.startCount = null;
    target.btnCancelDrive = null;
    target.layoutDriverStart = null;
    target.startRideUserIcon = null;
    target.startRideUserName = null;
    target.startRideUserScore = null;
    target.riderCount = null;
  }
}
