package com.jaldevex.shoearttown.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** What a user and the device do in the account tests: open the login screen, log in, leave and return, WeChat. */
final class Steps {
    private Steps() {
    }

    /** The login screen, as the splash opens it after 2 s. */
    static Activity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.run(2100);
        return Host.startNext();
    }

    /** Types the phone and the SMS code it gets, ticks the agreement and taps login. */
    static void logIn(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        login.findViewById(R.id.bt_code).performClick();
        Host.until(() -> Host.server().store.find("codes", "telephone", phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(Host.server().store.find("codes", "telephone", phone).get("code").getAsString());
        ((CheckBox) login.findViewById(R.id.radio)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
    }

    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops screens asked for earlier
        }
    }

    /** The next screen of this app the app asked for, passing over requests to the system (permissions, settings). */
    static Intent nextScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The next request the app made with this action, or null. */
    static Intent started(String action) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    /** Taps the confirm button of the SimpleAlert dialog on top. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        Host.run(100);
    }

    /** Another app comes to the front and goes again: the screen is paused, then resumed. */
    static void away(Activity screen) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
    }

    static void back(Activity screen) {
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        Host.run(100);
    }

    /** The latest face check the app asked for. */
    static JsonObject faceCheck() {
        List<JsonObject> checks = Host.server().store.list("faceChecks");
        return checks.isEmpty() ? null : checks.get(checks.size() - 1);
    }

    /** The mini program's verification records its outcome with the town's server. */
    static void miniProgramPasses(String name, String idcard) {
        faceCheck().addProperty("status", "1");
        faceCheck().addProperty("name", name);
        faceCheck().addProperty("idcard", idcard);
    }
}
