/*
 * Tests the home screen: the menu header, the mode popup, users who are locked or not yet
 * recommended, and the ride and drive panels against live server data and the socket. openHome
 * destroys any earlier home before building a new one, so a single home is alive and the home
 * field always holds it; shown finds the visible mode fragment and chooseMode picks a popup row.
 * publish and Calls act on the server as a given token, and startedWithOrderOf drains started
 * intents until one carries the order of a given demand.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.locate;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import org.apache.mina.core.service.IoConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String ZHANG = "张三", ZHANG_MOBILE = "13800000001";
    private static final String LI = "李四", LI_MOBILE = "13800000002";
    /**
     * The latest home's controller; later steps of a test reach the same home through it, and
     * openHome destroys it before building another.
     */
    private ActivityController<? extends Activity> home;

    @Before
    public void setUp() {
        // the socket of an earlier test's session
        MySocketClient.getInstance().logOut();
    }

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /** As LoginActivity opens it after a login. */
    private FragmentActivity openHome() {
        // Destroying the earlier home first keeps its callbacks from acting alongside the new one.
        if (home != null) home.pause().stop().destroy();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        return (FragmentActivity) home.get();
    }

    /** The mode screen on show in home_content. */
    private static View shown(FragmentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Hidden fragments in home_content are skipped, so only the mode on show is returned;
            // if none is visible the test fails.
            if (fragment.getId() == R.id.home_content && fragment.isVisible()) return fragment.getView();
        }
        throw new AssertionError("no mode on show");
    }

    private static void chooseMode(FragmentActivity home, int position) {
        shown(home).findViewById(R.id.tv_change_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ride of the passenger from 天府广场 to 春熙路 at the time; returns the demand id. */
    private static String publish(String passenger, String start, long time) {
        // Posts the demand as the given token; bookingTime is the time formatted in local time as
        // yyyy-MM-dd HH:mm:ss, and the server's data field is returned as the demand id.
        return Calls.call(passenger, "passenger/publishLiftDemand", "start", start,
                "startLongitude", "104.0659", "startLatitude", "30.6574",
                "finish", "春熙路", "finishLongitude", "104.0805", "finishLatitude", "30.6556",
                "passengerCount", "1", "estimateDistance", "1500", "addInfo", "0", "type", "1",
                "bookingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)))
                .get("data").getAsString();
    }

    /** Waits for the screen started with the order of that demand. */
    private static Intent startedWithOrderOf(Activity from, String screen, String demandId) {
        final Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Every intent drained here is consumed, matching or not; a match needs a class name
            // ending in .screen and an order whose lift demand id equals the one asked for.
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                Order order = next.getParcelableExtra("pass_object");
                if (next.getComponent().getClassName().endsWith("." + screen) && order != null
                        && String.valueOf(order.getLiftDemandId()).equals(demandId)) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void opensWithTheUsersNameAndBalanceInTheMenu() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        // Stored before opening, so the menu reads it at start and shows it as ￥12.5.
        SharePreferencesUtils.saveBalance("12.5");  // as the wallet screen keeps it
        FragmentActivity home = openHome();

        assertEquals(ZHANG, text(home.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals("￥12.5", text(home.getWindow().getDecorView(), R.id.tv_balance));
        assertEquals("即时", text(shown(home), R.id.tv_change_type));
    }

    @Test
    public void eachModeOfThePopupShowsItsScreen() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        FragmentActivity home = openHome();

        // Positions 1, 3 and 0 switch to 预约, 面对面 and 即时 in turn.
        chooseMode(home, 1);
        assertEquals("预约", text(shown(home), R.id.tv_change_type));
        chooseMode(home, 3);
        assertEquals("面对面", text(shown(home), R.id.tv_change_type));
        chooseMode(home, 0);
        assertEquals("即时", text(shown(home), R.id.tv_change_type));

        // 代驾: the seats, then the drive-service screen over the mode on show
        chooseMode(home, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.person_two).performClick();
        Intent driveService = shadowOf(home).getNextStartedActivity();
        assertEquals("com.dorrerio.symiles.activities.NearDrivingServiceActivity", driveService.getComponent().getClassName());
        assertEquals(2, driveService.getIntExtra("extra", 0));
        assertEquals("即时", text(shown(home), R.id.tv_change_type));
    }

    @Test
    public void aUserNotYetRecommendedOrLockedIsToldWhy() {
        TestSupport.login("赵六", "13800000004");
        // A user not yet recommended is told why by a dialog as soon as home opens.
        openHome();
        assertTrue(dialogText().contains("收到朋友推荐后即可注册成功"));

        UserBean user = TestSupport.login(ZHANG, ZHANG_MOBILE);
        // as push "13" locks the account
        user.getStatus().setLocked(true);
        // Saved both in preferences and in the cache before reopening, so home sees the account as
        // locked.
        SharePreferencesUtils.saveUserBean(user);
        CacheUser.setCurrentUserBean(user);
        openHome();
        assertEquals("您的账号已被冻结", dialogText());
    }

    @Test
    public void aLockedUserGetsTheTipAtTheCarOwnerAndDriverMenus() {
        UserBean user = TestSupport.login(ZHANG, ZHANG_MOBILE);
        FragmentActivity home = openHome();
        TestSupport.idleUntilAnswered();
        // as push "13" locks the account while home is open
        user.getStatus().setLocked(true);
        CacheUser.setCurrentUserBean(user);
        // Both menus are clicked while locked; the dialog shows the lock and neither opens a
        // screen.
        home.findViewById(R.id.menu_car_owner).performClick();
        home.findViewById(R.id.menu_jiashiren).performClick();
        assertEquals("您的账号已被冻结", dialogText());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** 李四's 即时 panel in 开车 mode with the passenger's demands, an older one and start, turned back to the last; returns its id. */
    private String driverOnLastDemand(String passenger, String start) {
        // An older demand is published first, so previous_user has more than one demand to go
        // through; the newest one, with the unique start, is the one it lands on, as the
        // assertions check.
        publish(passenger, "天府广场北门", System.currentTimeMillis() - 60_000);
        String demandId = publish(passenger, start, System.currentTimeMillis());
        TestSupport.login(LI, LI_MOBILE);
        // The driver is placed at the demands' start so they are near enough to be listed.
        locate(30.6574, 104.0659);
        View panel = shown(openHome());

        ((RadioButton) panel.findViewById(R.id.btn_drive)).setChecked(true);
        TestSupport.idleUntil(() -> panel.findViewById(R.id.layout_chooce).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.previous_user).performClick();
        assertEquals(start, text(panel, R.id.drive_start_palace));
        assertEquals("春熙路", text(panel, R.id.drive_end_palace));
        return demandId;
    }

    @Test
    public void theDriverSeesAPassengersDemandAndRespondsToIt() {
        String start = "天府广场东门" + System.nanoTime();
        String demandId = driverOnLastDemand(Calls.token(ZHANG, ZHANG_MOBILE), start);
        // The home built inside driverOnLastDemand, reached through the field.
        View panel = shown((FragmentActivity) home.get());
        panel.findViewById(R.id.btn_confirm_drive).performClick();

        // Responding starts the driving screen with this demand's order, and its start is the
        // unique one.
        Intent trip = startedWithOrderOf(home.get(), "DrivIngActivity", demandId);
        Order order = trip.getParcelableExtra("pass_object");
        assertEquals(start, order.getLiftDemandModel().getStart());
    }

    @Test
    public void aDemandWithdrawnBeforeItIsTakenShowsTheServersMessage() {
        String passenger = Calls.token(ZHANG, ZHANG_MOBILE);
        String start = "天府广场东门" + System.nanoTime();
        String demandId = driverOnLastDemand(passenger, start);
        View panel = shown((FragmentActivity) home.get());
        // The demand is withdrawn on the server after the card shows it, so the confirm reaches a
        // demand that is gone.
        Calls.call(passenger, "passenger/cancleLiftDemand", "liftDemandId", demandId);
        panel.findViewById(R.id.btn_confirm_drive).performClick();

        TestSupport.idleUntil(() -> "该预约已取消".equals(ShadowToast.getTextOfLatestToast()));
        // the list goes on from its first demand, without the withdrawn one
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_chooce).getVisibility());
        panel.findViewById(R.id.previous_user).performClick();
        // Stepping back no longer reaches the withdrawn demand's start.
        assertNotEquals(start, text(panel, R.id.drive_start_palace));
    }

    @Test
    public void thePassengerIsTakenToTheRideWhenADriverResponds() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        FragmentActivity home = openHome();
        // the socket connects on resume with the stored token
        TestSupport.idleUntil(() -> ReflectionHelpers.<Boolean>getField(MySocketClient.getInstance(), "isAuthPass"));
        // connects asked while one is under way (the session just closed) open no other session
        MySocketClient socket = MySocketClient.getInstance();
        boolean[] authorised = new boolean[1];
        // The callback flags when the socket is authorised again after the reconnect below.
        socket.registerCallBack(7, action -> authorised[0] = true);
        socket.logOut();
        socket.connect();
        socket.connect();
        TestSupport.idleUntil(() -> authorised[0]);
        socket.unregisterCallBack(7);
        // Two connects asked in a row leave one managed session on the connector.
        assertEquals(1, ReflectionHelpers.<IoConnector>getField(socket, "connector").getManagedSessionCount());

        // Published with the stored token, so the demand belongs to the user whose home is open.
        String demandId = publish(SharePreferencesUtils.getToken(), "天府广场", System.currentTimeMillis());
        String driver = Calls.token(LI, LI_MOBILE);
        String car = Calls.availableCar(driver);
        // The driver responds on the server with one of its available cars, which reaches the
        // passenger over the socket.
        Calls.call(driver, "driver/respondLiftDemand", "liftDemandId", demandId, "drivingCarId", car,
                "longitude", "104.0659", "latitude", "30.6574");

        startedWithOrderOf(home, "RidingActivity", demandId);
    }

    @Test
    public void nearbyCarsAnsweringAfterHomeClosedAreLeftAlone() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        locate(30.6574, 104.0659);
        View panel = shown(openHome());
        // Neither this test nor the next asserts anything: each passes if the answers handled
        // after home is destroyed raise nothing.
        TestSupport.idleUntilAnswered();
        // the map moves to the device: its start is looked up, then the cars near it asked for
        panel.findViewById(R.id.btn_ride_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.pause().stop().destroy();
        TestSupport.idleUntilAnswered();
    }

    @Test
    public void aStartLookedUpAfterHomeClosedIsLeftAlone() {
        TestSupport.login(ZHANG, ZHANG_MOBILE);
        locate(30.6574, 104.0659);
        View panel = shown(openHome());
        TestSupport.idleUntilAnswered();
        panel.findViewById(R.id.btn_ride_location).performClick();
        // Unlike the test above, runs only one task instead of idling, so home is destroyed
        // earlier, while the start is still being looked up.
        shadowOf(Looper.getMainLooper()).runOneTask();  // the map stops: its start is looked up
        home.pause().stop().destroy();
        TestSupport.idleUntilAnswered();
    }

    @Test
    public void bookedModeShowsTheBookingCounts() {
        String passenger = Calls.token(ZHANG, ZHANG_MOBILE);
        String driver = Calls.token(LI, LI_MOBILE);
        // Booked 24 * 3600_000 = 86,400,000 ms ahead, one day after now.
        String demandId = publish(passenger, "天府广场", System.currentTimeMillis() + 24 * 3600_000L);
        String car = Calls.availableCar(driver);
        Calls.call(driver, "driver/respondLiftDemand", "liftDemandId", demandId, "drivingCarId", car,
                "longitude", "104.0659", "latitude", "30.6574");
        // The count is read from the server before home opens, so the screen must show the same
        // value.
        String count = Calls.call(passenger, "passenger/getSeccessBookCount", "type", "1").get("data").getAsString();

        TestSupport.login(ZHANG, ZHANG_MOBILE);
        FragmentActivity home = openHome();
        chooseMode(home, 1);
        View booked = shown(home);
        // The count field shows once the server has answered.
        TestSupport.idleUntil(() -> booked.findViewById(R.id.tv_dache_success_count).getVisibility() == View.VISIBLE);
        assertEquals(count, text(booked, R.id.tv_dache_success_count));
    }

    @Test
    public void bookedDrivingFindsPassengersWithTheSeatsSetBeforeTheCar() {
        TestSupport.login(LI, LI_MOBILE);
        FragmentActivity home = openHome();
        chooseMode(home, 1);
        View booked = shown(home);
        booked.findViewById(R.id.tv_right).performClick();
        // The seat count is set to two before the car dialog opens.
        booked.findViewById(R.id.tv_person_count).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.person_two).performClick();

        booked.findViewById(R.id.tv_find_passenger).performClick();
        Dialog cars = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> ((ListView) cars.findViewById(R.id.cars_list)).getCount() > 0);
        cars.findViewById(R.id.btn_ok).performClick();
        Intent near = shadowOf(home).getNextStartedActivity();
        assertEquals(NearAppointmentActivity.class.getName(), near.getComponent().getClassName());
        // The near-appointment screen gets the two seats chosen earlier, even though the car was
        // chosen after them.
        assertEquals(2, near.getIntExtra("object", 0));
    }
}
