/*
 * Binds the DrivePresenter's view fields to its layout: bind finds each required view by resource
 * id in source through the Finder, casts it to the field's declared type and assigns it, and
 * unbind sets those same sixteen fields back to null. The two methods must list the same fields,
 * because a field that is bound but never cleared keeps its view reachable after unbind. The
 * quoted text passed with each lookup names the field and is what the Finder reports when a view
 * is missing or has the wrong type.
 */
package com.dorrerio.symiles.fragments.Presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * The type parameter lets this binder fill the fields on DrivePresenter or any subclass of it,
 * since it only touches fields declared on DrivePresenter.
 */
public class DrivePresenter$$ViewBinder<T extends DrivePresenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        // One scratch variable is reused for every lookup; only the cast result is kept, in the
        // target field.
        View view;

        // findRequiredView fails instead of returning null when the id is absent, so after bind
        // returns every field below holds a view.
        view = finder.findRequiredView(source, R.id.drive_start_palace, "field 'driveStartPalace'");
        t.driveStartPalace = finder.castView(view, R.id.drive_start_palace, "field 'driveStartPalace'");

        view = finder.findRequiredView(source, R.id.drive_distance, "field 'driverDistance'");
        t.driverDistance = finder.castView(view, R.id.drive_distance, "field 'driverDistance'");

        view = finder.findRequiredView(source, R.id.drive_end_palace, "field 'driveEndPalace'");
        t.driveEndPalace = finder.castView(view, R.id.drive_end_palace, "field 'driveEndPalace'");

        view = finder.findRequiredView(source, R.id.previous_user, "field 'previousUser'");
        t.previousUser = finder.castView(view, R.id.previous_user, "field 'previousUser'");

        view = finder.findRequiredView(source, R.id.next_user, "field 'nextUser'");
        t.nextUser = finder.castView(view, R.id.next_user, "field 'nextUser'");

        view = finder.findRequiredView(source, R.id.btn_drive_location, "field 'btnDriveLocation'");
        t.btnDriveLocation = finder.castView(view, R.id.btn_drive_location, "field 'btnDriveLocation'");

        view = finder.findRequiredView(source, R.id.btn_drive_car_info, "field 'btnDriveCarInfo'");
        t.btnDriveCarInfo = finder.castView(view, R.id.btn_drive_car_info, "field 'btnDriveCarInfo'");

        view = finder.findRequiredView(source, R.id.btn_drive_person_info, "field 'btnDrivePersonInfo'");
        t.btnDrivePersonInfo = finder.castView(view, R.id.btn_drive_person_info, "field 'btnDrivePersonInfo'");

        view = finder.findRequiredView(source, R.id.btn_confirm_drive, "field 'btnConfirmDrive'");
        t.btnConfirmDrive = finder.castView(view, R.id.btn_confirm_drive, "field 'btnConfirmDrive'");

        view = finder.findRequiredView(source, R.id.btn_driver_reverse, "field 'btnDriverReverse'");
        t.btnDriverReverse = finder.castView(view, R.id.btn_driver_reverse, "field 'btnDriverReverse'");

        view = finder.findRequiredView(source, R.id.start_driver_info, "field 'startDriverInfo'");
        t.startDriverInfo = finder.castView(view, R.id.start_driver_info, "field 'startDriverInfo'");

        view = finder.findRequiredView(source, R.id.layout_driver, "field 'layoutDriver'");
        t.layoutDriver = finder.castView(view, R.id.layout_driver, "field 'layoutDriver'");

        view = finder.findRequiredView(source, R.id.layout_chooce, "field 'layoutChooce'");
        t.layoutChooce = finder.castView(view, R.id.layout_chooce, "field 'layoutChooce'");

        view = finder.findRequiredView(source, R.id.layout_notice, "field 'layoutNotice'");
        t.layoutNotice = finder.castView(view, R.id.layout_notice, "field 'layoutNotice'");

        view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose'");
        t.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");

        // The resource id and the field name differ here; the description names the field so that
        // an error points at the Java side.
        view = finder.findRequiredView(source, R.id.tv_drive_success_count, "field 'tvSuccessCount'");
        t.tvSuccessCount = finder.castView(view, R.id.tv_drive_success_count, "field 'tvSuccessCount'");
    }

    @Override
    public void unbind(T t) {
        // After unbind these fields are null, which is why the presenter's late network callbacks
        // check tvSuccessCount and layoutNotice for null before using them.
        t.driveStartPalace = null;
        t.driverDistance = null;
        t.driveEndPalace = null;
        t.previousUser = null;
        t.nextUser = null;
        t.btnDriveLocation = null;
        t.btnDriveCarInfo = null;
        t.btnDrivePersonInfo = null;
        t.btnConfirmDrive = null;
        t.btnDriverReverse = null;
        t.startDriverInfo = null;
        t.layoutDriver = null;
        t.layoutChooce = null;
        t.layoutNotice = null;
        t.imgClose = null;
        t.tvSuccessCount = null;
    }
}
