/*
 * Opens the about-us screen, checks the version line, clicks each of the three page rows and reads
 * the HtmlActivity intent each one starts, then clicks the update row and reads the toast it
 * produces. TestSupport.closeScreens runs after each test.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About us: the version, the three pages and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void theThreePagesOpenAndTheUpdateCheckAnswers() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version is read as displayed in tv_version.
        assertEquals("当前版本：V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        assertPage(activity, R.id.tv_company_introduce, "公司介绍", "http://www.carpool.example/Carpool/introduction.html");
        assertPage(activity, R.id.tv_help, "使用帮助", "http://www.carpool.example/Carpool/help.html");
        assertPage(activity, R.id.tv_delegate, "服务协议", "http://www.carpool.example/Carpool/serviceAgreement.html");

        // The update check answers asynchronously; idling the main looper delivers the reply
        // before the toast is read.
        activity.findViewById(R.id.line_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks one row and expects HtmlActivity with the given title and url extras;
     * getNextStartedActivity consumes the intent, so each row is checked against its own.
     */
    private static void assertPage(AboutUsActivity activity, int row, String title, String url) {
        activity.findViewById(row).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(url, page.getStringExtra("url"));
    }
}
