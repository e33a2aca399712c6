/*
 * Checks the splash timing against the app's clock. After 1.5 s nothing has been started; after a
 * further 0.6 s the splash is finishing and has opened LoginNewActivity, whose visible texts
 * include 获取验证码 (get code) and 登录 (log in).
 */
package com.jaldevex.shoearttown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheLoginScreenAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.run(1500);
        assertEquals(null, Host.startNext());
        // Together with the first 1500 ms this makes 2100 ms, just past the two seconds the splash
        // waits.
        Host.run(600);
        Activity login = Host.startNext();
        assertTrue(splash.isFinishing());
        assertEquals(LoginNewActivity.class, login.getClass());
        String shown = Host.describe(login);
        assertTrue(shown, shown.contains("获取验证码") && shown.contains("登录"));
    }
}
