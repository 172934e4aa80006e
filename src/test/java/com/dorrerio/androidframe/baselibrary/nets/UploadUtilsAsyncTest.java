/*
 * Checks that a multipart upload of a temporary photo to a port where nothing listens ends in the
 * error callback, never in success. The upload runs as an asynchronous task, so the test idles the
 * main looper until a callback has recorded something, then expects exactly one error.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import static org.junit.Assert.assertEquals;

import com.dorrerio.androidframe.baselibrary.entities.BaseNetEntity;
import com.dorrerio.androidframe.baselibrary.uis.activities.HostActivity;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The base library's multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilsAsyncTest {

    @Test
    public void anUploadThatCannotConnectIsAnError() throws Exception {
        List<String> calls = new ArrayList<>();
        File photo = File.createTempFile("photo", ".jpg");
        // Localhost port 1 is expected to refuse the connection; both string maps are empty and
        // headImage is the only file part.
        UploadUtilsAsync upload = new UploadUtilsAsync(Robolectric.setupActivity(HostActivity.class),
                "http://localhost:1/app/rest/security/updateUserHeadImage", new HashMap<String, String>(),
                new HashMap<String, String>(), Collections.singletonMap("headImage", photo), new FeedBackEntity());
        // Progress is ignored; only which of the two outcome callbacks fires is recorded.
        upload.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {
            @Override
            public void OnProgress(long progress) {
            }

            @Override
            public void OnSuccess(BaseNetEntity entity) {
                calls.add("success");
            }

            @Override
            public void OnError(BaseNetEntity entity) {
                calls.add("error");
            }
        });
        upload.execute();
        TestSupport.idleUntil(() -> !calls.isEmpty());
        // Exactly one callback ran and it was OnError; a second call or a success would change the
        // list.
        assertEquals(Collections.singletonList("error"), calls);
    }
}
