/*
 * Runs the common-address flow against the server through real screens: a logged-in user opens the
 * list from the personal screen, adds places through the search screen, and deletes one by swiping
 * its row open. add pauses the list's controller while a search activity, built from the intent
 * the list started, picks the first result, then resumes the list. picker builds a fresh address
 * picker after each change and reads the titles it offers, so both the list and the picker are
 * checked against the same server state. The second test checks that a keyword with no match keeps
 * the search open and stores nothing.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Common addresses: places found by the search are saved on the server, listed here and among
 * the address picker's common addresses; 删除 on a swiped row deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void placesAddedThroughTheSearchAreListedHereAndInThePickerUntilDeleted() throws Exception {
        // The exact counts asserted below (2, then 1) assume this user starts with no saved
        // addresses.
        TestSupport.login("周九", BaseInfoTest.newUser("周九"));
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.layout_address).performClick();
        // Built from the intent the personal screen started, so any extras it carries reach the
        // list as they would on a real tap.
        ActivityController<CommonAddressActivity> common =
                Robolectric.buildActivity(CommonAddressActivity.class, shadowOf(personal).getNextStartedActivity()).setup();
        ListView list = common.get().findViewById(R.id.mSwipeMenuList);

        // The keyword is only part of a name; the row shows the first place the search found for
        // it, which the asserts below expect to be 春熙路 with 锦江区 as its detail.
        add(common, "春熙");
        add(common, "文殊院");
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("春熙路", text(TestSupport.row(list, 0), R.id.tv_name));
        assertEquals("锦江区", text(TestSupport.row(list, 0), R.id.tv_detail));
        // The picker offers the same places in the same order as the list.
        assertEquals(Arrays.asList("春熙路", "文殊院"), picker());

        // Row 0 is swiped leftward from 10 px inside the list's right edge at the row's vertical
        // middle; with a list width W the touch goes down at W-10, moves to W-160 after 50 ms and
        // lifts at W-310 after 100 ms, which opens that row's menu.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        ArrayList<View> delete = new ArrayList<>();
        // The search is limited to the swiped row, so the button clicked belongs to the first row
        // and not to another.
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        // Deleting row 0 leaves only the second place, both here and in the picker.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("文殊院", text(TestSupport.row(list, 0), R.id.tv_name));
        assertEquals(Arrays.asList("文殊院"), picker());
    }

    @Test
    public void aKeywordThatMatchesNoPlaceListsNothingAndSavesNothing() throws Exception {
        TestSupport.login("郑十", BaseInfoTest.newUser("郑十"));
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ListView found = search.findViewById(R.id.mListView);
        EditText keyword = search.findViewById(R.id.ed_search);
        keyword.setText("春熙");
        // Waiting for a match first shows the search does return results, so an empty list after
        // the second keyword means the old results were cleared.
        idleUntil(() -> places(found) > 0);
        keyword.setText("无此地名");
        idleUntil(() -> places(found) == 0);

        // After every pending answer the search is still open (nothing was picked), and the
        // server's address list holds no data.
        TestSupport.idleUntilAnswered();
        assertFalse(search.isFinishing());
        assertEquals(0, Trips.call(InterfaceUtils.GETACCOUNTADDRESS, ParamsUtils.getParamsAddress(0, 1))
                .getAsJsonObject().getAsJsonArray("data").size());
    }

    /** From the list, the search: types the keyword and taps the first place found; back on the list. */
    private static void add(ActivityController<CommonAddressActivity> common, String keyword) {
        common.get().findViewById(R.id.layout_add_address).performClick();
        Intent intent = shadowOf(common.get()).getNextStartedActivity();
        // Paused as it would be while the search covers it; the resume at the end is where the
        // list is expected to reload the saved place.
        common.pause();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ListView found = search.findViewById(R.id.mListView);
        ((EditText) search.findViewById(R.id.ed_search)).setText(keyword);
        idleUntil(() -> places(found) > 0);
        // Clicks position 0 with no view, which picks the first place found and is expected to
        // save it and finish the search.
        found.performItemClick(null, 0, 0);
        idleUntil(search::isFinishing);
        common.resume();
    }

    private static int places(ListView found) {
        // A ListView's count includes its footers; with three places and one footer it reports 4,
        // so this gives 3, and a list showing only a footer counts 0.
        return found.getCount() - found.getFooterViewsCount();
    }

    /** The common addresses SelectAddressActivity offers when its search box takes the focus. */
    private static List<String> picker() {
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // Giving the search box the focus is what makes the picker offer its common addresses; the
        // wait lets the server answer before the adapter is read.
        picker.findViewById(R.id.search_address).requestFocus();
        TestSupport.idleUntilAnswered();
        ListView offered = picker.findViewById(R.id.seach_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            names.add(((PoiItem) offered.getAdapter().getItem(i)).getTitle());
        }
        picker.finish();
        // Running the main looper after finish lets the picker's teardown complete before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }
}
