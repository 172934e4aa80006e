/*
 * Checks that starting the Robolectric application makes OwnApplication the shared instance and
 * stores its JPush registration id in SharePreferencesUtils.
 */
package com.dorrerio.symiles.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.dorrerio.symiles.utils.SharePreferencesUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnApplicationTest {

    @Test
    public void startSavesThePushRegistrationId() {
        OwnApplication app = (OwnApplication) RuntimeEnvironment.getApplication();
        assertSame(app, OwnApplication.getInstance());
        String id = JPushInterface.getRegistrationID(app);
        // The id must be non-empty, so an empty stored value can't pass the equality check.
        assertFalse(id.isEmpty());
        assertEquals(id, SharePreferencesUtils.getPushRegisterId());
    }
}
