/*
 * Exercises the recommend centre, the screen a recommendation push opens, and the old recommend
 * screen against the test server, with the device's contacts supplied by the Contacts provider.
 * Most tests first create fresh users who invite the seed user 张三 as their referrer through
 * newUserInviting. They then log back in as 张三 and drive the tabs: choosing contacts to recommend,
 * accepting or refusing invitations, and listing registered recommendations. Rows are found by
 * mobile with position and row. Lists that load from the server are polled with
 * TestSupport.idleUntil until the expected row appears or leaves.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.RecommendedExBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;
import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

/** The recommend centre, answering an invitation from a push and the old recommend screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    private static final String A_NAME = "张三";
    private static final String A_MOBILE = "13800000001";
    /** 张三's objectId in stubs/server/seed.json. */
    private static final String A_ID = "1";

    /** The device's contacts provider: the (name, number) rows in ROWS. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by every query; each test adds the contacts it needs before the screen
         * reads them.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, so whatever projection the
            // app passes gets an answer.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < ROWS.size(); i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    // Name and sort key both take the name, the number column takes the number,
                    // the lookup key is 'lookup' plus the index, and any other column, such as the
                    // id, gets the index plus one; with two rows the second gets lookup key
                    // lookup1 and id 2.
                    row.add(column.equals(Phone.DISPLAY_NAME) || column.equals(Phone.SORT_KEY_PRIMARY) ? ROWS.get(i)[0]
                            : column.equals(Phone.NUMBER) ? ROWS.get(i)[1]
                            : column.equals(Phone.LOOKUP_KEY) ? "lookup" + i : i + 1);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update do nothing and return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestSupport.ensureServer();
        // ROWS outlives a test, so it is emptied before the provider is registered under the
        // contacts authority.
        Contacts.ROWS.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void recommendAContactAcceptTheirInvitationAndListThemAsRegistered() {
        // newUserInviting leaves the new user logged in, so 张三 logs in afterwards to see the
        // invitation.
        UserBean b = newUserInviting(A_ID);
        // The contact's name differs from the nickname, so rows are matched by mobile alone.
        Contacts.ROWS.add(new String[]{"小" + b.getNickname(), b.getMobile()});
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();

        activity.findViewById(R.id.rb_not_recommend).performClick();
        // A tips dialog comes up when the tab opens; its right button leads on to the contact
        // list.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ListView contacts = activity.findViewById(R.id.lv_not_recommend);
        TestSupport.idleUntil(() -> position(contacts, b) >= 0);
        // Choosing the contact recommends it, and it leaves the not-recommended list once the
        // server answers.
        row(contacts, b).findViewById(R.id.select_user).performClick();
        TestSupport.idleUntil(() -> position(contacts, b) < 0);
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rb_invite_recommend).performClick();
        ListView invitations = activity.findViewById(R.id.lv_invite_recommend);
        TestSupport.idleUntilAnswered();  // the tab reloads its list: answer on the list as it now stands
        TestSupport.idleUntil(() -> position(invitations, b) >= 0);
        View accept = row(invitations, b).findViewById(R.id.tv_accept);
        accept.performClick();
        // The second tap lands while the first answer is still pending and must produce the toast
        // checked below.
        accept.performClick();
        assertEquals("服务器正在处理...", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> position(invitations, b) < 0);

        activity.findViewById(R.id.rb_recommended).performClick();
        // registered gives an empty list until the tab's first group carries this title, so the
        // poll keeps going while the tab loads.
        TestSupport.idleUntil(() -> registered(activity.findViewById(R.id.ex_recommended), "成功推荐注册")
                .contains(b.getMobile()));
    }

    @Test
    public void twoInvitationsAnsweredAtOnceBothLeaveTheList() {
        UserBean b = newUserInviting(A_ID), c = newUserInviting(A_ID);
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        activity.findViewById(R.id.rb_invite_recommend).performClick();
        ListView invitations = activity.findViewById(R.id.lv_invite_recommend);
        TestSupport.idleUntilAnswered();
        TestSupport.idleUntil(() -> position(invitations, b) >= 0 && position(invitations, c) >= 0);
        // Whichever of the two rows sits higher is accepted first, and the other one is refused.
        UserBean upper = position(invitations, b) < position(invitations, c) ? b : c, lower = upper == b ? c : b;
        // The refuse button is looked up now, while both rows still stand in their first order.
        View refuse = row(invitations, lower).findViewById(R.id.tv_refuse);

        // the upper one is answered first: its answer waits on the main looper while the lower one is refused
        ThreadPoolExecutor requests = (ThreadPoolExecutor) NetCloud.INSTANCE.httpClient.getThreadPool();
        // Waits for the HTTP thread pool to complete one more task without idling the main looper.
        // The accept answer is then queued but not handled when the refuse tap goes out.
        long done = requests.getCompletedTaskCount();
        row(invitations, upper).findViewById(R.id.tv_accept).performClick();
        while (requests.getCompletedTaskCount() == done) Thread.yield();
        refuse.performClick();
        // Then both answers are handled, and both rows must be gone.
        TestSupport.idleUntilAnswered();
        assertTrue(position(invitations, upper) < 0 && position(invitations, lower) < 0);
    }

    @Test
    public void answeringAnInvitationFromThePushReachesTheServer() {
        UserBean host = newUserInviting(A_ID);
        TestSupport.login(A_NAME, A_MOBILE);
        // Built as a push would open the screen: the host's nickname, mobile and id, the id as a
        // string, in the object, value and extra extras.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AcceptRecommendActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("object", host.getNickname())
                .putExtra("value", host.getMobile())
                .putExtra("extra", "" + host.getObjectId());
        AcceptRecommendActivity activity = Robolectric.buildActivity(AcceptRecommendActivity.class, push).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // The dialog names the host as its nickname followed by the mobile in full-width brackets.
        assertTrue(message, message.contains(host.getNickname() + "（" + host.getMobile() + "）"));
        dialog.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        // The acceptance reaches the server after the screen has finished, so the host's status is
        // polled by logging in again for up to ten seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!TestSupport.login(host.getNickname(), host.getMobile()).getStatus().isAcceptedRecomend()) {
            assertTrue("the host is not enabled", System.currentTimeMillis() < deadline);
        }
    }

    @Test
    public void theOldScreenListsTheSameInvitationsAndRecommendedUsers() {
        UserBean host = newUserInviting(A_ID);
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity_OLD activity = Robolectric.buildActivity(RecommendActivity_OLD.class).setup().get();

        ListView invitations = activity.findViewById(R.id.lv_invite_recommend);
        // The old screen lists invitations without a tab switch.
        TestSupport.idleUntil(() -> position(invitations, host) >= 0);
        row(invitations, host).findViewById(R.id.tv_accept).performClick();
        TestSupport.idleUntil(() -> position(invitations, host) < 0);

        activity.findViewById(R.id.rb_recommended).performClick();
        ExpandableListView recommended = activity.findViewById(R.id.ex_recommended);
        // The old screen titles its group with a different string, so registered is given that
        // title.
        TestSupport.idleUntil(() -> registered(recommended, "已成功推荐").contains(host.getMobile()));
    }

    @Test
    public void theOldScreensSearchClearsEveryChoiceAndItsEmptyView() {
        Contacts.ROWS.add(new String[]{"甲", "13611110001"});
        Contacts.ROWS.add(new String[]{"乙", "13611110002"});
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity_OLD activity = Robolectric.buildActivity(RecommendActivity_OLD.class).setup().get();
        activity.findViewById(R.id.rb_not_recommend).performClick();
        ListView contacts = activity.findViewById(R.id.lv_not_recommend);
        // Both contacts must be listed before the first is chosen with an item click.
        TestSupport.idleUntil(() -> contacts.getAdapter().getCount() == 2);
        contacts.performItemClick(null, 0, 0);

        EditText search = activity.findViewById(R.id.ed_search);
        search.setText("丙");
        // A search matching no contact shows the empty view; clearing the search hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_data).getVisibility());
        search.setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("已选0人", TestSupport.text(activity, R.id.tv_checked_num));
        // Clearing the search also drops every choice, so the count reads zero and the first
        // contact is unselected.
        assertFalse(((UserBean) contacts.getAdapter().getItem(0)).isSelected());
    }

    @Test
    public void batchRecommendNeedsAChosenContact() {
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        activity.findViewById(R.id.rb_not_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_send_all).performClick();
        assertEquals("请先选择推荐人~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenShowsOneTab() {
        TestSupport.login(A_NAME, A_MOBILE);
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        // Recreating rebuilds the activity; after a tab switch exactly one child of the content
        // layout may be visible.
        controller.recreate();
        controller.get().findViewById(R.id.rb_recommended).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = controller.get().findViewById(R.id.layout_content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void aClearedSearchStartsTheChoiceAfresh() {
        // A random 136 number and a 135 twin with the same eight digits keep the two contacts new
        // on each run and distinct from each other.
        String mobile = String.format("136%08d", new Random().nextInt(100_000_000));
        Contacts.ROWS.add(new String[]{"周一", mobile});
        Contacts.ROWS.add(new String[]{"吴二", "135" + mobile.substring(3)});
        TestSupport.login(A_NAME, A_MOBILE);
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        activity.findViewById(R.id.rb_not_recommend).performClick();
        // Other dialogs may be showing as well, so the tips dialog is picked out by its type
        // instead of as the latest one.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(TipsDialog.class::isInstance));
        ShadowDialog.getShownDialogs().stream().filter(TipsDialog.class::isInstance).findFirst().get()
                .findViewById(R.id.tv_right).performClick();
        ListView contacts = activity.findViewById(R.id.lv_not_recommend);
        TestSupport.idleUntil(() -> contacts.getCount() == 2);

        // 周一 is chosen, then the search shows 吴二 alone, then all again
        int one = TestSupport.rowOf(contacts, UserBean.class, shown -> mobile.equals(shown.getMobile()));
        // The row is found by mobile rather than by a fixed position before its checkbox is
        // tapped.
        TestSupport.row(contacts, one).findViewById(R.id.cb_selected).performClick();
        EditText search = activity.findViewById(R.id.ed_search);
        search.setText("吴");
        search.setText("");
        // After the cleared search the choice starts afresh, so this second tap chooses 周一 again
        // and the count reads one, not zero.
        TestSupport.row(contacts, one).findViewById(R.id.cb_selected).performClick();
        assertEquals("已选1人", ((TextView) activity.findViewById(R.id.tv_checked_num)).getText().toString());
    }

    /** The user's position in the list, by mobile; -1 if it isn't there. */
    private static int position(ListView list, UserBean user) {
        return TestSupport.rowOf(list, UserBean.class, shown -> user.getMobile().equals(shown.getMobile()));
    }

    private static View row(ListView list, UserBean user) {
        return TestSupport.row(list, position(list, user));
    }

    /** The mobiles of the first group of the recommended list, once there is one titled so. */
    private static List<String> registered(ExpandableListView list, String title) {
        List<String> mobiles = new ArrayList<>();
        // A missing list or adapter gives an empty list, so callers can poll before the tab has
        // loaded.
        ExpandableListAdapter adapter = list == null ? null : list.getExpandableListAdapter();
        if (adapter == null || !title.equals(((RecommendedExBean) adapter.getGroup(0)).getTitle())) return mobiles;
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            mobiles.add(((UserBean) adapter.getChild(0, i)).getMobile());
        }
        return mobiles;
    }

    /**
     * Registers a new user (password 123456, not yet enabled) as the registration screen does, logs it in
     * and lets it invite the user of referrerId to be its referrer, as ChooseRecommendActivity does.
     */
    private static UserBean newUserInviting(String referrerId) {
        // Random 137 mobile; the nickname is 孙 plus its last four digits, so 13712345678 gives
        // 孙5678.
        String mobile = String.format("137%08d", new Random().nextInt(100_000_000));
        String nickname = "孙" + mobile.substring(7);
        String code = RegisterTest.sendCode(mobile);
        // The id number is 4401, then the mobile, then 123, eighteen characters in all.
        RequestParams form = new RequestParams(ParamsUtils.getRegister(mobile, nickname, "123456",
                "4401" + mobile + "123", null, code, false, "", ""));
        try {
            // A three-byte temporary file serves as the head image the registration form uploads.
            File head = Files.createTempFile("head", ".png").toFile();
            Files.write(head.toPath(), new byte[]{1, 2, 3});
            form.put("headImage", head);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Registers, logs in as the new user and sends the invitation as that user, so the session
        // is left on the new user.
        call(TestSupport.REST + "security/registry", null, form);
        UserBean user = TestSupport.login(nickname, mobile);
        call(TestSupport.REST + "social/inviteForRecommend", ParamsUtils.getInviteRecommend(referrerId), null);
        return user;
    }

    /** Posts to the stand-in server and gives the data of its answer; fails on an error answer. */
    private static JsonElement call(String url, Map<String, String> params, RequestParams form) {
        // A multipart form goes through the raw HTTP client; plain parameters go through
        // NetCloud's post.
        return TestSupport.call(url, handler -> {
            if (form != null) {
                NetCloud.INSTANCE.httpClient.post(url, form, handler);
            } else {
                NetCloud.INSTANCE.post(url, params, handler);
            }
        }).getData();
    }
}
