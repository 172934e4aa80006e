/*
 * Tests rating and complaining about a finished trip, plus the rule that the ride-record row
 * refuses rating once a trip ended more than a day ago. The first test opens the rating screen
 * with the trip's record, as the app does. It follows the complaint button into the complaint
 * screen, then rates the trip. Each submission ends in a tip dialog and the screen closing a
 * second later, checked by closesWithTip. The second test builds a record row directly from the
 * adapter and clicks its comment button.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.RideRecodeAdapter;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.views.TipsDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Rating a finished trip and complaining about it; a trip ended over a day ago can't be rated. */
@RunWith(RobolectricTestRunner.class)
public class RideCommentActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aFinishedTripIsComplainedAboutAndRated() {
        // finishedTrip returns the id of a trip that has just ended; record(order) loads its
        // detail bean, which is passed as the "value" extra.
        String order = Trips.finishedTrip();
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), RideCommentActivity.class).putExtra("value", Trips.record(order));
        RideCommentActivity activity = Robolectric.buildActivity(RideCommentActivity.class, rate).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.tv_complain).performClick();
        // The complaint screen is built from the Intent the rating screen just started, so it gets
        // the same extras.
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("请选择您本次搭车遇到的问题", ((TextView) complain.findViewById(R.id.tv_question)).getText().toString());
        ListView reasons = complain.findViewById(R.id.lv_complain);
        // The four reasons arrive from the server, so the test waits for them before clicking.
        TestSupport.idleUntil(() -> reasons.getAdapter().getCount() == 4);
        assertFalse(complain.findViewById(R.id.tv_commit).isEnabled());
        // Clicks the last of the four reasons (index 3); the submit button should only be enabled
        // after a reason is chosen.
        reasons.performItemClick(reasons.getAdapter().getView(3, null, reasons), 3, 3);
        complain.findViewById(R.id.tv_commit).performClick();
        closesWithTip(complain, "您的投诉我们已经受理，我们会尽快处理~");

        View commit = activity.findViewById(R.id.tv_commit);
        assertFalse(commit.isEnabled());
        activity.findViewById(R.id.tv_bad).performClick();
        // A bad rating and a very good rating both keep submit disabled while the text box is
        // empty.
        assertFalse("bad needs words", commit.isEnabled());
        activity.findViewById(R.id.tv_very_good).performClick();
        assertFalse("very good needs words", commit.isEnabled());
        ((EditText) activity.findViewById(R.id.ed_input)).setText("准时，车里很干净");
        // Typing words enables submit with the very good rating still selected.
        assertTrue(commit.isEnabled());
        commit.performClick();
        closesWithTip(activity, "评价成功");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's record of the trip must now carry the evaluated flag.
        assertTrue(Trips.record(order).isEvaluateFlag());
    }

    @Test
    public void aTripEndedOverADayAgoCantBeRated() {
        // A bare Activity hosts the adapter's row so any start it attempts can be seen on its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from JSON with longEndTime set 25 hours back: 25 * 3600 * 1000 = 90,000,000 ms, an
        // hour past the 86,400,000 ms in a day.
        OrderDetailBean old = new Gson().fromJson("{objectId:1,type:1,status:4,userId:'1',driverId:'2',passengerId:'1',longEndTime:"
                + (System.currentTimeMillis() - 25 * 3600 * 1000L) + ",targetUser:{targetId:2,targetNickname:'李四'}}", OrderDetailBean.class);
        // The row is built straight from the adapter, with a FrameLayout as its parent.
        View row = new RideRecodeAdapter(Collections.singletonList(old), host).getView(0, (View) null, new FrameLayout(host));
        row.findViewById(R.id.tv_comment).performClick();
        assertEquals("该订单已超过一天，无法评价~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The success tip shows; a second later the screen closes. */
    private static void closesWithTip(Activity activity, String tip) {
        // Waits until the newest dialog is a TipsDialog that is actually showing.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tip, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        // Advances the paused main looper by one second so the delayed close runs; without this
        // the activity would not yet be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
