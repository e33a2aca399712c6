/*
 * Makes Robolectric's device report WeChat as installed and answer the WeChat SDK. install
 * registers a com.tencent.mm package signed with the signature the SDK checks, read from the SDK
 * by reflection. It then creates this provider under the SDK's authority, and the provider records
 * the selection args of each launchWXMiniprogram query. answer sends the app a launch-mini-program
 * reply through the SDK's message channel, starts the entry activity it opens, and checks that the
 * activity closes.
 */
package com.jaldevex.shoearttown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** WeChat, as installed on the device: its signed package and the provider the SDK asks to launch a mini program. */
public final class WeChat extends ContentProvider {
    /**
     * Static and shared across tests; install clears it, so it holds only the launches made since
     * the last install.
     */
    public static final List<String[]> LAUNCHES = new ArrayList<>();

    public static void install() throws Exception {
        // The SDK keeps the expected signature in a private static field, so reflection reads it
        // to make the installed package pass the SDK's check.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        LAUNCHES.clear();
        // Registers under the authority the SDK queries; the name must match exactly.
        Robolectric.buildContentProvider(WeChat.class).create("com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat returns from the mini program to the app's WXEntryActivity, as its SDK channel sends it. */
    public static void answer(int errCode) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = errCode;
        // An empty JSON object as the mini program's return message.
        resp.extMsg = "{}";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The channel only records the intent it sends; Host.startNext builds the activity the way
        // Android would.
        Activity entry = Host.startNext();
        Host.run(100);
        // Gives the entry activity 100 ms of looper time to handle the reply and close itself.
        if (!entry.isFinishing()) {
            throw new AssertionError("WXEntryActivity stays open");
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded, so queries reach it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the mini-program launch path is recorded; every query returns a null cursor.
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
