package com.jaldevex.shoearttown.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.robolectric.RuntimeEnvironment;

/** Signs in and opens the my tab of the main screen, as a user reaches it. */
abstract class MyTab extends AppTest {
    Activity main;

    void open(String phone) {
        main = Host.signIn(phone);
        main.findViewById(R.id.btn_container_person1).performClick();
        Host.run(300);
        while (next() != null) {
            // screens asked for before the tab was shown are not under test
        }
    }

    /** Taps a view of the tab and returns the screen it asks for, or null. */
    Intent tap(int id) {
        main.findViewById(id).performClick();
        Host.run(100);
        return next();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static JsonObject user(String phone) {
        return Host.server().store.find("users", "telephone", phone);
    }
}
