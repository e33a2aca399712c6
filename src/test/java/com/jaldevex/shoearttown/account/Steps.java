package com.jaldevex.shoearttown.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.SplashActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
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

    /** WeChat, as installed on the device: its signed package and the provider the SDK asks to launch a mini program. */
    static final class WeChat extends ContentProvider {
        static final List<String[]> LAUNCHES = new ArrayList<>();

        static void install() throws Exception {
            Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sign.setAccessible(true);
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.applicationInfo = new ApplicationInfo();
            wechat.applicationInfo.packageName = "com.tencent.mm";
            wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
            LAUNCHES.clear();
            Robolectric.buildContentProvider(WeChat.class).create("com.tencent.mm.sdk.comm.provider");
        }

        /** WeChat returns from the mini program to the app's WXEntryActivity, as its SDK channel sends it. */
        static void answer(int errCode) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.errCode = errCode;
            resp.extMsg = "{}";
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.content = "weixin://sendresp?appid=wx0000000000000000";
            args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
            Activity entry = Host.startNext();
            Host.run(100);
            if (!entry.isFinishing()) {
                throw new AssertionError("WXEntryActivity stays open");
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                LAUNCHES.add(args);
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
