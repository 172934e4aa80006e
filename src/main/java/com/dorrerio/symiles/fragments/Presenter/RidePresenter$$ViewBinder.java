/*
 * Binds each view field of RidePresenter to the view with a given resource ID inside a source, and
 * clears those fields again. bind looks up each required view and casts it to the field's declared
 * type. unbind sets every one of those fields back to null. Between the two calls RidePresenter
 * can use its fields directly; after unbind, its asynchronous callbacks have to check them for
 * null before touching them.
 */
package com.dorrerio.symiles.fragments.Presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * The type bound `T extends RidePresenter` lets one binder fill the package-visible fields of
 * RidePresenter or any subclass of it.
 */
public class RidePresenter$$ViewBinder<T extends RidePresenter> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife.bind calls this with the presenter as target and a root view as source. Each
     * field takes two steps: findRequiredView fails with an error naming the field if the ID is
     * absent from the source, and castView converts the result to the field's declared type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single local `view` is reused for every lookup; it only carries each result from the
        // find step to the cast step.
        View view;
        view = finder.findRequiredView(source, R.id.start_ride_palace, "field 'startRidePalace'");
        target.startRidePalace = finder.castView(view, R.id.start_ride_palace, "field 'startRidePalace'");
        view = finder.findRequiredView(source, R.id.end_ride_palace, "field 'endRidePalace'");
        target.endRidePalace = finder.castView(view, R.id.end_ride_palace, "field 'endRidePalace'");
        view = finder.findRequiredView(source, R.id.btn_ride_location, "field 'btnRideLocation'");
        target.btnRideLocation = finder.castView(view, R.id.btn_ride_location, "field 'btnRideLocation'");
        view = finder.findRequiredView(source, R.id.my_location, "field 'myLocation'");
        target.myLocation = finder.castView(view, R.id.my_location, "field 'myLocation'");
        view = finder.findRequiredView(source, R.id.btn_ride_persons, "field 'btnRidePersons'");
        target.btnRidePersons = finder.castView(view, R.id.btn_ride_persons, "field 'btnRidePersons'");
        view = finder.findRequiredView(source, R.id.start_ride, "field 'startRide'");
        target.startRide = finder.castView(view, R.id.start_ride, "field 'startRide'");
        view = finder.findRequiredView(source, R.id.layout_ride, "field 'layoutRide'");
        target.layoutRide = finder.castView(view, R.id.layout_ride, "field 'layoutRide'");
        view = finder.findRequiredView(source, R.id.cars_number, "field 'carsNumber'");
        target.carsNumber = finder.castView(view, R.id.cars_number, "field 'carsNumber'");
        view = finder.findRequiredView(source, R.id.start_ride_info, "field 'startRideInfo'");
        target.startRideInfo = finder.castView(view, R.id.start_ride_info, "field 'startRideInfo'");
        view = finder.findRequiredView(source, R.id.tv_ride_success_count, "field 'tvSuccessCount'");
        target.tvSuccessCount = finder.castView(view, R.id.tv_ride_success_count, "field 'tvSuccessCount'");

        view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
        target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
        view = finder.findRequiredView(source, R.id.driver_desc, "field 'driverDesc'");
        target.driverDesc = finder.castView(view, R.id.driver_desc, "field 'driverDesc'");
        view = finder.findRequiredView(source, R.id.driver_car_info, "field 'driverCarInfo'");
        target.driverCarInfo = finder.castView(view, R.id.driver_car_info, "field 'driverCarInfo'");
        view = finder.findRequiredView(source, R.id.driver_icon, "field 'driverIcon'");
        target.driverIcon = finder.castView(view, R.id.driver_icon, "field 'driverIcon'");
        // driverInfo is declared as a plain View, so it takes the found view directly without a
        // cast.
        view = finder.findRequiredView(source, R.id.layout_driver_info, "field 'driverInfo'");
        target.driverInfo = view;
    }

    /**
     * Nulls all fifteen fields that bind set, which is the same set in the same order, so the
     * presenter stops holding views of a destroyed layout.
     */
    @Override
    public void unbind(T target) {
        target.startRidePalace = null;
        target.endRidePalace = null;
        target.btnRideLocation = null;
        target.myLocation = null;
        target.btnRidePersons = null;
        target.startRide = null;
        target.layoutRide = null;
        target.carsNumber = null;
        target.startRideInfo = null;
        target.tvSuccessCount = null;
        target.driverName = null;
        target.driverDesc = null;
        target.driverCarInfo = null;
        target.driverIcon = null;
        target.driverInfo = null;

    }
}
