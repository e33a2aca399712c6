package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reaches the older screens as the app does: RegisterActivity opens MainActivity once the real-name check passes. */
final class Legacy {
    static final String PHONE = "13800000002";

    private Legacy() {
    }

    /** 李四, logged in but not yet verified, registers with the face check passed in the mini program; returns MainActivity. */
    static Activity main() {
        user().addProperty("loginToken", "T-lisi"); // the session LoginActivity's SMS login hands to RegisterActivity
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("logintoken", "T-lisi").putExtra("phone", PHONE);
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        Activity screen = register.get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.et_card)).setText("330302199203031242");
        screen.findViewById(R.id.bt_faceregx).performClick();
        Host.until(() -> !SATownApplication.getInstance().getFaceId().isEmpty());
        Host.server().store.list("faceChecks").get(0).addProperty("status", "1"); // the mini program's check passes
        register.pause().resume();
        Host.until(() -> screen.findViewById(R.id.iv_renzheng).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.bt_register).performClick();
        Activity[] main = new Activity[1];
        if (!Host.until(() -> (main[0] = Host.startNext()) != null)) {
            throw new AssertionError("registration did not open MainActivity: " + Host.describe(screen));
        }
        Host.until(() -> ShadowDialog.getLatestDialog() != null // the login points, the last of its first replies
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_point_dialog_num) != null);
        Host.run(300);
        return main[0];
    }

    static JsonObject user() {
        return Host.server().store.find("users", "telephone", PHONE);
    }

    /** Taps a bottom tab and returns its fragment. */
    static Fragment tab(Activity main, int button, String tag) {
        main.findViewById(button).performClick();
        Host.run(300);
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops the screens asked for so far. */
    static void drain() {
        while (next() != null) {
            // not under test
        }
    }

    /** The texts of a list's rows, field by field (footer rows have none). */
    static List<String> rows(ListView list, int field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(field);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /**
     * From the end of a full first page, pulls the footer onto a second page whose records are gone, then again with
     * the network down; each time the footer closes, the second time with the network toast.
     */
    static void pullOntoAPageGoneThenWithTheNetworkDown(ListView list, View refresh, String records, List<JsonObject> added) {
        list.setSelection(9);
        Host.run(100);
        Host.server().store.list(records).removeAll(added);
        Host.pullUp(refresh);
        assertTrue(Host.until(() -> refresh.getScrollY() == 0));
        Host.networkDown();
        Host.pullUp(refresh);
        assertTrue(Host.until(() -> refresh.getScrollY() == 0));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
