/*
 * Checks that a GPS fix reported through the device's LocationManager reaches a listener set on
 * the LocationUtils singleton. It must arrive as exactly one AMapLocation with the same
 * coordinates and a street address, and LocationUtils must keep that same object as its current
 * position.
 */
package com.dorrerio.symiles.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void aNewDevicePositionReachesTheListener() {
        Context app = RuntimeEnvironment.getApplication();
        final List<AMapLocation> heard = new ArrayList<>();
        LocationUtils.getInstance(app).setChangeListener(new LocationChangeListener() {
            @Override
            public void onChange(AMapLocation aMapLocation) {
                heard.add(aMapLocation);
            }
        });

        // locate simulates the fix and idles the main looper, so the callback has already run when
        // it returns.
        TestSupport.locate(30.6574, 104.0659);

        assertEquals(1, heard.size());
        assertEquals(30.6574, heard.get(0).getLatitude(), 1e-9);
        assertEquals(104.0659, heard.get(0).getLongitude(), 1e-9);
        assertEquals("人民南路一段1号", heard.get(0).getStreet() + heard.get(0).getStreetNum());
        // assertSame rather than assertEquals: the stored position must be the very object the
        // listener was given.
        assertSame(heard.get(0), LocationUtils.getInstance(app).getaMapLocation());
    }
}
