/*
 * Exercises the base library's screens under Robolectric: the header of a swipe-back screen, the
 * paging of a refresh list screen and the quit broadcast that closes screens. NoLeftHost and
 * ListHost are small subclasses that override only the hooks each test needs, and ListHost records
 * every page index its loadData receives. Broadcasts and the first list load are delivered through
 * the main looper, so tests idle it before checking.
 */
package com.dorrerio.androidframe.baselibrary.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.views.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Hides the header's left view, which otherwise shows and finishes the screen when clicked.
     */
    public static class NoLeftHost extends HostActivity {
        @Override
        protected boolean isShowLeftView() {
            return false;
        }
    }

    /** A list screen whose loads end at once, as after a server answer. */
    public static class ListHost extends BaseRefreshActivity<String> {
        /**
         * Each index passed to loadData, in call order.
         */
        final List<Integer> pages = new ArrayList<>();

        @Override
        protected int getContentViewID() {
            return R.layout.layout_header;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            // Builds the refresh layout and list with the ids refresh_layout and mListView and
            // adds them under the content view next to the header.
            RefreshLayout refresh = new RefreshLayout(this);
            refresh.setId(R.id.refresh_layout);
            ListView list = new ListView(this);
            list.setId(R.id.mListView);
            refresh.addView(list);
            refresh.addFooter(list);
            ((ViewGroup) findViewById(android.R.id.content)).addView(refresh);
        }

        @Override
        protected String getTitleText() {
            return "列表";
        }

        @Override
        protected BaseItemAdapter<String> getAdapter() {
            // items is the base class's list; each row is a blank TextView because only the paging
            // is checked.
            return new BaseItemAdapter<String>(items, this) {
                @Override
                public View getView(int position, String s, View convertView) {
                    return new TextView(mUtil.mContext);
                }
            };
        }

        @Override
        protected void loadData(int index) {
            pages.add(index);
            // Finishes every load at once, which is why refreshLayout is no longer refreshing at
            // the end of the paging test.
            refreshOK();
        }

        @Override
        protected boolean isShowDivider() {
            return false;
        }
    }

    @Test
    public void headerShowsTitleAndHidesLeftButtonWhereAsked() {
        HostActivity host = Robolectric.setupActivity(HostActivity.class);
        assertEquals("标题", host.tvHeaderTitle.getText().toString());
        assertEquals(View.VISIBLE, host.vHeaderLeft.getVisibility());
        // Clicking the left view finishes the screen.
        host.vHeaderLeft.performClick();
        assertTrue(host.isFinishing());

        NoLeftHost noLeft = Robolectric.setupActivity(NoLeftHost.class);
        assertEquals(View.GONE, noLeft.findViewById(R.id.v_header_left).getVisibility());
    }

    @Test
    public void refreshListPagesFromOneAndBackToOneOnRefresh() {
        ListHost host = Robolectric.setupActivity(ListHost.class);
        // Lets the initial load run, which records page 1.
        shadowOf(Looper.getMainLooper()).idle();
        host.onLoadNext();
        host.onLoadNext();
        host.onRefresh();
        host.onLoadNext();
        // Page 1 from the initial load, 2 and 3 from two onLoadNext calls, 1 again from onRefresh
        // and 2 from the next onLoadNext: a refresh restarts the page counter.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2), host.pages);
        assertFalse(host.refreshLayout.isRefreshing());
    }

    @Test
    public void quitBroadcastClosesTheScreensThatRegistered() {
        HostActivity registered = Robolectric.setupActivity(HostActivity.class);
        // Only this screen registers for the quit broadcast.
        registered.registerQuitBroadcast();
        HostActivity other = Robolectric.setupActivity(HostActivity.class);
        HostActivity closing = Robolectric.setupActivity(HostActivity.class);

        // Without an argument, finishApp closes the caller and the registered screens and leaves
        // unregistered ones open.
        closing.finishApp();
        // The broadcast is delivered on the main looper, so it must be idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closing.isFinishing());
        assertTrue(registered.isFinishing());
        assertFalse(other.isFinishing());

        // LoginActivity's second back press: every screen closes
        Robolectric.setupActivity(HostActivity.class).finishApp("finish_all");
        shadowOf(Looper.getMainLooper()).idle();
        // The finish_all variant also reaches other, which never registered.
        assertTrue(other.isFinishing());
    }
}
