/*
 * Tests the face-to-face ride flow started from the scan menu, where the passenger types the
 * driver's phone instead of scanning. The passenger looks up the driver, waits for the start
 * button, and asks for a ride. The driver's answer is then sent straight to the server as the
 * driver, with a token of its own. The first test refuses the ride and checks that the socket
 * message closes the waiting dialog with a toast. The second accepts it, then checks that the
 * passenger's cancel is refused with the server's reason.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Face to face from the menu 扫码. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {
    @After
    public void tearDown() {
        // its socket callbacks go with it
        TestSupport.closeScreens();
    }

    @Test
    public void theDriverRefusesAndThePassengerIsTold() {
        // Opens the app session as the seed passenger.
        TestSupport.login("张三", "13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // Sets the device position the screen will report.
        TestSupport.locate(30.6574, 104.0659);
        // the socket as the home screen connects it, in place of an earlier test's session
        MySocketClient socket = MySocketClient.getInstance();
        socket.logOut();
        // Waits until the old session has dropped its auth flag, so the wait below cannot be
        // passed by the old session.
        idleUntil(() -> !ReflectionHelpers.<Boolean>getField(socket, "isAuthPass"));
        socket.connect();
        // The private isAuthPass flag turns true once the new session is authorised, so socket
        // messages now reach this passenger.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(socket, "isAuthPass"));

        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class, new Intent(app, ScanCodeActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.ed_input)).setText("13800000002");
        screen.findViewById(R.id.tv_ensure).performClick();
        // The start button is enabled only after the driver has been found by phone.
        idleUntil(() -> screen.findViewById(R.id.tv_start).isEnabled());
        assertEquals("李四", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        screen.findViewById(R.id.tv_start).performClick();
        // The private demandId field is set once the server has created the lift demand, and the
        // driver's answer below needs it.
        idleUntil(() -> ReflectionHelpers.getField(screen, "demandId") != null);
        Dialog waiting = ReflectionHelpers.getField(screen, "rideWattingDialog");
        assertTrue(waiting.isShowing());

        // Rejects the demand as the driver through a direct call, outside the app session.
        Calls.call(Calls.token("李四", "13800000002"), "driver/rejectAbroadLiftDemand",
                "liftDemandId", ReflectionHelpers.<String>getField(screen, "demandId"));
        idleUntil(() -> "师傅拒绝了你的上车搭车请求".equals(ShadowToast.getTextOfLatestToast()));
        // The toast arrives over the socket; the waiting dialog must be dismissed by then and no
        // screen started.
        assertFalse(waiting.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCancelAfterTheDriverAcceptedSaysWhyItFailed() {
        TestSupport.login("张三", "13800000001");
        TestSupport.locate(30.6574, 104.0659);
        ScanCodeActivity screen = Robolectric.buildActivity(ScanCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanCodeActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.ed_input)).setText("13800000002");
        screen.findViewById(R.id.tv_ensure).performClick();
        idleUntil(() -> screen.findViewById(R.id.tv_start).isEnabled());
        screen.findViewById(R.id.tv_start).performClick();
        idleUntil(() -> ReflectionHelpers.getField(screen, "demandId") != null);
        String driver = Calls.token("李四", "13800000002");
        // Accepts as the driver with a car available to that driver and a position at the pickup
        // point, so the demand is taken before the passenger cancels.
        Calls.call(driver, "driver/acceptAbroadLiftDemand", "liftDemandId", ReflectionHelpers.getField(screen, "demandId"),
                "drivingCarId", Calls.availableCar(driver), "longitude", "104.0659", "latitude", "30.6574");

        // Presses cancel inside the private waiting dialog.
        ReflectionHelpers.<Dialog>getField(screen, "rideWattingDialog").findViewById(R.id.btn_cancel).performClick();
        idleUntil(() -> "已有司机响应，无法取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
