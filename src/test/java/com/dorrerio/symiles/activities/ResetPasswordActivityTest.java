/*
 * Checks the change-password screen end to end for the seed user, with the session opened by
 * TestSupport.login. The test types the old password, then the new one twice. It confirms the
 * button stays disabled until the repeat is filled in, then waits for the screen to finish with
 * its success toast. Finally it checks both passwords directly against the login endpoint.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the new one logs in, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void theNewPasswordLogsIn() {
        TestSupport.login("王五", "13800000003");
        // Built without extras; the screen relies on the session that login just opened.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_old_password)).setText("123456");
        ((EditText) activity.findViewById(R.id.ed_new_password)).setText("654321");
        // With the repeat field still empty the confirm button stays disabled.
        assertFalse(activity.findViewById(R.id.tv_ensure).isEnabled());
        ((EditText) activity.findViewById(R.id.ed_re_password)).setText("654321");
        activity.findViewById(R.id.tv_ensure).performClick();
        // Polls until the screen finishes after the server has accepted the change.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        try {
            // The old password must now be refused; its login answer is expected to carry code
            // 2007 rather than a token.
            assertEquals(2007, Trips.answer(InterfaceUtils.LOGIN, ParamsUtils.getLogin("王五", "13800000003", "123456")).getCode());
            // The new password must log in and yield a non-empty token.
            String token = Trips.call(InterfaceUtils.LOGIN, ParamsUtils.getLogin("王五", "13800000003", "654321")).getAsString();
            assertTrue(token.length() > 0);
        } finally {
            // the seed password back for the other tests
            Trips.call(InterfaceUtils.UPDATE_PASSWORD, ParamsUtils.getUpdatePsw("654321", "123456"));
        }
    }
}
