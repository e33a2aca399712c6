package com.jaldevex.shoearttown;

import android.app.Activity;

import com.jaldevex.shoearttown.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start command (see README): runs the app from its launcher and prints each screen that opens. */
public class AppStart extends AppTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long seconds = Long.getLong("seconds", 5);
        while (screen != null) {
            System.out.println("SCREEN " + Host.describe(screen));
            for (int i = 0; i < seconds && (screen = Host.startNext()) == null; i++) {
                Host.run(1000);
            }
        }
    }
}
