/*
 * Covers the car owner's cars, a car's detail and photo viewer, granting and revoking a driver,
 * and a driver's licence, all driven under Robolectric. Each test logs in as a seed user by name
 * and mobile and works the screens, then checks the server through call, which posts through the
 * app's NetCloud as the logged-in user. The seed car OWNER_CAR of 王五 is shared, so tests that
 * grant 李四 on it revoke him first or afterwards. Added cars get random plates so repeated runs
 * don't meet each other's cars. Uploads end in waitForDoneAndBack, which depends on the tips
 * dialog closing the screen after one second.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.LicenseInfoBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.TipsDialog;
import com.google.gson.Gson;

import net.brivoza.imagescan.entitys.ImageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

/** Cars and licences: the car owner's cars, a car's detail, authorising and revoking a driver, the licence. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    /** 王五's car in stubs/server/seed.json. */
    private static final String OWNER_CAR = "2";
    /**
     * ownerCarDetail waits for this plate to know the detail has loaded.
     */
    private static final String OWNER_PLATE = "京B67890";

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void anOwnerAddsACarWithItsPhotosSeesItsDetailAndDeletesIt() {
        TestSupport.login("王五", "13800000003");
        // The controller is kept so that a later pause and resume makes the owner screen reload
        // its list.
        ActivityController<CarOwnerActivity> controller = Robolectric.buildActivity(CarOwnerActivity.class).setup();
        CarOwnerActivity owner = controller.get();
        owner.findViewById(R.id.line_add_car).performClick();
        // Built from the intent the owner screen started, so the add screen gets the extras the
        // owner screen passes.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        // nextInt(90000) gives 0 to 89999, so plates run from 京C10000 to 京C99999.
        String plate = "京C" + (10000 + new Random().nextInt(90000));
        fillCar(add, "本田", plate, R.id.layout_XSZ, R.id.layout_JQXBD);
        assertTrue(add.findViewById(R.id.tv_commit).isEnabled());
        add.findViewById(R.id.tv_commit).performClick();
        waitForDoneAndBack(add);
        // Adding a car turns the stored user into an owner.
        assertTrue(SharePreferencesUtils.getUserBean().isOwnner());

        controller.pause().resume();
        ListView list = owner.findViewById(R.id.mListView);
        // rowOf is negative while the plate is absent, so this waits for the reloaded list to
        // contain the new car.
        TestSupport.idleUntil(() -> rowOf(list, plate) >= 0);
        list.performItemClick(null, rowOf(list, plate), 0);
        ExamineCarActivity detail = Robolectric.buildActivity(ExamineCarActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously; the plate appearing marks it as loaded.
        TestSupport.idleUntil(() -> plate.equals(text(detail, R.id.tv_car_num)));
        // Brand and model are shown joined: 本田 followed by 思域.
        assertEquals("本田思域", text(detail, R.id.tv_name));
        assertEquals("待审核", text(detail, R.id.tv_status));
        GridView photos = detail.findViewById(R.id.gv_about_info);
        // Both picked photos appear in the grid, and each one must be served over http.
        assertEquals(2, photos.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(served(((ImageBean) photos.getAdapter().getItem(i)).getImagePath()));
        }
        // Tapping the second photo opens the viewer, whose title reads position/count, here 2/2.
        photos.performItemClick(null, 1, 1);
        assertEquals("2/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bl_dialog_title)).getText().toString());

        // The long-click listener is invoked directly. The right button of its dialog confirms the
        // delete, after which the row must disappear.
        list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, plate), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        TestSupport.idleUntil(() -> rowOf(list, plate) < 0);
        // The server's own car list must no longer hold the plate either.
        assertFalse(call("car/findCar", ParamsUtils.addDivider(null, 1)).getData().toString().contains(plate));
    }

    @Test
    public void aCarAddedWithoutItsPolicyPhotoGetsItByAnEditAndTheViewerShowsBoth() {
        TestSupport.login("王五", "13800000003");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        String plate = "京E" + (10000 + new Random().nextInt(90000));
        // Photos go into layout_SFZ and layout_XSZ and leave layout_JQXBD empty. The detail below
        // shows one photo, and two once the edit has filled layout_JQXBD.
        fillCar(add, "本田", plate, R.id.layout_SFZ, R.id.layout_XSZ);
        add.findViewById(R.id.tv_commit).performClick();
        waitForDoneAndBack(add);
        String id = null;
        // The new car's id is found by its plate in the server's list; it stays null if the plate
        // is missing.
        for (CarInfoBean car : TestSupport.items(call("car/findCar", ParamsUtils.addDivider(null, 1)), CarInfoBean.class)) {
            if (plate.equals(car.getNumber())) id = car.getObjectId() + "";
        }
        // The detail is opened straight from the id, marked as the user's own car.
        ActivityController<ExamineCarActivity> controller = Robolectric.buildActivity(ExamineCarActivity.class,
                new Intent().putExtra("pass_value", id).putExtra("isMyCar", true)).setup();
        ExamineCarActivity detail = controller.get();
        GridView photos = detail.findViewById(R.id.gv_about_info);
        TestSupport.idleUntil(() -> photos.getAdapter().getCount() == 1);
        photos.performItemClick(null, 0, 0);
        assertEquals("1/1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bl_dialog_title)).getText().toString());

        // The detail's right title button starts the edit screen, which is built from that intent.
        detail.findViewById(R.id.tv_right).performClick();
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        pickPhoto(edit, R.id.layout_JQXBD);
        edit.findViewById(R.id.tv_commit).performClick();
        waitForDoneAndBack(edit);
        // Resuming makes the detail reload, so the grid picks up the edited photos.
        controller.pause().resume();
        TestSupport.idleUntil(() -> photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 1, 1);
        assertEquals("2/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bl_dialog_title)).getText().toString());
        // This test never deletes through the screens, so it removes its car on the server.
        call("car/deleteCar", ParamsUtils.getCarDetails(id));
    }

    @Test
    public void anAuthorisedDriverFindsTheCarInTheDriverHome() {
        TestSupport.login("王五", "13800000003");
        // Revoking first makes the test start with 李四 off the car, whatever an earlier run left.
        call("car/revokeDriver", ParamsUtils.getRevokeDriver(OWNER_CAR, "2"));
        ExamineCarActivity detail = ownerCarDetail();
        // Enters 李四's mobile in the authorise dialog and confirms it.
        authorise(detail, "13800000002");
        TestSupport.idleUntil(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the detail must also list 李四 among its drivers.
        TestSupport.idleUntil(() -> driverShown(detail, "李四"));

        TestSupport.login("李四", "13800000002");
        DriverActivity home = Robolectric.buildActivity(DriverActivity.class).setup().get();
        // As a granted driver, 李四 gets the driver layout on the driver home.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_driver).getVisibility());
        ListView list = home.findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(list, OWNER_PLATE) >= 0);

        TestSupport.login("王五", "13800000003");
        // Logs back in as the owner to take 李四 off again, so other tests find the car without him.
        call("car/revokeDriver", ParamsUtils.getRevokeDriver(OWNER_CAR, "2"));
    }

    @Test
    public void revokingTakesTheDriverOffTheCar() {
        TestSupport.login("王五", "13800000003");
        // The grant is made on the server; its UserBean, read from the car's details, is what the
        // revoke screen is given.
        call("car/grantDriver", ParamsUtils.getDealLimits(OWNER_CAR, "13800000002"));
        UserBean driver = driverNamed(details(OWNER_CAR), "李四");

        Intent intent = new Intent().putExtra("pass_object", driver).putExtra("pass_value", OWNER_CAR);
        CancelAuthActivity activity = Robolectric.buildActivity(CancelAuthActivity.class, intent).setup().get();
        assertEquals("李四", text(activity, R.id.tv_header_title));
        activity.findViewById(R.id.tv_cancel_auth).performClick();
        // The left button of the confirm dialog carries 确定 and performs the revoke.
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        TestSupport.idleUntil(activity::isFinishing);

        // The screen finishes with RESULT_OK, and the server's details no longer list 李四.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(null, driverNamed(details(OWNER_CAR), "李四"));
    }

    @Test
    public void aUserUploadsALicenceAndTheLicenceScreenShowsIt() throws Exception {
        // a user of its own, so the seed non-driver 赵六 stays one for other tests
        assertFalse(TestSupport.login("周九", BaseInfoTest.newUser("周九")).isDriver());
        // Kept so a pause and resume can refresh the home after the upload.
        ActivityController<DriverActivity> controller = Robolectric.buildActivity(DriverActivity.class).setup();
        DriverActivity home = controller.get();
        // A user with no licence sees layout_no_driver.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_driver).getVisibility());
        home.findViewById(R.id.line_upload_info).performClick();
        DrivingLicenseActivity license = Robolectric.buildActivity(DrivingLicenseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A date two years ahead is accepted. Month 5 is zero-based, so it reads back as year +
        // "-6-30".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        license.onDateSet(null, year, 5, 30);
        // With a date but no photo, commit stays disabled; picking the photo enables it.
        assertFalse(license.findViewById(R.id.tv_commit).isEnabled());
        pickPhoto(license, R.id.line_upload_info);
        assertTrue(license.findViewById(R.id.tv_commit).isEnabled());
        license.findViewById(R.id.tv_commit).performClick();
        waitForDoneAndBack(license);

        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_driver).getVisibility());
        home.findViewById(R.id.tv_driver_info).performClick();
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The info screen loads asynchronously, and 待审核 in tv_audited marks it as loaded.
        TestSupport.idleUntil(() -> "待审核".equals(text(info, R.id.tv_audited)));
        assertEquals(year + "-6-30", text(info, R.id.tv_useful_life));
        // The licence the server stored must point at an image it serves.
        LicenseInfoBean saved = new Gson().fromJson(call("security/getDriverLicense", new java.util.HashMap<String, String>()).getData(), LicenseInfoBean.class);
        assertTrue(served(saved.getImage()));
    }

    @Test
    public void aLongBrandAndAPastInsuranceDateAreRefused() {
        TestSupport.login("王五", "13800000003");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is refused with a toast, and the date field stays empty.
        add.onDateSet(null, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals("选择日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, R.id.tv_death_time));

        String plate = "京D" + (10000 + new Random().nextInt(90000));
        // The brand 梅赛德斯奔驰迈巴赫 has 9 characters, one more than the limit the toast names.
        fillCar(add, "梅赛德斯奔驰迈巴赫", plate, R.id.layout_XSZ, R.id.layout_JQXBD);
        add.findViewById(R.id.tv_commit).performClick();
        assertEquals("品牌不能超过8个字符", ShadowToast.getTextOfLatestToast());
        // The refused car must not have reached the server.
        assertFalse(call("car/findCar", ParamsUtils.addDivider(null, 1)).getData().toString().contains(plate));
    }

    @Test
    public void aPhoneNotOf11DigitsIsNotAuthorised() {
        TestSupport.login("王五", "13800000003");
        // Revoking first means the null check at the end reflects only this attempt.
        call("car/revokeDriver", ParamsUtils.getRevokeDriver(OWNER_CAR, "2"));
        ExamineCarActivity detail = ownerCarDetail();
        // 1380000000 has 10 digits, one short of a mobile's 11.
        authorise(detail, "1380000000");
        assertEquals("您输入的手机号长度不正确~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, driverNamed(details(OWNER_CAR), "李四"));
    }

    /** Fills the add-car form: brand, model 思域, plate, policy number, an insurance date next year and photos in the two slots. */
    private static void fillCar(AddCarActivity add, String brand, String plate, int slot, int otherSlot) {
        ((EditText) add.findViewById(R.id.ed_car_brand)).setText(brand);
        ((EditText) add.findViewById(R.id.ed_car_type)).setText("思域");
        ((EditText) add.findViewById(R.id.ed_car_num)).setText(plate);
        ((EditText) add.findViewById(R.id.ed_policy_num)).setText("PA" + plate.hashCode());
        // onDateSet is called directly, without the picker: January 1 of next year, with month 0
        // being January.
        add.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        pickPhoto(add, slot);
        pickPhoto(add, otherSlot);
    }

    /** Taps the photo slot, chooses the gallery and answers the picker with a new image file. */
    private static void pickPhoto(Activity activity, int slot) {
        // Each slot opens the same source dialog, whose gallery entry starts the picker answered
        // here.
        activity.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        TestSupport.answerImagePicker(activity, shadowOf(activity).getNextStartedActivity());
    }

    /** Waits for the upload's "提交成功" tips, which close after a second and leave the screen. */
    private static void waitForDoneAndBack(Activity activity) {
        // Waits until the latest dialog is a showing TipsDialog whose message is 提交成功.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing()
                && "提交成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString()));
        // Advancing the main looper one second lets the dialog's timed close run, which finishes
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    private static ExamineCarActivity ownerCarDetail() {
        // Opens OWNER_CAR as the owner's own car, with a pass_object of 1.
        Intent intent = new Intent().putExtra("pass_value", OWNER_CAR).putExtra("pass_object", 1).putExtra("isMyCar", true);
        ExamineCarActivity detail = Robolectric.buildActivity(ExamineCarActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> OWNER_PLATE.equals(text(detail, R.id.tv_car_num)));
        return detail;
    }

    private static void authorise(ExamineCarActivity detail, String mobile) {
        // tv_auth opens an input dialog, and tv_ensure submits the mobile typed into it.
        detail.findViewById(R.id.tv_auth).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText(mobile);
        input.findViewById(R.id.tv_ensure).performClick();
    }

    private static boolean driverShown(ExamineCarActivity detail, String name) {
        // Scans each child row of the driver list; rows without a tv_name view are skipped.
        android.view.ViewGroup drivers = detail.findViewById(R.id.line_auth_driver);
        for (int i = 0; i < drivers.getChildCount(); i++) {
            TextView shown = drivers.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) return true;
        }
        return false;
    }

    private static int rowOf(ListView list, String plate) {
        // The callers treat a negative row as absent and use any other value as the row position.
        return TestSupport.rowOf(list, CarInfoBean.class, car -> plate.equals(car.getNumber()));
    }

    /** The photo's http URL answers with its bytes. */
    private static boolean served(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only http URLs that answer 200 and yield at least one byte count as served; any
            // IOException gives false.
            return url.startsWith("http://") && connection.getResponseCode() == 200 && connection.getInputStream().read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** Calls the stand-in server through the app's network as the logged-in user; the reply's envelope, whatever its code. */
    static FeedBackEntity call(String path, Map<String, String> params) {
        // Posts to TestSupport.REST plus the path with the given parameters, and returns the
        // reply's envelope.
        return TestSupport.answer(path, handler -> NetCloud.INSTANCE.post(TestSupport.REST + path, params, handler));
    }

    static CarDetailInfoBean details(String carId) {
        // Parses the envelope's data as the car's details, including its granted drivers.
        return new Gson().fromJson(call("car/getCarDetails", ParamsUtils.getCarDetails(carId)).getData(), CarDetailInfoBean.class);
    }

    static UserBean driverNamed(CarDetailInfoBean car, String name) {
        // Matches on nickname and returns the first driver that fits, or null when none does.
        for (UserBean driver : car.getGrantedDrivers()) {
            if (name.equals(driver.getNickname())) return driver;
        }
        return null;
    }
}
