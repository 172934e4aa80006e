/*
 * Tests the ride-record list and a ride's detail for one freshly finished trip. It first waits
 * until the trip's row appears, then checks that row's fields. Clicking the row opens the detail
 * screen for result, with the row position as the request code. The test then reads the map's
 * drawn path and markers through reflection. Last, it hands a rating result back through both
 * screens: first to the detail screen, then from the detail screen to the list, so both show the
 * trip as rated.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Ride records and a ride's detail: a finished trip is listed, its detail draws the path
 * the driver sent, and a rating made from the detail marks the row rated.
 */
@RunWith(RobolectricTestRunner.class)
public class RideRecordActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aFinishedTripShowsWithItsPathAndIsMarkedRated() {
        String order = Trips.finishedTrip();
        RideRecordActivity records = Robolectric.buildActivity(RideRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.mListView);
        // The list loads from the server, so the test polls until a row for this order exists; a
        // negative position means it is not listed yet.
        idleUntil(() -> position(list, order) >= 0);
        int position = position(list, order);
        View row = TestSupport.row(list, position);
        assertEquals("搭车", text(row, R.id.tv_type));
        // The trip is shown as a ride with 1.50 taken from the passenger, and the comment label
        // still offers rating.
        assertEquals("-1.50", text(row, R.id.tv_value));
        assertEquals("起点：天府广场", text(row, R.id.tv_start));
        assertEquals("评价", text(row, R.id.tv_comment));

        list.performItemClick(row, position, position);
        ShadowActivity.IntentForResult opened = shadowOf(records).getNextStartedActivityForResult();
        // The request code equals the clicked row's position, which lets the list update the right
        // row when the result comes back.
        assertEquals(position, opened.requestCode);
        RideDetailActivity detail = Robolectric.buildActivity(RideDetailActivity.class, opened.intent).setup().get();
        assertEquals("天府广场", text(detail.getWindow().getDecorView(), R.id.tv_start));
        assertEquals("1.50km", text(detail.getWindow().getDecorView(), R.id.tv_distance));
        AMap map = ((MapView) detail.findViewById(R.id.map_ride_detail)).getMap();
        // the path is drawn 100 ms after it arrives
        idleUntil(() -> {
            // Each poll moves the main looper clock on by 100 ms; otherwise the delayed drawing
            // would never run on the paused looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Reads the map's private polylines list, since the drawn lines are only reachable
            // through reflection.
            return !ReflectionHelpers.<List<?>>getField(map, "polylines").isEmpty();
        });
        List<LatLng> path = ReflectionHelpers.getField(ReflectionHelpers.<List<?>>getField(map, "polylines").get(0), "points");
        // The driver's path has three points, and the last one lies at longitude 104.078.
        assertEquals(3, path.size());
        assertEquals(104.078, path.get(2).longitude, 1e-9);
        // Two markers are drawn on the map.
        assertEquals(2, ReflectionHelpers.<List<?>>getField(map, "markers").size());
        // 王五 recommended both
        idleUntil(() -> detail.findViewById(R.id.gv_relationships).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv_comment).performClick();
        ShadowActivity.IntentForResult rate = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(RideCommentActivity.class.getName(), rate.intent.getComponent().getClassName());
        // Hands the rating screen's OK result back to the detail screen, which should then show
        // the trip as rated.
        shadowOf(detail).receiveResult(rate.intent, Activity.RESULT_OK, null);
        assertEquals("已评价", text(detail.getWindow().getDecorView(), R.id.tv_is_comment));
        detail.onBackPressed();
        // The detail screen sets its result when going back; passing that result to the list with
        // the original Intent marks the row rated.
        shadowOf(records).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        assertEquals("已评价", text(TestSupport.row(list, position), R.id.tv_comment));
    }

    private static int position(ListView list, String orderId) {
        // Matches a row by comparing objectId, turned into a string, with the order id.
        return TestSupport.rowOf(list, OrderDetailBean.class, shown -> orderId.equals(shown.getObjectId() + ""));
    }
}
