/*
 * Drives the registration base-info screen under Robolectric against the server that
 * TestSupport.ensureServer prepares. Each test builds the screen through screenWithAvatar, which
 * has an avatar already picked from the gallery. The tests then fill in a name and an id number
 * and check the outcome: the next screen and a served avatar, a failure toast with no network, or
 * a refusal toast for a bad name. screenWithAvatar and newUser are static so that CarsTest and
 * ChooseRecommendTest can register users through the same path.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.testing.TestSupport;

import net.brivoza.imagescan.uis.SelectMultImagesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Registration's base info: the new user with avatar on the server, and the name check. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {

    @Before
    public void setUp() {
        TestSupport.ensureServer();
    }

    /** The base info screen as the password screen starts it, with an avatar chosen from the gallery. */
    static BaseInfoActivity screenWithAvatar(String mobile) throws Exception {
        // The code comes from RegisterTest.sendCode for this same mobile, so the screen carries a
        // code the server issued for it.
        return screenWithAvatar(mobile, RegisterTest.sendCode(mobile));
    }

    /** As screenWithAvatar(mobile), the code typed being code. */
    static BaseInfoActivity screenWithAvatar(String mobile, String code) throws Exception {
        // These are the three extras the screen reads. The password is always 123456 for users
        // made here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class)
                .putExtra("phone_num", mobile).putExtra("check_code", code)
                .putExtra("password", "123456");
        BaseInfoActivity activity = Robolectric.buildActivity(BaseInfoActivity.class, intent).setup().get();
        // Tapping the avatar opens a dialog, and its gallery entry starts the image picker.
        activity.findViewById(R.id.layout_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // The picker start is taken from the for-result queue to check its class and answer it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also drained from the plain queue, so a caller's later
        // peekNextStartedActivity sees only what the screen starts after submitting.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMultImagesActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Hands a picked image back to the screen as the picker's result, so the avatar is set
        // before the method returns.
        TestSupport.answerImagePicker(activity, picker.intent);
        return activity;
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    /** A user of its own, registered with an avatar through this screen, which is then closed; its mobile. */
    static String newUser(String name) throws Exception {
        // Other test classes call this without a @Before of their own, so it makes sure the server
        // is up itself.
        TestSupport.ensureServer();
        String mobile = RegisterTest.newMobile();
        BaseInfoActivity register = screenWithAvatar(mobile);
        ((EditText) register.findViewById(R.id.ed_name)).setText(name);
        ((EditText) register.findViewById(R.id.ed_num)).setText("51010" + mobile + "12");
        // For an 11-digit mobile, the id number set above is 5 + 11 + 2 = 18 characters long and
        // differs for each new user.
        register.findViewById(R.id.tv_ok).performClick();
        // The next screen starts only once the server has accepted the registration, so this wait
        // marks its end.
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        // it would take the uploads of the screens after it for its own
        TestSupport.closeScreens();
        return mobile;
    }

    @Test
    public void registersTheNewUserWithAvatar() throws Exception {
        String mobile = RegisterTest.newMobile();
        BaseInfoActivity activity = screenWithAvatar(mobile);
        ((EditText) activity.findViewById(R.id.ed_name)).setText("钱七");
        ((EditText) activity.findViewById(R.id.ed_num)).setText("51010" + mobile + "12");
        assertTrue(activity.findViewById(R.id.tv_ok).isEnabled());
        activity.findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A successful registration moves on to choosing a referrer.
        assertEquals(ChooseRecommendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs in as the new user; the returned user carries the avatar URL the server stored.
        UserBean user = TestSupport.login("钱七", mobile);
        HttpURLConnection image = (HttpURLConnection) new URL(user.getHeadImage()).openConnection();
        try (InputStream in = image.getInputStream()) {
            // The avatar must be served with status 200 and at least one byte.
            assertEquals(200, image.getResponseCode());
            assertTrue(in.read(new byte[16]) > 0);
        }
    }

    @Test
    public void anIdentityCheckWithoutNetworkEndsItsProgress() throws Exception {
        BaseInfoActivity activity = screenWithAvatar(RegisterTest.newMobile());
        ((EditText) activity.findViewById(R.id.ed_name)).setText("钱七");
        ((EditText) activity.findViewById(R.id.ed_num)).setText("510101199001019999");
        // With no active network, the submit must still close its progress dialog and show the
        // failure toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_ok).performClick();

        // The latest dialog is the one the submit opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameWithDigitsIsRefused() throws Exception {
        // The trailing digit 7 in the name is what should be refused.
        BaseInfoActivity activity = screenWithAvatar(RegisterTest.newMobile());
        ((EditText) activity.findViewById(R.id.ed_name)).setText("钱七7");
        ((EditText) activity.findViewById(R.id.ed_num)).setText("510101199001019999");
        activity.findViewById(R.id.tv_ok).performClick();

        assertEquals("姓名只能是中英文~", ShadowToast.getTextOfLatestToast());
        // No next screen is started, so nothing was registered.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
