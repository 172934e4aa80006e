/*
 * Tests the 代驾 flow against the server across the publish screen, the owner's lists, the driver's
 * map cards, the driver list, the detail and the accepted list. Before each test the server is
 * ensured and the device placed at the square; tests then log in as the owner to publish and as
 * the driver to act, so the two sessions meet only through server state. rowOf and find pick rows
 * by their end name, and the nanoTime suffix on each end keeps requests left by earlier tests or
 * runs from matching. drivingList and find read the server directly to check what a screen action
 * changed.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.activities.AppointmentsTest.call;
import static com.dorrerio.symiles.activities.AppointmentsTest.locateAtSquare;
import static com.dorrerio.symiles.activities.AppointmentsTest.publish;
import static com.dorrerio.symiles.activities.AppointmentsTest.rowOf;
import static com.dorrerio.symiles.testing.TestSupport.answerAddress;
import static com.dorrerio.symiles.testing.TestSupport.page;
import static com.dorrerio.symiles.testing.TestSupport.row;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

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

import java.time.Duration;
import java.util.List;

/**
 * Drive service: 王五 (car 2) publishes 代驾 requests from 天府广场 (where the device is) to
 * 火车北站, 李四, a driver, finds and confirms them; each test makes its own requests (unique end names).
 * Publishing, the calls and the row lookups are AppointmentsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingServiceTest {
    /**
     * The requests start here and the device is placed here, which is why the distances asserted
     * below come out as 0.
     */
    private static final LatLonPoint SQUARE = new LatLonPoint(30.6574, 104.0659);
    private static final LatLonPoint STATION = new LatLonPoint(30.6968, 104.0734);
    private static final int CAR = 2;

    /**
     * Application context used to build the intents for each screen under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.ensureServer();
        locateAtSquare();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void anOwnerPublishesADriveRequestAndCancelsItWhileUnselected() {
        TestSupport.login("王五", "13800000003");
        // Opened with extra 2, which the title assertion shows as the 代驾 publishing screen.
        PublishDemandActivity publish = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class).putExtra("extra", 2)).setup().get();
        assertEquals("发布代驾", text(publish, R.id.tv_header_title));
        String end = "北站" + System.nanoTime();
        // Fills the end line with the station's coordinates and the unique end name.
        answerAddress(publish, R.id.line_end, STATION, end);
        publish.findViewById(R.id.line_car).performClick();
        Dialog cars = ShadowDialog.getLatestDialog();
        TestSupport.idleUntilAnswered();
        // The server's answer leaves exactly one car in the dialog, the case that triggers the
        // auto-pick.
        assertEquals(1, ((ListView) cars.findViewById(R.id.cars_list)).getCount());
        // back before the single car's auto-pick (2 s) chooses no car
        cars.onBackPressed();
        // Idles the full 2 s the auto-pick would wait, so an empty car field proves no car was
        // chosen after back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(publish, R.id.tv_car));
        publish.findViewById(R.id.line_car).performClick();
        // The second click on the car line must show the same dialog again, since btn_ok is
        // clicked on the one captured earlier.
        cars.findViewById(R.id.btn_ok).performClick();
        assertEquals("京B67890", text(publish, R.id.tv_car));
        publish.findViewById(R.id.tv_ensure).performClick();
        // Publishing succeeds when the screen finishes itself and toasts 发布成功.
        TestSupport.idleUntil(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        SendSelfDrivingActivity mine = Robolectric.buildActivity(SendSelfDrivingActivity.class,
                new Intent(app, SendSelfDrivingActivity.class)).setup().get();
        // Page 0 of the owner's list holds the requests no driver has taken yet.
        ListView unselected = page(mine, 0);
        TestSupport.idleUntil(() -> rowOf(unselected, end) >= 0);
        int row = rowOf(unselected, end);
        // Clicking the row starts the detail with extra 0, the value the detail needs to offer
        // cancelling.
        unselected.performItemClick(row(unselected, row), row, row);
        Intent asked = shadowOf(mine).getNextStartedActivity();
        assertEquals(0, asked.getIntExtra("extra", -1));

        DrivingServiceDetailActivity detail = Robolectric.buildActivity(DrivingServiceDetailActivity.class, asked).setup().get();
        assertEquals("取消代驾", text(detail, R.id.tv_operation));
        detail.findViewById(R.id.tv_operation).performClick();
        // Cancelling finishes the detail with RESULT_OK, and the request is then gone from list 0
        // on the server.
        TestSupport.idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(null, find(drivingList(0), end));
    }

    @Test
    public void aDriverSeesTheRequestOnTheMapCardUpToTheLastCard() {
        TestSupport.login("王五", "13800000003");
        String end = "北站" + System.nanoTime();
        String id = publish(end, 2, CAR);

        TestSupport.login("李四", "13800000002");
        NearDrivingServiceActivity near = Robolectric.buildActivity(NearDrivingServiceActivity.class,
                new Intent(app, NearDrivingServiceActivity.class).putExtra("extra", 2)).setup().get();
        // The info card becomes visible once the near requests have loaded; stepping before that
        // would find nothing.
        TestSupport.idleUntil(() -> near.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        // Steps to the next card until this test's request shows, at most 50 times so a missing
        // request ends the loop and fails the assertion below.
        for (int i = 0; i < 50 && !text(near, R.id.tv_drive_end).equals(end); i++) {
            near.findViewById(R.id.next_user).performClick();
        }
        assertEquals(end, text(near, R.id.tv_drive_end));
        assertEquals("人民南路一段1号", text(near, R.id.tv_drive_start));
        // 0米 because the request was published from where the device is.
        assertEquals("距我0米", text(near, R.id.tv_drive_distance));
        near.findViewById(R.id.layout_choose).performClick();
        Intent asked = shadowOf(near).getNextStartedActivity();
        // The chosen card hands the detail the same request the owner published, with extra 2.
        assertEquals(id, "" + ((AppointmentBean) asked.getParcelableExtra("value")).getObjectId());
        assertEquals(2, asked.getIntExtra("extra", -1));

        // Keeps stepping until the last-card toast appears, again capped at 50 presses.
        for (int i = 0; i < 50 && !"已经是最后一个~".equals(ShadowToast.getTextOfLatestToast()); i++) {
            near.findViewById(R.id.next_user).performClick();
        }
        assertEquals("已经是最后一个~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedLastCardGivesWayToTheOneBefore() {
        TestSupport.login("王五", "13800000003");
        // Two requests make sure the last card has one before it.
        publish("北站" + System.nanoTime(), 2, CAR);
        publish("北站" + System.nanoTime(), 2, CAR);

        TestSupport.login("李四", "13800000002");
        NearDrivingServiceActivity near = Robolectric.buildActivity(NearDrivingServiceActivity.class,
                new Intent(app, NearDrivingServiceActivity.class).putExtra("extra", 2)).setup().get();
        TestSupport.idleUntil(() -> near.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 50 && !"已经是最后一个~".equals(ShadowToast.getTextOfLatestToast()); i++) {
            near.findViewById(R.id.next_user).performClick();
        }
        // Steps back to read the card before the last, then forward again to the last.
        near.findViewById(R.id.previous_user).performClick();
        String previous = text(near, R.id.tv_drive_end);
        near.findViewById(R.id.next_user).performClick();
        near.findViewById(R.id.layout_choose).performClick();
        // Feeds back RESULT_OK as the detail does after a confirm; the screen then drops the last
        // card and shows the one before.
        shadowOf(near).receiveResult(shadowOf(near).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(previous, text(near, R.id.tv_drive_end));
        near.findViewById(R.id.layout_choose).performClick();
        // Choosing now hands the detail the previous request, not the confirmed one.
        assertEquals(previous, ((AppointmentBean) shadowOf(near).getNextStartedActivity().getParcelableExtra("value")).getEndPosition());
    }

    @Test
    public void aDriverConfirmsFromTheListAndTheOwnerSeesItToActivate() {
        TestSupport.login("王五", "13800000003");
        String end = "北站" + System.nanoTime();
        publish(end, 2, CAR);

        TestSupport.login("李四", "13800000002");
        DrivingServiceActivity list = Robolectric.buildActivity(DrivingServiceActivity.class,
                new Intent(app, DrivingServiceActivity.class).putExtra("extra", 2)).setup().get();
        ListView rows = list.findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(rows, end) >= 0);
        View shown = row(rows, rowOf(rows, end));
        // The list writes the distance with m, unlike the map card's 米.
        assertEquals("距我0m", text(shown, R.id.tv_distance));
        shown.findViewById(R.id.tv_ensure).performClick();
        // Confirming removes the row from the driver's list once the server answers, and toasts
        // that the owner must confirm.
        TestSupport.idleUntil(() -> rowOf(rows, end) < 0);
        assertEquals("确认代驾成功，等待车主确认", ShadowToast.getTextOfLatestToast());

        TestSupport.login("王五", "13800000003");
        SendSelfDrivingActivity mine = Robolectric.buildActivity(SendSelfDrivingActivity.class,
                new Intent(app, SendSelfDrivingActivity.class).putExtra("value", 1)).setup().get();
        ListView waiting = page(mine, 1);
        TestSupport.idleUntil(() -> rowOf(waiting, end) >= 0);
        int row = rowOf(waiting, end);
        waiting.performItemClick(row(waiting, row), row, row);
        // A row on page 1 starts the detail with extra 1.
        assertEquals(1, shadowOf(mine).getNextStartedActivity().getIntExtra("extra", -1));
    }

    @Test
    public void theDetailConfirmsADriveRequest() {
        TestSupport.login("王五", "13800000003");
        String end = "北站" + System.nanoTime();
        publish(end, 2, CAR);

        TestSupport.login("李四", "13800000002");
        // Reads the near requests around the square straight from the server and picks this test's
        // one, to hand the detail a bean as the server sends it.
        AppointmentBean near = find(TestSupport.items(call(false, "driving/findNearDemands",
                ParamsUtils.getParamsNearDriving(SQUARE.getLatitude(), SQUARE.getLongitude(), 1)), AppointmentBean.class), end);
        DrivingServiceDetailActivity detail = Robolectric.buildActivity(DrivingServiceDetailActivity.class,
                new Intent(app, DrivingServiceDetailActivity.class).putExtra("value", near).putExtra("extra", 2)).setup().get();
        assertEquals("代驾详情", text(detail, R.id.tv_header_title));
        assertEquals("确认代驾", text(detail, R.id.tv_operation));
        // Confirming finishes the detail with RESULT_OK and puts the request in the driver's list
        // 3.
        detail.findViewById(R.id.tv_operation).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNotNull(find(drivingList(3), end));
    }

    @Test
    public void theDetailWithoutAFixLetsTheDriverConfirmAgain() {
        TestSupport.login("李四", "13800000002");
        ReflectionHelpers.setField(LocationUtils.getInstance(app), "aMapLocation", null);  // the fix is lost
        // An empty bean is enough, since the missing location is checked before the request is
        // used.
        DrivingServiceDetailActivity detail = Robolectric.buildActivity(DrivingServiceDetailActivity.class,
                new Intent(app, DrivingServiceDetailActivity.class).putExtra("value", new AppointmentBean()).putExtra("extra", 2)).setup().get();
        detail.findViewById(R.id.tv_operation).performClick();
        assertEquals("抱歉，无法获取到您的位置。", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after the failure, so the driver can confirm again once a
        // location is found.
        assertTrue(detail.findViewById(R.id.tv_operation).isEnabled());
    }

    @Test
    public void theDriverActivatesAnAcceptedRequest() {
        TestSupport.login("王五", "13800000003");
        String end = "北站" + System.nanoTime();
        String id = publish(end, 2, CAR);
        TestSupport.login("李四", "13800000002");
        // The driver responds directly on the server, which puts the request in the accepted list
        // shown next.
        call(true, "driver/respondLiftDemand", ParamsUtils.getRespondLiftDemand(id, -1, -1, SQUARE.getLongitude(), SQUARE.getLatitude()));

        DrivingAcceptActivity accepted = Robolectric.buildActivity(DrivingAcceptActivity.class,
                new Intent(app, DrivingAcceptActivity.class)).setup().get();
        assertEquals("已接受的代驾", text(accepted, R.id.tv_header_title));
        // The accepted list lives in the fragment placed in R.id.content.
        ListView rows = accepted.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(rows, end) >= 0);
        int row = rowOf(rows, end);
        rows.performItemClick(row(rows, row), row, row);
        Intent asked = shadowOf(accepted).getNextStartedActivity();
        // A row of the accepted list starts the detail with extra 3.
        assertEquals(3, asked.getIntExtra("extra", -1));

        DrivingServiceDetailActivity detail = Robolectric.buildActivity(DrivingServiceDetailActivity.class, asked).setup().get();
        // The detail shows the owner's name and car as published.
        assertEquals("王五", text(detail, R.id.tv_target_name));
        assertEquals("京B67890", text(detail, R.id.tv_car_num));
        detail.findViewById(R.id.tv_act).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        // Activating finishes the detail and starts the driving screen with the request as
        // pass_object; the request then leaves list 3.
        Intent driving = shadowOf(detail).getNextStartedActivity();
        assertEquals(DrivIngActivity.class.getName(), driving.getComponent().getClassName());
        assertNotNull(driving.getParcelableExtra("pass_object"));
        assertEquals(null, find(drivingList(3), end));
    }

    @Test
    public void theAcceptedListShowsOnceWhenTheScreenIsRecreated() {
        TestSupport.login("李四", "13800000002");
        ActivityController<DrivingAcceptActivity> accepted = Robolectric.buildActivity(DrivingAcceptActivity.class,
                new Intent(app, DrivingAcceptActivity.class)).setup().recreate();
        // After recreate, content still holds one child, so the list's fragment is not added a
        // second time.
        assertEquals(1, ((ViewGroup) accepted.get().findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void aNonDriverIsAskedToRegisterALicence() {
        TestSupport.login("赵六", "13800000004");
        NearDrivingServiceActivity near = Robolectric.buildActivity(NearDrivingServiceActivity.class,
                new Intent(app, NearDrivingServiceActivity.class).putExtra("extra", 1)).setup().get();
        // A user without a licence gets the register dialog as soon as the near screen opens; its
        // right button leads to the licence screen.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("您还不是驾驶人，是否需要注册？", ((TextView) asked.findViewById(R.id.tv_msg)).getText().toString());
        asked.findViewById(R.id.tv_right).performClick();
        assertEquals(DrivingLicenseActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());

        DrivingServiceActivity list = Robolectric.buildActivity(DrivingServiceActivity.class,
                new Intent(app, DrivingServiceActivity.class).putExtra("extra", 1)).setup().get();
        // The list hides the near-drive entry for this user and offers register instead, which
        // also leads to the licence screen.
        assertEquals(View.GONE, list.findViewById(R.id.layout_near_drive).getVisibility());
        list.findViewById(R.id.tv_register).performClick();
        assertEquals(DrivingLicenseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The logged-in user's 代驾 list of DrivingServiceFragment at that position (0, 1 mine, 3 accepted). */
    private static List<AppointmentBean> drivingList(int position) {
        // Reads page 1 of the list straight from the server and maps its items to AppointmentBean.
        return TestSupport.items(call(false, "driving/getDrivingList", ParamsUtils.getDriverList(position, 1)), AppointmentBean.class);
    }

    private static AppointmentBean find(List<AppointmentBean> beans, String end) {
        for (AppointmentBean bean : beans) {
            // Matches on the end's suffix, so an end that carries text before the unique name is
            // still found; returns the first match, or null when none matches, which the tests
            // treat as absent.
            if (bean.getEndPosition().endsWith(end)) return bean;
        }
        return null;
    }
}
