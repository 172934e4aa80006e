package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Cars and licences (J41–J49): the car owner's cars, a car's detail, authorising and revoking a driver, the licence. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    private static final String SERVER = "http://www.carpool.example/app/rest/";
    /** 王五's car in stubs/server/seed.json. */
    private static final String OWNER_CAR = "2";

    @Test
    public void revokingTakesTheDriverOffTheCar() {
        TestSupport.login("王五", "13800000003");
        call("car/grantDriver", ParamsUtils.getDealLimits(OWNER_CAR, "13800000002"));
        UserBean driver = driverNamed(details(OWNER_CAR), "李四");

        Intent intent = new Intent().putExtra("pass_object", driver).putExtra("pass_value", OWNER_CAR);
        ActivityController<CancelAuthActivity> controller = Robolectric.buildActivity(CancelAuthActivity.class, intent).setup();
        CancelAuthActivity activity = controller.get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        activity.findViewById(R.id.tv_cancel_auth).performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        TestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(null, driverNamed(details(OWNER_CAR), "李四"));
    }

    /** Calls the stand-in server through the app's network as the logged-in user; the reply's envelope. */
    static FeedBackEntity call(String path, Map<String, String> params) {
        final FeedBackEntity[] reply = new FeedBackEntity[1];
        NetCloud.INSTANCE.post(SERVER + path, params, new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onSuccess(FeedBackEntity parse) {
                reply[0] = parse;
            }

            @Override
            public void onErrorResponse(int statusCode, String statusMessage) {
                reply[0] = new FeedBackEntity();
            }

            @Override
            public void onFailure(int statusCode) {
                throw new AssertionError("request failed: " + statusCode);
            }
        });
        TestSupport.idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    static CarDetailInfoBean details(String carId) {
        return new Gson().fromJson(call("car/getCarDetails", ParamsUtils.getCarDetails(carId)).getData(), CarDetailInfoBean.class);
    }

    static UserBean driverNamed(CarDetailInfoBean car, String name) {
        for (UserBean driver : car.getGrantedDrivers()) {
            if (name.equals(driver.getNickname())) return driver;
        }
        return null;
    }
}
