/*
 * End-to-end tests of publishing, finding, taking and viewing ride appointments against the test
 * server, switching users through TestSupport.login. Tests either drive the screens or call the
 * REST paths directly through call, then poll the main looper with idleUntil until a list row
 * keyed by its unique end name appears or disappears. publish sends a demand for tomorrow from
 * SQUARE to STATION and locateAtSquare sets the device's fix, which several flows need before they
 * go on, so the order of login, locate and publish calls in a test matters. Screens are closed
 * after each test.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.answerAddress;
import static com.dorrerio.symiles.testing.TestSupport.page;
import static com.dorrerio.symiles.testing.TestSupport.row;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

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
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Appointments: 张三 publishes booked rides for tomorrow from 天府广场 (where the device is) to
 * 火车北站, 李四 (car 1) finds and takes them; each test makes its own demands (unique end names).
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    /**
     * The start of every demand here, given as latitude then longitude.
     */
    private static final LatLonPoint SQUARE = new LatLonPoint(30.6574, 104.0659);
    /**
     * The end point; the map midpoint and the straight-line mileage in the tests are computed from
     * it and SQUARE.
     */
    private static final LatLonPoint STATION = new LatLonPoint(30.6968, 104.0734);
    /**
     * The car id 李四 uses both on the nearby list and in respond calls.
     */
    private static final int CAR = 1;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the test server unless one is already running.
        TestSupport.ensureServer();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aPassengerPublishesABookedRideForTomorrow() {
        TestSupport.login("张三", "13800000001");
        locateAtSquare();
        PublishDemandActivity screen = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class)).setup().get();
        // A unique end name so this run's demand can be told apart from those left by other tests
        // and runs.
        String end = "北站" + System.nanoTime();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // answerAddress clicks the end row, answers it with STATION under the given name and
        // returns the class of the screen the click opened, which must be the address picker.
        assertEquals(SelectAddressActivity.class.getName(), answerAddress(screen, R.id.line_end, STATION, end));
        pickDate(screen, tomorrow);
        // Confirms the time dialog that follows the date pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertTrue(text(screen, R.id.tv_info_time).startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime())));

        // The start comes from the fix; the shown end may carry more than the given name, which is
        // why the row is matched on the displayed text and checked with endsWith below.
        final String finish = text(screen, R.id.tv_end);
        screen.findViewById(R.id.tv_ensure).performClick();
        // The screen finishes once the server has accepted the demand.
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        AppointmentBean held = null;
        // Searches the first book-list page (type 0, position 0) for this end; the last match
        // wins.
        for (AppointmentBean bean : bookList(0, 0)) {
            if (finish.equals(bean.getEndPosition())) held = bean;
        }
        assertNotNull(held);
        assertTrue(finish.endsWith(end));
        // The demand published from the screen is stored with type 1 and one seat.
        assertEquals(1, held.getType());
        assertEquals(1, held.getSeat());
        // The predicted mileage is the straight-line distance in metres between the two points as
        // AMapUtils computes it, truncated to int.
        assertEquals((int) AMapUtils.calculateLineDistance(latLng(SQUARE), latLng(STATION)), held.getPredictMileage());
        Calendar booked = Calendar.getInstance();
        booked.setTimeInMillis(held.getBookingTime());
        // Only the day is compared, because the hour comes from the time dialog.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void publishingChecksItsInputFirst() {
        PublishDemandActivity screen = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class)).setup().get();
        // With nothing filled in, the first check reports the missing start.
        screen.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());

        answerAddress(screen, R.id.line_start, SQUARE, "天府广场");
        // The same point and name for both ends trigger the same-place check.
        answerAddress(screen, R.id.line_end, SQUARE, "天府广场");
        screen.findViewById(R.id.tv_ensure).performClick();
        assertEquals("起点终点不能是同一个", ShadowToast.getTextOfLatestToast());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A past date is refused when it is picked, before any publish.
        pickDate(screen, yesterday);
        assertEquals("选择日期不能小于当前日期", ShadowToast.getTextOfLatestToast());

        PublishDemandActivity offer = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class).putExtra("extra", 1)).setup().get();
        answerAddress(offer, R.id.line_start, SQUARE, "天府广场");
        answerAddress(offer, R.id.line_end, STATION, "火车北站");
        offer.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atThreeToMidnightTheTimeOfferedIsMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds in a day.
        long day = 24 * 3600_000L;
        // the device's clock at 23:57
        TimeZone.setDefault(new SimpleTimeZone((int) ((23 * 60 + 57) * 60_000L - Calendar.getInstance().getTimeInMillis() % day), "test"));
        try {
            PublishDemandActivity screen = Robolectric.buildActivity(PublishDemandActivity.class,
                    new Intent(app, PublishDemandActivity.class)).setup().get();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            pickDate(screen, tomorrow);
            View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Three minutes before midnight the hour wheel starts at its first entry, and
            // confirming gives tomorrow at 00:00.
            assertEquals(0, (int) ReflectionHelpers.<Integer>getField(time.findViewById(R.id.lv_hour), "selectedIndex"));
            time.findViewById(R.id.tv_ensure).performClick();
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()) + " 00:00", text(screen, R.id.tv_info_time));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theFirstFixFillsTheStartAndMeasuresTheRouteToAnEndPickedBefore() {
        PublishDemandActivity offer = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class).putExtra("extra", 1)).setup().get();
        // The end is picked before any fix exists.
        answerAddress(offer, R.id.line_end, STATION, "火车北站");
        // The first fix then fills the start and lets the screen measure the route to the end
        // already chosen.
        locateAtSquare();
        offer.findViewById(R.id.tv_ensure).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());  // the mileage is known
    }

    @Test
    public void theFirstFixLeavesAStartPickedBefore() {
        PublishDemandActivity screen = Robolectric.buildActivity(PublishDemandActivity.class,
                new Intent(app, PublishDemandActivity.class)).setup().get();
        answerAddress(screen, R.id.line_start, STATION, "火车北站");
        // A later fix must not overwrite a start the user already picked.
        locateAtSquare();
        assertEquals("火车北站", text(screen, R.id.tv_start));
    }

    @Test
    public void aDriverTakesARideNearByAndThePassengerSeesItToActivate() {
        // Locating before publishing gives the driver a fix for taking the ride later.
        locateAtSquare();
        TestSupport.login("张三", "13800000001");
        String end = "北站" + System.nanoTime();
        // A booked ride (type 0) with no car (-1).
        publish(end, 0, -1);

        TestSupport.login("李四", "13800000002");
        // object 3, id CAR and extra 1 open the nearby-passengers list for 李四's car, titled 附近乘客.
        NearAppointmentActivity near = Robolectric.buildActivity(NearAppointmentActivity.class,
                new Intent(app, NearAppointmentActivity.class).putExtra("object", 3).putExtra("id", CAR).putExtra("extra", 1))
                .setup().get();
        assertEquals("附近乘客", text(near, R.id.tv_header_title));
        final ListView list = near.findViewById(R.id.mListView);
        // Waits for the published demand to appear, takes it, then waits for it to leave the list.
        TestSupport.idleUntil(() -> rowOf(list, end) >= 0);
        row(list, rowOf(list, end)).findViewById(R.id.tv_ensure).performClick();
        TestSupport.idleUntil(() -> rowOf(list, end) < 0);

        // Back as the passenger, the taken ride appears on the second tab (page 1) of the screen
        // opened with value 1.
        TestSupport.login("张三", "13800000001");
        FragmentActivity mine = Robolectric.buildActivity(MineAppointmentActivity.class,
                new Intent(app, MineAppointmentActivity.class).putExtra("value", 1)).setup().get();
        final ListView waiting = page(mine, 1);
        TestSupport.idleUntil(() -> rowOf(waiting, end) >= 0);
    }

    @Test
    public void takingARideBeforeTheDeviceIsLocatedIsRefused() {
        // No locateAtSquare here, so the device has no fix when the driver takes the ride.
        TestSupport.login("张三", "13800000001");
        String end = "北站" + System.nanoTime();
        publish(end, 0, -1);

        TestSupport.login("李四", "13800000002");
        NearAppointmentActivity near = Robolectric.buildActivity(NearAppointmentActivity.class,
                new Intent(app, NearAppointmentActivity.class).putExtra("object", 3).putExtra("id", CAR).putExtra("extra", 1))
                .setup().get();
        // Picking a place for the list sets where to search but gives the device no fix, so taking
        // is refused.
        answerAddress(near, R.id.line_location, SQUARE, "天府广场");
        final ListView list = near.findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(list, end) >= 0);
        row(list, rowOf(list, end)).findViewById(R.id.tv_ensure).performClick();
        assertEquals("抱歉，无法获取到您的位置。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailShowsTheRouteAndMileageAndTheDriverActivatesIt() {
        locateAtSquare();
        TestSupport.login("张三", "13800000001");
        String end = "北站" + System.nanoTime();
        String id = publish(end, 0, -1);
        TestSupport.login("李四", "13800000002");
        // 李四 takes the demand directly through the REST call, with car CAR and his position at
        // SQUARE.
        call(true, "driver/respondLiftDemand", ParamsUtils.getRespondLiftDemand(id, CAR, -1, SQUARE.getLongitude(), SQUARE.getLatitude()));

        MineAppointmentActivity mine = Robolectric.buildActivity(MineAppointmentActivity.class,
                new Intent(app, MineAppointmentActivity.class).putExtra("value", 1).putExtra("extra", 1)).setup().get();
        ListView waiting = page(mine, 1);
        TestSupport.idleUntil(() -> rowOf(waiting, end) >= 0);
        int row = rowOf(waiting, end);
        // Clicking the row starts the detail; who is 1 here and 2 for the passenger's own list in
        // myAppointmentsListTheOnePublished.
        waiting.performItemClick(row(waiting, row), row, row);
        Intent asked = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, asked.getIntExtra("who", 0));

        // The detail is built from the very intent the list started.
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, asked).setup().get();
        // Holds the camera position once the map has finished moving.
        final CameraPosition[] camera = new CameraPosition[1];
        ((MapView) detail.findViewById(R.id.map)).getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                camera[0] = position;
            }
        });
        // Advances the clock 600 ms so that delayed map work posted by the detail can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idleUntil(() -> camera[0] != null);
        // The map centres on the midpoint of start and end, e.g. latitude (30.6574 + 30.6968) / 2
        // = 30.6771.
        assertEquals((SQUARE.getLatitude() + STATION.getLatitude()) / 2, camera[0].target.latitude, 1e-6);
        assertEquals((SQUARE.getLongitude() + STATION.getLongitude()) / 2, camera[0].target.longitude, 1e-6);
        // The 4321 sent by publish is shown as 4.32 with the unit km.
        assertEquals("4.32", text(detail, R.id.tv_guess_miles));
        assertEquals("km", text(detail, R.id.tv_miles_unit));
        // The driver's detail names the passenger.
        assertEquals("张三", text(detail, R.id.tv_target_name));

        // Activating finishes the detail with RESULT_OK and starts DrivIngActivity with a
        // pass_object parcel.
        detail.findViewById(R.id.tv_act).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        Intent driving = shadowOf(detail).getNextStartedActivity();
        assertEquals(DrivIngActivity.class.getName(), driving.getComponent().getClassName());
        assertNotNull(driving.getParcelableExtra("pass_object"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void theDriversTakenRideStaysOnItsTabWhenTheScreenIsRecreated() {
        TestSupport.login("张三", "13800000001");
        String end = "北站" + System.nanoTime();
        String id = publish(end, 0, -1);
        TestSupport.login("李四", "13800000002");
        call(true, "driver/respondLiftDemand", ParamsUtils.getRespondLiftDemand(id, CAR, -1, SQUARE.getLongitude(), SQUARE.getLatitude()));

        ActivityController<MineAppointmentActivity> mine = Robolectric.buildActivity(MineAppointmentActivity.class,
                new Intent(app, MineAppointmentActivity.class).putExtra("value", 1).putExtra("extra", 1)).setup();
        ListView before = page(mine.get(), 1);
        // the first of the driver's taken rides (page 1 holds the earliest, maybe not the one just taken)
        TestSupport.idleUntil(() -> rowOf(before, "") >= 0);
        // Remembers the first row's end so the same row can be awaited on page 1 after recreation.
        String first = ((TextView) TestSupport.row(before, 0).findViewById(R.id.tv_end)).getText().toString();
        // Recreation rebuilds the activity; mine.get() then returns the new instance, which must
        // reopen the tab chosen by value.
        mine.recreate();
        ListView waiting = page(mine.get(), 1);
        TestSupport.idleUntil(() -> rowOf(waiting, first) >= 0);
    }

    @Test
    public void theDetailWithoutAFixLetsTheDriverAcceptAgain() {
        TestSupport.login("李四", "13800000002");
        // An empty AppointmentBean with extra 2 and no fix.
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class,
                new Intent(app, AppointmentDetailActivity.class).putExtra("value", new AppointmentBean()).putExtra("extra", 2)).setup().get();
        detail.findViewById(R.id.tv_operation).performClick();
        assertEquals("抱歉，无法获取到您的位置。", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the button enabled so the driver can try again.
        assertTrue(detail.findViewById(R.id.tv_operation).isEnabled());
    }

    @Test
    public void myAppointmentsListTheOnePublished() {
        TestSupport.login("张三", "13800000001");
        String end = "北站" + System.nanoTime();
        String id = publish(end, 0, -1);

        MineAppointmentActivity mine = Robolectric.buildActivity(MineAppointmentActivity.class,
                new Intent(app, MineAppointmentActivity.class)).setup().get();
        ListView list = page(mine, 0);
        TestSupport.idleUntil(() -> rowOf(list, end) >= 0);
        int row = rowOf(list, end);
        View shown = row(list, row);
        // The start shows the address name publish sent.
        assertEquals("人民南路一段1号", text(shown, R.id.tv_start));
        // Tomorrow's date is shown as 明天.
        assertTrue(text(shown, R.id.tv_time).startsWith("时间：明天"));
        list.performItemClick(shown, row, row);
        Intent asked = shadowOf(mine).getNextStartedActivity();
        // The started intent carries the bean whose objectId is the id publish returned, with
        // extra 0 and who 2.
        assertEquals(id, "" + ((AppointmentBean) asked.getParcelableExtra("value")).getObjectId());
        assertEquals(0, asked.getIntExtra("extra", -1));
        assertEquals(2, asked.getIntExtra("who", 0));
    }

    /** The device's position becomes 天府广场. */
    static void locateAtSquare() {
        TestSupport.locate(SQUARE.getLatitude(), SQUARE.getLongitude());
        // The fix arrives asynchronously; wait until LocationUtils holds one.
        TestSupport.idleUntil(() -> LocationUtils.getInstance(RuntimeEnvironment.getApplication()).getaMapLocation() != null);
    }

    /**
     * Opens the date picker fragment tagged time, selects the day and presses done, idling after
     * the click and after done so the picker and the dialog that follows are shown.
     */
    private static void pickDate(PublishDemandActivity screen, Calendar day) {
        screen.findViewById(R.id.line_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("time");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The logged-in user's demand for tomorrow from 天府广场 to end, as the publishing screen sends it: a
     * booked ride (type 0, car -1) or a 代驾 request (type 2, with the car); returns its id.
     */
    static String publish(String end, int type, int car) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Start name and coordinates, end name and coordinates, then fixed values including 4321,
        // which the detail shows as 4.32 km, the departure time set to tomorrow at the current
        // time, and the type and car.
        Map<String, String> params = ParamsUtils.getPubushLiftDemand("人民南路一段1号", SQUARE.getLatitude(), SQUARE.getLongitude(),
                end, STATION.getLatitude(), STATION.getLongitude(), "1", "4321", "",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(tomorrow.getTime()), "0", type, car);
        // The server's data is the new demand's id.
        return call(true, "passenger/publishLiftDemand", params).getData().getAsString();
    }

    private static List<AppointmentBean> bookList(int type, int position) {
        // One page of the book list, with data turned into beans by TestSupport.items.
        return TestSupport.items(call(false, "passenger/getBookList", ParamsUtils.getBookList(type, position, 1)), AppointmentBean.class);
    }

    /** A call of NetCloud1_1 (post, else get) as the logged-in user; fails unless the server took it. */
    static FeedBackEntity call(boolean post, String path, Map<String, String> params) {
        // TestSupport.call hands a handler to this lambda and waits for the reply; the path is
        // appended to TestSupport.REST.
        return TestSupport.call(path, handler -> {
            if (post) {
                NetCloud1_1.INSTANCE.post(TestSupport.REST + path, params, handler);
            } else {
                NetCloud1_1.INSTANCE.get(TestSupport.REST + path, params, handler);
            }
        });
    }

    /** The position of the row that ends at that place, or -1. */
    static int rowOf(ListView list, String end) {
        // Matches on the tv_end text of each row.
        return TestSupport.rowOf(list, R.id.tv_end, end);
    }

    /**
     * Converts from the services coordinate type to the maps one, latitude first.
     */
    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
