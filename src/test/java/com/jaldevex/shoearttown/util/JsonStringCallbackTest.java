/*
 * Drives a JsonStringCallback typed for BaseEntity<String> inside a bare Robolectric Activity and
 * records each payload that reaches onSussess. It checks that only a respCode of "00" gets
 * through, while other codes, empty bodies and network errors end in toasts or a dialog that leads
 * back to login.
 */
package com.jaldevex.shoearttown.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.base.BaseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonStringCallbackTest extends AppTest {
    /**
     * Set up per test instance, and JUnit makes a new instance for every test method, so delivered
     * starts empty in each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> delivered = new ArrayList<>();
    /**
     * The anonymous TypeToken subclass keeps the full BaseEntity<String> type at runtime despite
     * erasure, so the callback is given the payload type as a String.
     */
    private final JsonStringCallback<String> callback = new JsonStringCallback<String>(activity, new TypeToken<BaseEntity<String>>() {
    }.getType()) {
        @Override
        public void onSussess(BaseEntity<String> data) {
            delivered.add(data.getData());
        }
    };

    @Test
    public void onlySuccessReachesTheCaller() {
        callback.onResponse("{\"respCode\":\"00\",\"data\":\"ok\"}", 0);
        callback.onResponse("{\"respCode\":\"01\",\"respMsg\":\"邀请码不存在\"}", 0);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // An empty body gets a fixed toast text of its own and never reaches onSussess.
        callback.onResponse("", 0);
        assertEquals("服务器返回数据为空", ShadowToast.getTextOfLatestToast());
        // For a network failure the expected toast is read from the app's resources, so the check
        // holds whatever the string resource says.
        callback.onError(null, new IOException("down"), 0);
        assertEquals(activity.getString(com.jaldevex.shoearttown.R.string.ky_toast_net_failed_again), ShadowToast.getTextOfLatestToast());
        // Of the four responses so far, only the "00" one has reached onSussess.
        assertEquals(List.of("ok"), delivered);
    }

    @Test
    public void anInvalidSessionLeadsBackToLogin() {
        callback.onResponse("{\"respCode\":\"-1\",\"respMsg\":\"登录失效\"}", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失效", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("shixiao", login.getStringExtra("kind"));
        // An invalid session never reaches onSussess either.
        assertTrue(delivered.isEmpty());
    }
}
