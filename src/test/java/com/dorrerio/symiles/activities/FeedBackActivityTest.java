/*
 * Checks the feedback screen with a real upload: commit stays disabled until text is typed, a
 * gallery photo is added through the image picker, and the commit is observed through an
 * upload-service receiver registered on the activity. The server's reply is parsed as JSON to
 * check the stored text and the attachment count, then the tips dialog is checked and the activity
 * is expected to finish within a second.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.views.TipsDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Feedback: the text and a photo from the gallery reach the server; commit waits for text. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aFeedbackWithAPhotoReachesTheServer() throws Exception {
        TestSupport.login("张三", "13800000001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View commit = activity.findViewById(R.id.tv_commit);
        // Commit is disabled while the text is empty and enabled once text is typed.
        assertFalse(commit.isEnabled());
        ((EditText) activity.findViewById(R.id.ed_input)).setText("希望增加夜间拼车");
        assertTrue(commit.isEnabled());

        GridView photos = activity.findViewById(R.id.gv_feedback);
        // Before any photo the grid holds only the add tile at position 0; clicking it opens the
        // choice of photo source.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker's request with an image, after which the grid shows the photo and the
        // add tile.
        TestSupport.answerImagePicker(activity, picker.intent);
        assertEquals("the photo and the add tile", 2, photos.getAdapter().getCount());

        // A one-slot array lets the receiver's callback hand the reply back to the test, since the
        // lambda below can only read final variables.
        final String[] reply = new String[1];
        AbstractUploadServiceReceiver server = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                // An upload error fails the test at once instead of letting the wait below run on.
                throw new AssertionError(exception);
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                reply[0] = serverResponseMessage;
            }
        };
        // Registered before commit so the completion is not missed, and unregistered once the
        // reply is in.
        server.register(activity);
        commit.performClick();
        idleUntil(() -> reply[0] != null);
        server.unregister(activity);
        JsonObject stored = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data");
        assertEquals("希望增加夜间拼车", stored.get("text").getAsString());
        assertEquals(1, stored.getAsJsonArray("attachmentFiles").size());

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("您的投诉我们已经受理，我们会尽快处理~",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        // The tips dialog closes the screen after a delay; idling 1 s runs that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
