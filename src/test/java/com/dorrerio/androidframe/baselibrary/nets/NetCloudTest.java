/*
 * Sends real requests through NetCloud to the test server, one over HTTP to log in and one over
 * HTTPS with an unknown token header, and idles the main looper until each reply has been parsed
 * into its FeedBackEntity. The token header and the static needLogin flag are process-wide, so
 * clearSession resets both after each test.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.ParamsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetCloudTest {

    @After
    public void clearSession() {
        // Blanking the token keeps later tests from sending this test's header.
        NetCloud.INSTANCE.addHeader("token", "");
        MyResponseHandler.needLogin = true;
    }

    @Test
    public void reachesTheServerOverHttpAndHttpsAndAnUnknownTokenGetsCode1000() {
        TestSupport.ensureServer();
        FeedBackEntity login = new FeedBackEntity();
        NetCloud.INSTANCE.post("http://www.carpool.example/app/rest/security/login",
                ParamsUtils.getLogin("张三", "13800000001", "123456"), handler(login));
        // The code stays 0 until a reply is parsed and onFailure sets it to -1, so a transport
        // failure also ends the wait and then fails the assertion.
        TestSupport.idleUntil(() -> login.getCode() != 0);
        assertEquals(200, login.getCode());
        // A successful login puts a string longer than five characters in data.
        assertTrue(login.getData().getAsString().length() > 5);

        NetCloud.INSTANCE.addHeader("token", "unknown");
        FeedBackEntity license = new FeedBackEntity();
        NetCloud.INSTANCE.get("https://www.app.example/rest/security/getDriverLicense", handler(license));
        TestSupport.idleUntil(() -> license.getCode() != 0);
        // The server answers the unknown token with code 1000.
        assertEquals(1000, license.getCode());
    }

    /** Callbacks that leave the parsed envelope in the entity; a transport failure sets its code to -1. */
    private static MyResponseHandler<FeedBackEntity> handler(FeedBackEntity entity) {
        // The one-argument constructor takes only the entity to fill, which is why the empty
        // success and error callbacks still leave the parsed code and data readable.
        return new MyResponseHandler<FeedBackEntity>(entity) {
            @Override
            public void onSuccess(FeedBackEntity parse) {
            }

            @Override
            public void onErrorResponse(int statusCode, String statusMessage) {
            }

            @Override
            public void onFailure(int statusCode) {
                entity.setCode(-1);
            }
        };
    }
}
