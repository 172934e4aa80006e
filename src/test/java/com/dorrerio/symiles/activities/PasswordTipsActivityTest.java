/*
 * Opens the password hint screen with a name and phone in its intent and waits for the server's
 * answer to fill tv_psw. A matching seed user gets a masked hint. A name that doesn't match the
 * phone gets an error text, and the screen closes a moment later.
 */
package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordTipsActivityTest {

    @Before
    public void setUp() {
        TestSupport.ensureServer();
    }

    /** Opened as LoginActivity's tv_psw_tips opens it. */
    private PasswordTipsActivity open(String name, String phone) {
        // Builds the intent by hand with the two extras, name and phone_num, instead of going
        // through the login screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordTipsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone_num", phone);
        return Robolectric.buildActivity(PasswordTipsActivity.class, intent).setup().get();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void showsTheHintOfTheUsersPassword() {
        PasswordTipsActivity screen = open("张三", "13800000001");
        final TextView psw = screen.findViewById(R.id.tv_psw);
        TestSupport.idleUntil(() -> psw.getText().length() > 0);
        // The seed password 123456 shows only its first and last characters with four stars
        // between them, giving 1****6.
        assertEquals("1****6", psw.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNameThatDoesNotMatchThePhoneClosesTheScreen() {
        final PasswordTipsActivity screen = open("李四", "13800000001");
        final TextView psw = screen.findViewById(R.id.tv_psw);
        TestSupport.idleUntil(() -> psw.getText().length() > 0);
        assertEquals("手机号或用户名不匹配", psw.getText().toString());
        // The screen is still open when the text appears; idling the main looper for one more
        // second lets its delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
