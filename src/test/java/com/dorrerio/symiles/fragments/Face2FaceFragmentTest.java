/*
 * Runs face-to-face boarding on the home screen under Robolectric: face2face opens HomeActivity,
 * switches it to 面对面 through the mode popup and enters a phone, then each test drives the
 * fragment's views. 张三 is the passenger; 李四's side is played by direct server calls through Calls
 * with his token and an available car. Fragment state with no view, such as demandId and the
 * waiting dialog, is read with ReflectionHelpers. Each test waits with idleUntil for server and
 * socket answers before asserting.
 */
package com.dorrerio.symiles.fragments;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.HomeActivity;
import com.dorrerio.symiles.activities.RidingActivity;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Face-to-face boarding, home mode 面对面, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class Face2FaceFragmentTest {
    /**
     * Passenger account; the phone is also what ownNumberDebtAndNoStartAreRefused types to pick
     * itself.
     */
    private static final String ZHANG = "张三", ZHANG_MOBILE = "13800000001";
    /**
     * Driver account; its phone is what face2face types to find the driver.
     */
    private static final String LI = "李四", LI_MOBILE = "13800000002";
    /**
     * Kept in a field so tests can read the activities home started and destroy it.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // the socket of an earlier test's session
        MySocketClient.getInstance().logOut();
    }

    @After
    public void tearDown() {
        // the mode's socket callbacks go with it
        TestSupport.closeScreens();
    }

    /** Home as LoginActivity opens it, switched to 面对面 by the mode popup, asked for the card of that phone. */
    private Face2FaceFragment face2face(String mobile) {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // currentMainFragment is the mode shown first; its tv_change_type opens the mode popup.
        home.get().currentMainFragment.getView().findViewById(R.id.tv_change_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Face2FaceFragment face2face = home.get().face2faceFragment;
        View screen = face2face.getView();
        ((EditText) screen.findViewById(R.id.ed_input)).setText(mobile);
        // tv_ensure looks the phone up; the answer arrives later, which is why callers wait for
        // tv_start to enable.
        screen.findViewById(R.id.tv_ensure).performClick();
        return face2face;
    }

    @Test
    public void theDriverAcceptsAndThePassengerRides() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        TestSupport.locate(30.6574, 104.0659);
        Face2FaceFragment face2face = face2face(LI_MOBILE);
        View screen = face2face.getView();
        // tv_start enables once the driver's card is found, and tv_name then shows 李四.
        idleUntil(() -> screen.findViewById(R.id.tv_start).isEnabled());
        assertEquals(LI, ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // the home screen connects the socket on resume
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(MySocketClient.getInstance(), "isAuthPass"));
        // Starting publishes the demand; its id lands in the private demandId field once the
        // server answers, while the waiting dialog stays up.
        screen.findViewById(R.id.tv_start).performClick();
        idleUntil(() -> ReflectionHelpers.getField(face2face, "demandId") != null);
        String demandId = ReflectionHelpers.getField(face2face, "demandId");
        Dialog waiting = ReflectionHelpers.getField(face2face, "rideWattingDialog");
        assertTrue(waiting.isShowing());

        // 李四 accepts through the server directly, with his own token and a car he can drive.
        String driver = Calls.token(LI, LI_MOBILE);
        String car = Calls.availableCar(driver);
        Calls.call(driver, "driver/acceptAbroadLiftDemand", "liftDemandId", demandId, "drivingCarId", car,
                "longitude", "104.0659", "latitude", "30.6574");

        // A one-slot array so the lambda can set the result.
        Order[] order = new Order[1];
        idleUntil(() -> {
            // Each wait drains every activity home started, keeping the order of any
            // RidingActivity seen, so other starts in between can't hide it.
            for (Intent next; (next = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
                if (RidingActivity.class.getName().equals(next.getComponent().getClassName())) order[0] = next.getParcelableExtra("pass_object");
            }
            return order[0] != null;
        });
        // Compared through String.valueOf with the id the fragment holds as a string.
        assertEquals(demandId, String.valueOf(order[0].getLiftDemandId()));
        // Reaching the ride closes the waiting dialog.
        assertFalse(waiting.isShowing());
    }

    @Test
    public void aCancelAfterTheDriverAcceptedSaysWhyItFailed() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        TestSupport.locate(30.6574, 104.0659);
        Face2FaceFragment face2face = face2face(LI_MOBILE);
        View start = face2face.getView().findViewById(R.id.tv_start);
        idleUntil(start::isEnabled);
        start.performClick();
        idleUntil(() -> ReflectionHelpers.getField(face2face, "demandId") != null);
        String driver = Calls.token(LI, LI_MOBILE);
        Calls.call(driver, "driver/acceptAbroadLiftDemand", "liftDemandId", ReflectionHelpers.getField(face2face, "demandId"),
                "drivingCarId", Calls.availableCar(driver), "longitude", "104.0659", "latitude", "30.6574");

        // Cancelling after the driver accepted is refused by the server, and its reason shows as a
        // toast.
        ReflectionHelpers.<Dialog>getField(face2face, "rideWattingDialog").findViewById(R.id.btn_cancel).performClick();
        idleUntil(() -> "已有司机响应，无法取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownNumberDebtAndNoStartAreRefused() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        // Entering the user's own phone is refused by a toast as soon as it is confirmed.
        View screen = face2face(ZHANG_MOBILE).getView();
        assertEquals("不能选择自己~", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ed_input)).setText(LI_MOBILE);
        screen.findViewById(R.id.tv_ensure).performClick();
        View start = screen.findViewById(R.id.tv_start);
        idleUntil(start::isEnabled);
        // A negative stored balance counts as debt: -3.50 makes start refuse with a 您已欠费 toast
        // before the start point is checked.
        SharePreferencesUtils.saveBalance("-3.50");  // as the wallet screen keeps it
        start.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已欠费"));

        // not located and no start picked
        SharePreferencesUtils.saveBalance("0");
        // With the balance at 0 there is no debt, and since this test never called locate, start
        // refuses for lack of a start point and stays enabled.
        start.performClick();
        assertEquals("请先选择起点~", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
    }

    @Test
    public void aDestinationLookedUpAfterHomeClosedIsLeftAlone() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        TestSupport.locate(30.6574, 104.0659);
        View screen = face2face(LI_MOBILE).getView();
        idleUntil(() -> screen.findViewById(R.id.tv_start).isEnabled());
        // end_ride_palace asks for a destination with startActivityForResult; the result is fed
        // back by hand with a point and an address.
        screen.findViewById(R.id.end_ride_palace).performClick();
        Intent asked = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        shadowOf(home.get()).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("location", new LatLonPoint(30.6968, 104.0734)).putExtra("address", "火车北站"));
        // home closes before the destination's district is known
        home.pause().stop().destroy();
        // Idling after destroy runs the pending district lookup against the closed home; the test
        // passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
