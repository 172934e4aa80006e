/*
 * Checks the personal info screen against the server. A rename goes through the screen's input
 * dialog and is confirmed both on screen and by fetching the user's info with myInfo. An avatar is
 * changed by answering the image picker the screen starts. A nickname with a digit is refused on
 * the screen itself, and logging out must start the login screen, clear the token and the cached
 * user, and finish the open screens.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Personal info: the nickname and the avatar change, a name with digits is refused; log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void theNicknameAndTheAvatarChange() throws Exception {
        // a user of its own (registered with an avatar), so no seed user changes
        String oldAvatar = TestSupport.login("孙八", BaseInfoTest.newUser("孙八")).getHeadImage();

        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        rename(activity, "孙小八");
        // The rename only counts once its success toast shows; the name is then read from the
        // screen and again from the server.
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("孙小八", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("孙小八", myInfo().get("nickname").getAsString());

        activity.findViewById(R.id.img_avatar).performClick();
        // Tapping the avatar starts a picker for a result; TestSupport answers it with an image,
        // and the new value must then appear on the server.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        TestSupport.answerImagePicker(activity, picker.intent);
        idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String newAvatar = myInfo().get("headImage").getAsString();
        assertNotEquals(oldAvatar, newAvatar);
        // The new avatar must reach both the server's record and the stored user bean.
        assertEquals(newAvatar, SharePreferencesUtils.getUserBean().getHeadImage());
    }

    @Test
    public void aNicknameWithDigitsIsRefused() {
        TestSupport.login("张三", "13800000001");
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        rename(activity, "张三3");
        // The refusal toast is read without idling the looper, so it comes straight from the tap,
        // and the shown name stays as it was.
        assertEquals("姓名只能是中英文~", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void logOutReturnsToLoginWithNoToken() {
        TestSupport.login("张三", "13800000001");
        // The home screen is built first so that the test can see logging out finish it too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        activity.findViewById(R.id.tv_quit).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferencesUtils.getToken());
        assertNull(CacheUser.getCurrentUserBean());
        assertTrue(home.isFinishing() && activity.isFinishing());
    }

    private static void rename(PersonalActivity activity, String name) {
        // Opens the name dialog, types the name into its input and confirms; the dialog is found
        // each time as the latest one shown.
        activity.findViewById(R.id.layout_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    private static JsonObject myInfo() {
        // Fetches the logged-in user's info with no parameters and reads the answer as a JSON
        // object.
        return Trips.call(InterfaceUtils.PERSONAL_INFO, new HashMap<String, String>()).getAsJsonObject();
    }
}
