/*
 * Logs in as a seed user, opens the message centre and polls until its list holds at least three
 * notices. It then checks the first row and what tapping two notices starts. Taps go through open,
 * which finds a row by title and returns the intent the activity started, so each check can also
 * build the target screen from that intent.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.row;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.MessageBean;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: the notices, newest first, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void theNoticesAreListedAndOneOpensItsDetail() {
        TestSupport.login("张三", "13800000001");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mListView);
        // The list fills from the server after setup, so the test idles until enough rows arrive
        // instead of reading the list at once.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= 3);

        // the newest notice first; a code 9 row shows its summary
        assertEquals("春节出行提醒", text(row(list, 0), R.id.tv_title));
        assertEquals("春节期间请提前预约行程。", text(row(list, 0), R.id.tv_content));

        Intent detail = open(activity, list, "欢迎使用拼车出行");
        assertEquals(SimpleMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the very intent the tap produced, so its text shows what
        // the notice passed along.
        SimpleMessageDetailActivity shown = Robolectric.buildActivity(SimpleMessageDetailActivity.class, detail).setup().get();
        assertEquals("欢迎使用拼车出行！司机顺路载客可获得里程，乘客搭车消耗服务次数与里程。请在个人信息中完善资料，祝您出行愉快。",
                ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        Intent agreement = open(activity, list, "搭乘服务协议已更新");
        assertEquals(HtmlActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://www.carpool.example/app/serviceAgreement.html", agreement.getStringExtra("url"));
    }

    /** Taps the notice with this title; the intent it started. */
    private static Intent open(MessageActivity activity, ListView list, String title) {
        // Scans the adapter in order and taps the first notice whose title matches; a title
        // missing from the list fails the test with its name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MessageBean) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(row(list, i), i, i);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no notice " + title);
    }
}
