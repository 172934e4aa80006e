/*
 * Tests the referrer step that follows registration. One test has 张三 recommend a new mobile on the
 * server, registers that mobile through BaseInfoTest.screenWithAvatar and picks 张三 from the list.
 * It then checks that the new user's status records the accepted recommendation. The other test
 * registers Contacts under the contacts authority so the invitation list has exactly one entry. It
 * then checks that the cursor was closed and that sending with nobody chosen is refused.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a referrer after registering, and sending invitations with nobody chosen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRecommendTest {

    /** The phone's contacts: 李四 only; the cursor last handed out. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can check, after the screen has read it, that the screen closed it.
         */
        static Cursor last;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the caller's projection. MatrixCursor.addRow throws unless the
            // projection has exactly the seven columns of this row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "李四", "138 0000 0002", "LI SI", 1, 0L, "k1"});
            return last = cursor;
        }
        /**
         * Nothing beyond query is used, so the other operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        TestSupport.ensureServer();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void acceptingARecommendEnablesTheNewUser() throws Exception {
        String mobile = RegisterTest.newMobile();
        TestSupport.login("张三", "13800000001");
        // 张三 recommends the mobile before it is registered, so the new user has a recommendation
        // waiting.
        TestSupport.call("social/recommend", handler -> NetCloud.INSTANCE.post("http://www.service.example/app/rest/social/recommend",
                ParamsUtils.getRecommendRegister("钱九@" + mobile), handler));
        BaseInfoActivity baseInfo = BaseInfoTest.screenWithAvatar(mobile);
        ((EditText) baseInfo.findViewById(R.id.ed_name)).setText("钱九");
        ((EditText) baseInfo.findViewById(R.id.ed_num)).setText("51010" + mobile + "34");
        baseInfo.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> shadowOf(baseInfo).peekNextStartedActivity() != null);
        Intent next = shadowOf(baseInfo).getNextStartedActivity();

        ChooseRecommendActivity activity = Robolectric.buildActivity(ChooseRecommendActivity.class, next).setup().get();
        ListView list = activity.findViewById(R.id.mListView);
        // Footer views are subtracted, so the wait ends only when a real row has arrived.
        idleUntil(() -> list.getCount() - list.getFooterViewsCount() > 0);
        // Robolectric lays out no rows by itself; populating them makes getChildAt(0) return the
        // first row.
        shadowOf(list).populateItems();
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        // Tapping 张三's row accepts the recommendation and moves on to the home screen.
        shadowOf(list).performItemClick(0);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logs in as the new user, whose status must now show the recommendation as accepted.
        assertTrue(TestSupport.login("钱九", mobile).getStatus().isAcceptedRecomend());
    }

    @Test
    public void sendingToNobodyIsRefused() {
        // The provider must be registered before the screen is built, so the screen's contact
        // query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TestSupport.login("王五", "13800000003");
        ChooseRecommendActivity activity = Robolectric.buildActivity(ChooseRecommendActivity.class).setup().get();
        TextView next = activity.findViewById(R.id.tv_back_login);
        // Waits until the button shows 选择邀请人, then confirms the dialog it opens with the right
        // button.
        idleUntil(() -> "选择邀请人".contentEquals(next.getText()));
        next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ListView list = activity.findViewById(R.id.mListView);
        // One row, 李四, once the contacts are loaded.
        idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertTrue(Contacts.last.isClosed());

        activity.findViewById(R.id.tv_send_all).performClick();
        // With nobody chosen, send-all stops with a toast.
        assertEquals("请先选择推荐人", ShadowToast.getTextOfLatestToast());
    }
}
