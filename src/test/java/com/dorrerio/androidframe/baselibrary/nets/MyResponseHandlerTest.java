/*
 * Drives MyResponseHandler's dispatch of server replies under Robolectric by feeding raw JSON
 * bodies to onSuccess(status, headers, body). Each test builds a handler whose three callbacks
 * append one line to calls, then checks that list, the next activity started from the HostActivity
 * screen and the latest toast. A body code of 200 reaches onSuccess with the parsed entity, other
 * codes reach onErrorResponse, and 1000 also opens the login screen. The static needLogin flag is
 * shared by all handlers, so setUp raises it before each test.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorrerio.androidframe.baselibrary.listeners.IOperationNet;
import com.dorrerio.androidframe.baselibrary.uis.activities.HostActivity;
import com.dorrerio.symiles.model.beans.FeedBackEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyResponseHandlerTest {
    /**
     * Compared with the class name in the started intent's component.
     */
    private static final String LOGIN = "com.dorrerio.symiles.activities.LoginActivity";

    private HostActivity screen;
    /**
     * Filled by the handler's callbacks in call order; each test compares it whole.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The given IOperationNet is the HostActivity screen in every test here; the second argument
     * is null and the third a fresh FeedBackEntity, and each callback records its arguments as one
     * string.
     */
    private MyResponseHandler<FeedBackEntity> handler(IOperationNet net) {
        return new MyResponseHandler<FeedBackEntity>(net, null, new FeedBackEntity()) {
            @Override
            public void onSuccess(FeedBackEntity bean) {
                calls.add("success " + bean.getData().getAsString());
            }

            @Override
            public void onErrorResponse(int code, String message) {
                calls.add("error " + code + " " + message);
            }

            @Override
            public void onFailure(int code) {
                calls.add("failure " + code);
            }
        };
    }

    @Before
    public void setUp() {
        // as after LoginActivity.onPause
        MyResponseHandler.needLogin = true;
        // A live screen is needed because the login intent and the toasts are checked against it.
        screen = Robolectric.setupActivity(HostActivity.class);
    }

    @Test
    public void code200IsSuccessAnyOtherCodeAnError() {
        MyResponseHandler<FeedBackEntity> h = handler(screen);
        h.onSuccess(200, null, "{\"code\":200,\"message\":\"ok\",\"data\":\"token1\"}");
        // The HTTP status is 200 here too, yet the body's code of 500 sends the reply to
        // onErrorResponse with the server's message.
        h.onSuccess(200, null, "{\"code\":500,\"message\":\"密码错误\"}");
        assertEquals(Arrays.asList("success token1", "error 500 密码错误"), calls);
        // Codes other than 1000 open no login screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void code1000OpensLoginOnceAndToastsTheMessage() {
        MyResponseHandler<FeedBackEntity> h = handler(screen);
        h.onSuccess(200, null, "{\"code\":1000,\"message\":\"登录已过期\"}");
        // Sent twice: onErrorResponse runs both times, but only one login intent is started, as
        // the assertNull below shows.
        h.onSuccess(200, null, "{\"code\":1000,\"message\":\"登录已过期\"}");

        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LOGIN, login.getComponent().getClassName());
        // The default of true makes a missing isStartNew extra fail the check.
        assertFalse(login.getBooleanExtra("isStartNew", true));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("error 1000 登录已过期", "error 1000 登录已过期"), calls);
    }

    @Test
    public void anOtherRejectionFirstStillLetsCode1000OpenLogin() {
        MyResponseHandler<FeedBackEntity> h = handler(screen);
        // A prior 500 must not keep the following 1000 from opening login.
        h.onSuccess(200, null, "{\"code\":500,\"message\":\"密码错误\"}");
        h.onSuccess(200, null, "{\"code\":1000,\"message\":\"登录已过期\"}");
        assertEquals(LOGIN, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRequestToastsAndFailsWithMinusOne() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the handler toasts and calls onFailure with -1 instead of
        // sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetCloud.INSTANCE.get("http://www.carpool.example/app/rest/security/getMyProfile", handler(screen));
        assertEquals("无网络连接,请检查网络~", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("failure -1"), calls);
    }
}
