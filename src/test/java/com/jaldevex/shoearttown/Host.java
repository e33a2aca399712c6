package com.jaldevex.shoearttown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.shoearttown.activity.SplashActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.TownServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** What the Android host does for the tests and the start command: runs the looper, starts the screens the app asks for. */
public final class Host {
    private static TownServer server;

    private Host() {
    }

    /** The server stand-in, started once on a free port; the app's Constant reads its address from satown.server. */
    public static synchronized TownServer server() {
        if (server == null) {
            try {
                server = TownServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("satown.server", server.base());
        }
        return server;
    }

    /**
     * Runs the main looper for the given time of the app's clock, in frames of 16 ms, letting network replies arrive
     * on the way. A frame runs at most 100 tasks, so animations that post themselves again each frame move on.
     */
    public static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long done = 0; done <= millis; done += 16) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            pause(2);
        }
    }

    /** Drags the view up as a finger would, past a pull-to-load threshold, and lets the load run. */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
        run(1100);
    }

    /**
     * Every request fails from now on as with the network down, until the next test's app start sets the client again
     * or the test gives back the working client this returns.
     */
    public static OkHttpClient networkDown() {
        OkHttpClient up = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("network down");
        }).build());
        return up;
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(16);
            pause(10);
        }
        return true;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Logs in as a user would from the launcher: the splash opens the login screen, where the phone gets an SMS code
     * (read from the stand-in, which has no SMS gateway), the agreement is ticked and login opens the main screen,
     * which is returned after its first replies have arrived.
     */
    public static Activity signIn(String phone) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(2100);
        Activity login = startNext();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        login.findViewById(R.id.bt_code).performClick();
        until(() -> server().store.find("codes", "telephone", phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server().store.find("codes", "telephone", phone).get("code").getAsString());
        ((CheckBox) login.findViewById(R.id.radio)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        Activity[] main = new Activity[1];
        if (!until(() -> (main[0] = startNext()) != null)) {
            throw new AssertionError("login did not open the main screen: " + ShadowToast.getTextOfLatestToast());
        }
        until(() -> ShadowDialog.getLatestDialog() != null // the login points, the last of its first replies
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_kyun_alert_dialog_title) != null);
        run(500);
        return main[0];
    }

    /** Starts the next screen the app asked for, as Android would, or returns null when there is none. */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's class and the texts it shows. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 || !(view instanceof EditText) ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
