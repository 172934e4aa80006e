/*
 * Runs whole trips between the seed passenger and driver against the server, with both sides'
 * screens open together in one app. newOrder makes a waiting order through direct server calls,
 * and open starts a screen with that order as its extra. Because the session and the socket are
 * shared, each step first picks its user: login sets who the app's own requests act as, and
 * socketAs sets whose messages the socket receives. Direct calls made through orderCall and wallet
 * act as a user with a token of their own. The order field is cleared when a test ends the order
 * itself; otherwise the teardown cancels it. Driver movement is fed through moveDriverTo with a
 * private clock, so each fix is 3 s newer than the last.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.RecordLocation;
import com.dorrerio.symiles.model.RunOrder;
import com.dorrerio.symiles.model.beans.RelationshipBean;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.sqlites.ServiceFactory;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.MUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip between the seed passenger 张三 and the seed driver 李四: RidingActivity (passenger) and
 * DrivIngActivity (driver) opened with the order as the app opens them. Both users share the app's one
 * session, so each screen step logs its user in; the socket stays the user it was last connected as.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private static final String PASSENGER = "张三", PASSENGER_MOBILE = "13800000001";
    private static final String DRIVER = "李四", DRIVER_MOBILE = "13800000002";
    /** 李四's car in the seed. */
    private static final String DRIVER_CAR = "1";

    /**
     * The order the current test made; when non-null, teardown cancels it.
     */
    private Order order;
    /**
     * The elapsed-time stamp given to the next location fix, starting from the current elapsed
     * time.
     */
    private long clock = SystemClock.elapsedRealtimeNanos();

    @Before
    public void forgetOtherScreens() {
        // a screen another test left open would keep the ride messages (the client keeps the first callback)
        for (int type : new int[]{204, 206, 208, 209, 210, 215}) {
            // Drops any callback on these socket message types so the screens this test opens can
            // register their own.
            MySocketClient.getInstance().unregisterCallBack(type);
        }
    }

    @After
    public void closeScreensAndOrder() {
        TestSupport.closeScreens();
        if (order != null) {
            try {
                // Cancels as the passenger; the AssertionError means the server refused the call.
                orderCall(PASSENGER, PASSENGER_MOBILE, "order/cancel");
            } catch (AssertionError ended) {
                // finished or cancelled already
            }
        }
        // Releases the database service and its ORMLite helper, so no helper stays open after the
        // test.
        ServiceFactory.getInstance(RuntimeEnvironment.getApplication()).release();
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void aWholeTripIsRecordedFinishedAndChargedToThePassenger() {
        order = newOrder();
        // Wallets read before the trip, so the charges can be compared afterwards.
        JsonObject passengerBefore = wallet(PASSENGER, PASSENGER_MOBILE), driverBefore = wallet(DRIVER, DRIVER_MOBILE);
        // The passenger's socket must be live before the riding screen opens, so the driver's
        // start request reaches that screen.
        socketAs(PASSENGER, PASSENGER_MOBILE);
        Activity riding = open(RidingActivity.class);
        TestSupport.login(DRIVER, DRIVER_MOBILE);
        Activity driving = open(DrivIngActivity.class);
        TextView passengerName = driving.findViewById(R.id.start_ride_user_name);
        TestSupport.idleUntil(() -> passengerName.getText().length() > 0);
        // The driver's screen shows the passenger's name with the party size.
        assertEquals("张三(1人)", passengerName.getText().toString());

        driving.findViewById(R.id.start_count).performClick();
        // The driver's start request shows a dialog on the passenger's screen.
        Dialog asked = dialogSaying("师傅已经请求出发");
        // The socket switches to the driver so the driver's screen hears the passenger's answer,
        // and the session to the passenger so the click answers as the passenger.
        socketAs(DRIVER, DRIVER_MOBILE);
        TestSupport.login(PASSENGER, PASSENGER_MOBILE);
        asked.findViewById(R.id.tv_left).performClick();
        TextView ridingButton = riding.findViewById(R.id.btn_cancel);
        TestSupport.idleUntil(() -> "计程中".contentEquals(ridingButton.getText()));
        View tripPanel = driving.findViewById(R.id.layout_driving_over);
        // The driver's screen swaps its start panel for the in-trip panel once the trip is
        // running.
        TestSupport.idleUntil(() -> tripPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, driving.findViewById(R.id.layout_driver_start).getVisibility());

        // Location uploads must go out as the driver.
        TestSupport.login(DRIVER, DRIVER_MOBILE);
        moveDriverTo(30.6574, 104.0659);
        moveDriverTo(30.6576, 104.0660);  // about 24 m: not a new point
        // From the first point this is 0.0026° of latitude, about 289 m.
        moveDriverTo(30.6600, 104.0659);
        // A further 0.0036° of latitude, about 400 m, for a total near 689 m.
        moveDriverTo(30.6636, 104.0659);
        RunOrder runOrder = ServiceFactory.getInstance(driving).createRunOrderService().getOrderByID(order.getObjectId() + "");
        List<RecordLocation> track = ServiceFactory.getInstance(driving).createRecordLocationService().getOrderData(runOrder);
        // Three points are stored because the 24 m move was not kept.
        assertEquals(3, track.size());
        assertEquals(30.6600, track.get(1).getLatitude(), 1e-9);
        // 289 + 400 ≈ 689 m, checked within 5 m.
        assertEquals(689, runOrder.getDistance(), 5);
        assertEquals(MUtils.getDistance(runOrder.getDistance()),
                ((TextView) driving.findViewById(R.id.now_spend_mile)).getText().toString());
        // Waits until the server holds all three uploaded points.
        TestSupport.idleUntil(() -> orderCall(DRIVER, DRIVER_MOBILE, "order/getOrderLocationPath")
                .getAsJsonObject().getAsJsonArray("lines").size() == 3);

        // The socket goes back to the passenger so the finish message reaches the riding screen,
        // while the session stays the driver's so the finish button acts as the driver.
        socketAs(PASSENGER, PASSENGER_MOBILE);
        TestSupport.login(DRIVER, DRIVER_MOBILE);
        driving.findViewById(R.id.btn_over_drive).performClick();
        // The finish dialog found here is the passenger's; closing it below finishes the riding
        // screen.
        Dialog done = dialogSaying("订单已经完成");
        assertTrue(driving.isFinishing());
        done.findViewById(R.id.tv_left).performClick();
        assertTrue(riding.isFinishing());

        JsonObject passengerAfter = wallet(PASSENGER, PASSENGER_MOBILE), driverAfter = wallet(DRIVER, DRIVER_MOBILE);
        // The driver's mileage grows by exactly the whole metres of the recorded distance.
        assertEquals(driverBefore.get("mileage").getAsLong() + (int) runOrder.getDistance(), driverAfter.get("mileage").getAsLong());
        // The passenger pays in either mileage or money, so one of the two must have dropped.
        assertTrue(passengerAfter.get("availableMileage").getAsLong() < passengerBefore.get("availableMileage").getAsLong()
                || passengerAfter.get("money").getAsDouble() < passengerBefore.get("money").getAsDouble());
        // The order is finished, so teardown must not cancel it.
        order = null;
    }

    @Test
    public void thePassengerRefusingTheStartKeepsTheOrderWaiting() {
        order = newOrder();
        socketAs(PASSENGER, PASSENGER_MOBILE);
        Activity riding = open(RidingActivity.class);
        // The start request is sent straight to the server as the driver, without a driver screen.
        orderCall(DRIVER, DRIVER_MOBILE, "order/requestStart");
        // The passenger refuses the start using the right-hand button of the dialog.
        dialogSaying("师傅已经请求出发").findViewById(R.id.tv_right).performClick();
        awaitAnsweredRequest();

        // The order stays in status 1 after the refusal.
        assertEquals(1, orderCall(PASSENGER, PASSENGER_MOBILE, "order/getOrderStatus").getAsJsonObject().get("status").getAsInt());
        assertEquals("取消订单", ((TextView) riding.findViewById(R.id.btn_cancel)).getText().toString());
        assertEquals(View.GONE, riding.findViewById(R.id.layout_driving).getVisibility());
        assertFalse(riding.isFinishing());
    }

    @Test
    public void aStartAskedBeforeTheScreenOpensCountsDownWhatIsLeft() {
        order = newOrder();
        // Marks the start as asked 2 s earlier, as the home screen does when it resumes an order.
        order.setRestTime(2);  // the driver asked 2 s ago, as the home screen resumes the order
        order.setStartTimeLong(System.currentTimeMillis() - 2_000);
        TestSupport.login(PASSENGER, PASSENGER_MOBILE);
        open(RidingActivity.class);
        Dialog asked = dialogSaying("师傅已经请求出发");
        // Seconds since the start was asked, measured when the dialog is read.
        long asking = (System.currentTimeMillis() - order.getStartTimeLong()) / 1000;
        String left = ((TextView) asked.findViewById(R.id.tv_sub_msg)).getText().toString();
        asked.findViewById(R.id.tv_right).performClick();
        // Strips the non-digits from the dialog's countdown text. With asking = 2 the dialog
        // should show 28, checked within 1.
        assertEquals(30 - asking, Integer.parseInt(left.replaceAll("\\D", "")), 1);
    }

    @Test
    public void theDriverCancellingClosesThePassengersScreen() {
        order = newOrder();
        socketAs(PASSENGER, PASSENGER_MOBILE);
        Activity riding = open(RidingActivity.class);
        TestSupport.login(DRIVER, DRIVER_MOBILE);
        Activity driving = open(DrivIngActivity.class);
        driving.findViewById(R.id.btn_cancel_drive).performClick();
        // Confirms the cancel warning using its left-hand button.
        dialogSaying("警告").findViewById(R.id.tv_left).performClick();
        // the passenger's message may come before the driver's answer
        TestSupport.idleUntil(() -> riding.isFinishing() && driving.isFinishing());
        assertTrue(ShadowToast.showedToast("订单已经被师傅取消"));
        assertTrue(driving.isFinishing());
        // The driver cancelled the order, so teardown must not cancel it again.
        order = null;
    }

    @Test
    public void cancellingAnOrderThatEndedMeanwhileClosesTheScreen() {
        order = newOrder();
        socketAs(DRIVER, DRIVER_MOBILE);  // the passenger misses the driver's cancel message
        TestSupport.login(PASSENGER, PASSENGER_MOBILE);
        Activity riding = open(RidingActivity.class);
        // The order is cancelled on the server behind the riding screen's back.
        orderCall(DRIVER, DRIVER_MOBILE, "order/cancel");
        riding.findViewById(R.id.btn_cancel).performClick();
        dialogSaying("警告").findViewById(R.id.tv_left).performClick();
        TestSupport.idleUntil(riding::isFinishing);
        // The screen closes on the server's refusal of the cancel, not on a socket message.
        assertTrue(ShadowToast.showedToast("该订单已取消"));  // code 1008
        order = null;
    }

    @Test
    public void theDriversCardShowsTheContactsBothShare() {
        order = newOrder();
        TestSupport.login(PASSENGER, PASSENGER_MOBILE);
        Activity riding = open(RidingActivity.class);
        TextView driverName = riding.findViewById(R.id.driver_name);
        // Waits until the driver's details have loaded.
        TestSupport.idleUntil(() -> driverName.getText().length() > 0);
        riding.findViewById(R.id.driver_icon).performClick();

        // Tapping the driver's icon shows a card dialog, which is the newest one.
        Dialog card = ShadowDialog.getLatestDialog();
        TextView count = card.findViewById(R.id.tv_relationship_count);
        GridView shared = card.findViewById(R.id.gv_relationships);
        TestSupport.idleUntil(() -> shared.getAdapter() != null);
        // The count label is the number of shared contacts followed by 人.
        assertEquals(shared.getAdapter().getCount() + "人", count.getText().toString());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < shared.getAdapter().getCount(); i++) {
            ids.add(((RelationshipBean) shared.getAdapter().getItem(i)).getObjectId());
        }
        assertTrue(ids.contains("3"));  // 王五 referred both
    }

    /** A waiting order: 张三 asks for a ride now, 李四 takes it with his car. */
    private static Order newOrder() {
        String demandId = Calls.call(Calls.token(PASSENGER, PASSENGER_MOBILE), "passenger/publishLiftDemand",
                "start", "天府广场", "startLongitude", "104.0659", "startLatitude", "30.6574",
                "finish", "春熙路", "finishLongitude", "104.0805", "finishLatitude", "30.6556",
                "passengerCount", "1", "estimateDistance", "1500").get("data").getAsString();
        // The driver takes the demand with the seed car and a position near the start. The Order
        // is parsed from the answer's data.
        return new Gson().fromJson(Calls.call(Calls.token(DRIVER, DRIVER_MOBILE), "driver/respondLiftDemand",
                "liftDemandId", demandId, "drivingCarId", DRIVER_CAR, "longitude", "104.0700", "latitude", "30.6600")
                .get("data"), Order.class);
    }

    /** A call on the order as that user, outside the app's session. */
    private JsonElement orderCall(String name, String mobile, String path) {
        // Every path gets the same parameters, with both cancel values as "0"; the token is
        // fetched for that user, so the app's session is left untouched.
        return Calls.call(Calls.token(name, mobile), path, "orderId", order.getObjectId() + "",
                "cancelLen", "0", "cancelLat", "0").get("data");
    }

    private static JsonObject wallet(String name, String mobile) {
        return Calls.call(Calls.token(name, mobile), "security/getAccountWalletInfo").getAsJsonObject("data");
    }

    /**
     * Logs the user in and makes the app's socket that user's: the open session is closed (the client
     * then connects again by itself, handing the stored token), or, with none open, a first one made;
     * done at the server's "auth ok" (7).
     */
    private static void socketAs(String name, String mobile) {
        TestSupport.login(name, mobile);
        final boolean[] authorised = new boolean[1];
        MySocketClient socket = MySocketClient.getInstance();
        // Removes any older handler for 7 first, so this flag's handler is the one that runs.
        socket.unregisterCallBack(7);
        socket.registerCallBack(7, action -> authorised[0] = true);
        socket.logOut();
        long firstConnect = System.currentTimeMillis() + 2000;
        // For up to 2 s, runs the main looper every 20 ms while the client reconnects on its own.
        while (!authorised[0] && System.currentTimeMillis() < firstConnect) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // No reconnect within 2 s, so no session was open; a first connection is made here.
        if (!authorised[0]) {
            socket.connect();
            TestSupport.idleUntil(() -> authorised[0]);
        }
        // Removes the handler so the local flag is not left registered.
        socket.unregisterCallBack(7);
    }

    /** Waits until a request the screen made with its progress dialog has been answered. */
    private static void awaitAnsweredRequest() {
        TestSupport.idleUntil(() -> {
            // Returns true only after at least one progress dialog has been shown and none is
            // still showing. A request not yet started counts as unanswered.
            boolean shown = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog) {
                    if (dialog.isShowing()) return false;
                    shown = true;
                }
            }
            return shown;
        });
    }

    private Activity open(Class<? extends Activity> screen) {
        // The order goes in as "pass_object", so order must be set before this is called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pass_object", order);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The device reports a new position, 3 s after the last one. */
    private void moveDriverTo(double latitude, double longitude) {
        // 3_000_000_000 ns is 3 s.
        clock += 3_000_000_000L;
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        device.setTime(System.currentTimeMillis());
        device.setElapsedRealtimeNanos(clock);
        TestSupport.locate(device);
    }

    /** Waits for a shown dialog whose title or text holds the words. */
    private static Dialog dialogSaying(String words) {
        final Dialog[] found = new Dialog[1];
        TestSupport.idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs with a message view count; when there is one, the sub-message view
                // is read too.
                TextView msg = dialog.findViewById(R.id.tv_msg), sub = dialog.findViewById(R.id.tv_sub_msg);
                if (dialog.isShowing() && msg != null && (msg.getText().toString().contains(words)
                        || sub.getText().toString().contains(words))) {
                    // Keeps looping, so the last matching dialog in shown order is the one
                    // returned.
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
