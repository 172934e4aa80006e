/*
 * Tests picking a destination: the address screen is opened as the home screen does for a ride's
 * end, with the device placed at a known point. The test waits for the nearby places list to fill,
 * then picks the first entry. It checks that the screen finishes with RESULT_OK and returns that
 * place's name and coordinates as extras.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void pickingAPlaceNearTheMapCentreReturnsItsLocationAndName() {
        Context app = RuntimeEnvironment.getApplication();
        // The coordinates the first nearby place is expected to return below.
        TestSupport.locate(30.6574, 104.0659);

        // as HomeFragment.selectAddress(100) opens it for the end of a ride
        Intent intent = new Intent(app, SelectAddressActivity.class).putExtra("value", 1);
        SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        final ListView nearBy = screen.findViewById(R.id.local_near_by);
        // Nearby places load asynchronously, so the test waits until at least one is listed.
        TestSupport.idleUntil(() -> nearBy.getAdapter().getCount() > 0);
        // Clicks the first entry without a row view; the screen must work from the position alone.
        nearBy.performItemClick(null, 0, 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("天府广场", result.getStringExtra("address"));
        // The location comes back as a Parcelable extra.
        LatLonPoint location = result.getParcelableExtra("location");
        assertEquals(30.6574, location.getLatitude(), 1e-9);
        assertEquals(104.0659, location.getLongitude(), 1e-9);
    }
}
