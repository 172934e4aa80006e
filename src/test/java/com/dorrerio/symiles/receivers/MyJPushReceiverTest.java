/*
 * Checks how the app's JPush receiver handles three kinds of push: a registration id, an
 * invitation message, and messages that lock and unlock the account. Every push goes through
 * push(), which broadcasts the intent the way JPush delivers it and then idles the main looper, so
 * the receiver has already run when the assertions start. The registration and lock tests first
 * log a seed user in through TestSupport. That stores the token and the user bean, which the
 * registration test uses to query the server and the lock test reads back; the invitation test
 * needs no login.
 */
package com.dorrerio.symiles.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrerio.symiles.activities.AcceptRecommendActivity;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushes, delivered as JPush would: its broadcast with the action, the app's category and the extras. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    @Test
    public void aRegistrationIdIsSavedAndReachesTheServer() {
        TestSupport.login("张三", "13800000001");
        // System.nanoTime makes this id differ from any id an earlier run left on the server, so
        // the server check below can pass only once this push's id has arrived.
        String id = "push" + System.nanoTime();
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, id);

        // The local copy is checked straight after the push, while the server side is polled
        // below.
        assertEquals(id, SharePreferencesUtils.getPushRegisterId());
        String token = SharePreferencesUtils.getToken();
        // idleUntil idles the main looper and fetches the profile every 20 ms, for up to 30 s,
        // until its JpushId equals the new id; the token is the one login stored.
        TestSupport.idleUntil(() -> {
            JsonObject me = Calls.call(token, "security/getMyProfile").getAsJsonObject("data");
            return me.has("JpushId") && id.equals(me.get("JpushId").getAsString());
        });
    }

    @Test
    public void anInvitationIsNotifiedAndItsTapOpensTheAnswer() throws Exception {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":\"1\",\"title\":\"李四邀请您加入\",\"nickname\":\"李四\",\"mobile\":\"13800000002\",\"hostId\":\"2\"}");

        // Exactly one notification is expected, and its text must be the message's title field.
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("李四邀请您加入", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the tap's PendingIntent and idling lets the start it causes reach the shadow
        // application, where the next started activity is read. The JSON's nickname, mobile and
        // hostId must arrive as the extras object, value and extra.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(AcceptRecommendActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("李四", answer.getStringExtra("object"));
        assertEquals("13800000002", answer.getStringExtra("value"));
        assertEquals("2", answer.getStringExtra("extra"));
    }

    @Test
    public void type13LocksTheStoredUserAnd14UnlocksIt() {
        TestSupport.login("张三", "13800000001");
        // Type 13 must mark the user locked both in preferences and in the in-memory CacheUser
        // copy, so a receiver that updated only one of them fails here.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"13\",\"title\":\"账户已冻结\"}");
        assertTrue(SharePreferencesUtils.getUserBean().getStatus().isLocked());
        assertTrue(CacheUser.getCurrentUserBean().getStatus().isLocked());

        // Type 14, sent afterwards, must clear the same flag in both places.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"14\",\"title\":\"账户已解冻\"}");
        assertFalse(SharePreferencesUtils.getUserBean().getStatus().isLocked());
        assertFalse(CacheUser.getCurrentUserBean().getStatus().isLocked());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void push(String action, String extra, String value) {
        // The category is the app's package name, as JPush addresses its broadcasts; the single
        // extra carries either the registration id or the JSON message.
        app().sendBroadcast(new Intent(action).addCategory(app().getPackageName()).putExtra(extra, value));
        // sendBroadcast only queues delivery on the main looper, so idling it runs the receiver
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
