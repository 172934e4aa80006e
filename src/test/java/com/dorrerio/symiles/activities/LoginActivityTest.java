package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.Calls;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Activity screen;

    @Before
    public void setUp() {
        TestSupport.ensureServer();
        // the launcher, as the app starts it
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void fill(String name, String phone, String password) {
        ((EditText) screen.findViewById(R.id.ed_name)).setText(name);
        ((EditText) screen.findViewById(R.id.ed_phone_num)).setText(phone);
        ((EditText) screen.findViewById(R.id.ed_password)).setText(password);
    }

    @Test
    public void aSeedUserLogsInAndHomeOpensWithTheSessionStored() {
        fill("张三", "13800000001", "123456");
        screen.findViewById(R.id.tv_login).performClick();
        TestSupport.idleUntil(screen::isFinishing);

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.dorrerio.symiles.activities.HomeActivity", home.getComponent().getClassName());
        assertTrue(SharePreferencesUtils.getToken().length() > 5);
        assertEquals("张三", SharePreferencesUtils.getUserBean().getNickname());
        assertEquals("13800000001", SharePreferencesUtils.getPhoneNum());
    }

    @Test
    public void theButtonWaitsForNameElevenDigitsAndPassword() {
        fill("张三", "1380000000", "123456");
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());
        ((EditText) screen.findViewById(R.id.ed_phone_num)).append("1");
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void thePasswordKeepsOnlyLettersAndDigits() {
        EditText password = screen.findViewById(R.id.ed_password);
        password.setText("ab1!");
        password.append("中");
        password.append("C");
        assertEquals("ab1C", password.getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNoToken() {
        fill("张三", "13800000001", "654321");
        screen.findViewById(R.id.tv_login).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("姓名、手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferencesUtils.getToken());
        assertFalse(screen.isFinishing());
    }
}
