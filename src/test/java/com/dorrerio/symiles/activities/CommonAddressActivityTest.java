package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Common addresses (J58): a row swiped to the left shows 删除, which takes the row away. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aRowIsSwipedAway() {
        CommonAddressActivity activity = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.mSwipeMenuList);
        assertEquals(2, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);

        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertTrue("the menu did not open", row.getScrollX() > 0);

        ArrayList<View> delete = new ArrayList<>();
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, list.getChildCount());
    }
}
