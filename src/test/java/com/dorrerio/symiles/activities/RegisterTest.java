/*
 * Tests the registration screens in order (phone number, SMS code, password, then the base-info
 * step) against a running server, driving each screen through its views. Each test starts its
 * screen with Robolectric and types into the fields. It then checks which screen the next Intent
 * opens and the extras it carries, or checks the toast shown when a step is refused. Fresh numbers
 * come from newMobile, and SMS codes are read back from the server by phone number, so tests that
 * need an unregistered phone can reach the password step.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration: phone, SMS code, password, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Added to the clock value in newMobile and bumped on each call, so two numbers made within
     * the same 10 ms still differ.
     */
    private static int serial;

    @Before
    public void setUp() {
        TestSupport.ensureServer();
    }

    /** A mobile no other test has registered. */
    static String newMobile() {
        // Builds "139" plus eight digits from the clock in 10 ms steps. If millis/10 + serial were
        // 1,234,567,890,123, the modulo keeps 67,890,123 and the result is "13967890123", an
        // 11-digit number.
        return String.format("139%08d", (System.currentTimeMillis() / 10 + serial++) % 100000000);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Points the caller's Intent at the screen class, so callers pass only extras. setup()
        // takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void newPhoneGoesOnToTheCodeScreen() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        String mobile = newMobile();
        ((EditText) activity.findViewById(R.id.ed_phone_num)).setText(mobile);
        activity.findViewById(R.id.tv_next).performClick();
        // peekNextStartedActivity leaves the Intent in the queue, so getNextStartedActivity below
        // can still take it. The wait is needed because the move to the code screen waits on a
        // server answer.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("phone_num"));
    }

    @Test
    public void registeredPhoneIsRefused() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.ed_phone_num)).setText("13800000001");
        activity.findViewById(R.id.tv_next).performClick();
        // Waits for the refusal toast, because only after the server's answer can the test be sure
        // no screen was started.
        idleUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSmsCodeGoesOnToThePasswordScreen() {
        String mobile = newMobile();
        SecurityCodeActivity activity = start(SecurityCodeActivity.class, new Intent().putExtra("phone_num", mobile));
        activity.findViewById(R.id.tv_security_code).performClick();
        // Waits for the code screen to confirm the send before reading the code, so the server
        // already holds a code for this mobile.
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode(mobile);
        ((EditText) activity.findViewById(R.id.ed_code)).setText(code);
        activity.findViewById(R.id.tv_next).performClick();

        // Read right after the click with no wait, so the test expects the code screen to start
        // the password screen within the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("phone_num"));
        assertEquals(code, next.getStringExtra("check_code"));
    }

    @Test
    public void wrongCodeIsRefusedAtRegistration() throws Exception {
        String mobile = newMobile();
        // Picks a code sure to differ from the one really sent. If the server sent "000000",
        // "000001" is used instead.
        String wrong = sendCode(mobile).equals("000000") ? "000001" : "000000";
        BaseInfoActivity activity = BaseInfoTest.screenWithAvatar(mobile, wrong);
        ((EditText) activity.findViewById(R.id.ed_name)).setText("钱七");
        ((EditText) activity.findViewById(R.id.ed_num)).setText("51010" + mobile + "12");
        // The number field gets "51010" + the 11-digit mobile + "12", which is 18 characters and
        // different for each mobile.
        activity.findViewById(R.id.tv_ok).performClick();

        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passwordIsHandedOnToBaseInfo() {
        PasswordActivity activity = start(PasswordActivity.class,
                new Intent().putExtra("phone_num", "13912345678").putExtra("check_code", "123456"));
        ((EditText) activity.findViewById(R.id.ed_password)).setText("abc123");
        // The next button must already be enabled once a password is typed.
        assertTrue(activity.findViewById(R.id.tv_next).isEnabled());
        activity.findViewById(R.id.tv_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("phone_num"));
        assertEquals("123456", next.getStringExtra("check_code"));
        // The password screen starts base info with all three values: the phone and code it
        // received, plus the typed password.
        assertEquals("abc123", next.getStringExtra("password"));
    }

    /** The code the server sends to mobile, asked for as the code screen does. */
    static String sendCode(String mobile) {
        String url = "http://www.carshare.example/CarShare/rest/security/sendRegistryValidateCode?mobile=" + mobile;
        // Asks the server to send a registration code for mobile, making the same GET the code
        // screen makes. The answer itself is ignored.
        TestSupport.call(url, handler -> NetCloud.INSTANCE.get(url, handler));
        return smsCode(mobile);
    }

    /** The code last sent to mobile by SMS, from the stand-in's SMS outbox. */
    private static String smsCode(String mobile) {
        String url = TestSupport.REST + "standin/smsOutbox?mobile=" + mobile;
        // The data element of the answer is read as a plain string.
        return TestSupport.call(url, handler -> NetCloud.INSTANCE.get(url, handler)).getData().getAsString();
    }
}
