/*
 * Robolectric tests of the home tab (HomeNewFragment). Device state is set through shadows:
 * location and geocoder, Wi-Fi, connectivity and Bluetooth. The fake server's store and the
 * application singleton supply and receive data. The tests assert on views, toasts, started
 * intents and stored records. Most results come from background requests, so Host.until polls
 * until they show. The reshow helper makes the fragment load again after the store or the device
 * has changed.
 */
package com.jaldevex.shoearttown.home;

import static com.jaldevex.shoearttown.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.WeChat;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.ActivityActivity;
import com.jaldevex.shoearttown.activity.NewJobActivity;
import com.jaldevex.shoearttown.activity.PolicPublicNewTwoActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.activity.WifiOutActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.fragmentnew.HomeNewFragment;
import com.jaldevex.shoearttown.fragmentnew.IntegralNewFragment;
import com.jaldevex.shoearttown.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1-5 and 7-9 of issue 9: the home tab's weather, place, badge, WiFi, role, tiles and smart lock. */
public class HomeTabTest extends AppTest {
    /**
     * The application singleton keeps what the home tab stores: tokens, role, member level and
     * URLs.
     */
    private static SATownApplication app() {
        return SATownApplication.getInstance();
    }

    /**
     * Signing in lands on the home tab, so its fragment's view is already there.
     */
    private static View home(Activity main) {
        return Home.fragment(main, HomeNewFragment.class).getView();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Switching to the information tab and back hides and shows the home fragment, which loads its
     * data again. Each 100 ms run lets the posted work finish.
     */
    private static void reshow(Activity main) {
        main.findViewById(R.id.btn_container_information1).performClick();
        Host.run(100);
        main.findViewById(R.id.btn_container_home1).performClick();
        Host.run(100);
    }

    @Test
    public void weatherOfTheCityAndTheStreetOfTheFixShow() {
        // Sets a GPS fix and makes the geocoder answer with this street. The weather follows the
        // city of that fix.
        Home.placeAt(120.6012, 28.0021, "鞋都大道");
        View home = home(Host.signIn("13800000001"));
        assertTrue(Host.until(() -> "多云 22℃～ 30℃".equals(text(home, R.id.tv_weather))));
        assertTrue(Host.until(() -> "鞋都大道".equals(text(home, R.id.tv_nowplace))));
    }

    @Test
    public void aCityTheWeatherServiceDoesNotKnowLeavesTheWeatherEmpty() {
        // With the weather list emptied, the server knows no city. The test then waits a fixed 500
        // ms, because an empty text gives nothing positive to wait for.
        Host.server().store.list("weather").clear();
        View home = home(Host.signIn("13800000001"));
        Host.run(500);
        assertEquals("", text(home, R.id.tv_weather));
    }

    @Test
    public void withGpsOffTheFixIsDroppedAndTheUserIsTold() {
        Home.placeAt(120.6012, 28.0021, "鞋都大道");
        // GPS is switched off after the fix is placed. The place text staying at its loading
        // placeholder shows the fix was dropped.
        Home.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        View home = home(Host.signIn("13800000001"));
        assertTrue(Host.until(() -> ShadowToast.showedToast("未开启GPS")));
        assertEquals("定位中…", text(home, R.id.tv_nowplace));
    }

    @Test
    public void badgeFollowsTheMemberLevelAndIsStored() {
        // This JsonObject lives in the store, so later edits to it change what the server answers
        // on the next load. Removing the level makes the first load one with no badge.
        JsonObject user = Host.server().store.find("users", "telephone", "13800000003");
        user.remove("creditLevel");
        Home.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Host.signIn("13800000003");
        View home = home(main);
        // Added after the first load, so only reshow can bring the URL into the application.
        user.addProperty("zwgkUrl", "http://127.0.0.1/zwgk");
        reshow(main);
        assertTrue(Host.until(() -> "http://127.0.0.1/zwgk".equals(app().getPoliceUrl())));
        // With no level the badge has no background.
        assertNull(home.findViewById(R.id.iv_pp).getBackground());
        // Level 2 gives the silver text and the yin drawable; level 1 below gives gold, the jinpai
        // drawable, and stores the flag as 1.
        user.addProperty("creditLevel", "2");
        reshow(main);
        assertTrue(Host.until(() -> "银牌会员：".equals(text(home, R.id.ppstatus))));
        assertEquals("王五", text(home, R.id.ppname));
        assertEquals(R.drawable.yin, shadowOf(home.findViewById(R.id.iv_pp).getBackground()).getCreatedFromResId());
        user.addProperty("creditLevel", "1");
        user.addProperty("volunteer", "1");
        reshow(main);
        assertTrue(Host.until(() -> "金牌会员：".equals(text(home, R.id.ppstatus))));
        assertEquals(R.drawable.jinpai, shadowOf(home.findViewById(R.id.iv_pp).getBackground()).getCreatedFromResId());
        assertEquals("1", app().getJinPai());
        assertEquals("1", app().getIsVolunteer());
        assertEquals("http://127.0.0.1/zwgk", app().getPoliceUrl());
        // The user's creditVaild field is what the app stores as its credit id.
        assertEquals(user.get("creditVaild").getAsString(), app().getCreditId());
    }

    @Test
    public void ticketOfALinkSignInIsPostedOnceAndItsPortalLoaded() {
        // Set before sign-in, as a link sign-in would leave it. The home tab posts it once, then
        // loads the portal for it.
        app().setWifiToken("TK2024A1");
        WebView web = home(Host.signIn("13800000001")).findViewById(R.id.webview);
        assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(Host.server().base() + "/wifi/portal?ticket=TK2024A1", shadowOf(web).getLastLoadedUrl());
        // Cleared after posting, so a later load does not post the ticket again.
        assertEquals("", app().getWifiToken());
        assertEquals("1", Host.server().store.find("wifiTickets", "ticket", "TK2024A1").get("userId").getAsString());
    }

    @Test
    public void usedTicketIsRefusedAndCleared() {
        // The ticket is already bound to user 3, so the server refuses it. The app loads no portal
        // but still clears the token.
        Host.server().store.find("wifiTickets", "ticket", "TK2024A1").addProperty("userId", "3");
        app().setWifiToken("TK2024A1");
        WebView web = home(Host.signIn("13800000001")).findViewById(R.id.webview);
        assertTrue(Host.until(() -> ShadowToast.showedToast("认证票据已使用")));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("", app().getWifiToken());
    }

    @Test
    public void inRangeOfAnAccessPointTheTileOffersWifiSettings() {
        // This position is in range of an access point with room: the tile turns green and a tap
        // opens the Wi-Fi settings screen.
        Home.placeAt(120.6012, 28.0021, "鞋都大道");
        View home = home(Host.signIn("13800000001"));
        TextView state = home.findViewById(R.id.wifistate);
        assertTrue(Host.until(() -> "可连接".equals(state.getText().toString())));
        assertEquals(context().getColor(R.color.cl_6FBD69), state.getCurrentTextColor());
        home.findViewById(R.id.wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Home.nextScreen().getAction());
    }

    @Test
    public void atAFullAccessPointTheTileShowsSaturatedAndDoesNothing() {
        // At this position the nearest access point is full: the tile turns red and stops taking
        // taps.
        Home.placeAt(120.615, 28.010, "双屿路");
        View home = home(Host.signIn("13800000001"));
        TextView state = home.findViewById(R.id.wifistate);
        assertTrue(Host.until(() -> "已饱和".equals(state.getText().toString())));
        assertEquals(context().getColor(R.color.F28282), state.getCurrentTextColor());
        assertFalse(home.findViewById(R.id.wifi).isClickable());
    }

    @Test
    public void outOfRangeTheTileListsTheAccessPointsOrNone() {
        // Out of range of every access point, a tap opens WifiOutActivity listing the two stored
        // ones. With the list emptied, the no-data view shows instead.
        Home.placeAt(120.65, 28.03, "瓯江路");
        View home = home(Host.signIn("13800000001"));
        assertTrue(Host.until(() -> "范围外".equals(text(home, R.id.wifistate))));
        home.findViewById(R.id.wifi).performClick();
        Activity out = Host.startNext();
        assertEquals(WifiOutActivity.class, out.getClass());
        ListView list = out.findViewById(R.id.listview);
        assertTrue(Host.until(() -> list.getAdapter().getCount() == 2));
        assertEquals("鞋都广场WiFi", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
        Host.server().store.list("wifiAps").clear();
        home.findViewById(R.id.wifi).performClick();
        Activity none = Host.startNext();
        assertTrue(Host.until(() -> none.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void wifiOffIsTurnedOnByATapAndAWifiNetworkShowsConnected() {
        // Wi-Fi is off before sign-in, so the first load shows the off state. A tap on the tile
        // turns Wi-Fi on.
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Home.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Host.signIn("13800000001");
        View home = home(main);
        assertEquals("无线未开", text(home, R.id.wifistate));
        home.findViewById(R.id.wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active connected Wi-Fi network is reported. After reshow the tile shows connected and
        // takes no taps.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        reshow(main);
        assertEquals("已连接", text(home, R.id.wifistate));
        assertFalse(home.findViewById(R.id.wifi).isClickable());
    }

    @Test
    public void wifiTurnedBackOnIsCheckedAgainThreeSecondsLaterWithoutHoldingTheScreen() {
        Home.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        View home = home(Host.signIn("13800000001"));
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // The broadcast is sent by hand because turning Wi-Fi off on the shadow manager alone does
        // not notify the tab.
        wifi.setWifiEnabled(false);
        context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        Host.run(100);
        assertEquals("无线未开", text(home, R.id.wifistate));
        wifi.setWifiEnabled(true);
        // Drains screens already started, so the null checks below only see what the enabled
        // broadcast starts.
        while (Home.nextScreen() != null) {
            Host.run(0);
        }
        context().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        Host.run(100);
        // 100 ms after the broadcast nothing has opened yet: the three-second wait runs later, not
        // inside the receiver.
        assertNull("the broadcast is not held for the wait", Home.nextScreen());
        Host.run(3000);
        // After 3 s the settings screen opens exactly once.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Home.nextScreen().getAction());
        assertNull(Home.nextScreen());
    }

    @Test
    public void pickedRoleIsShownStoredAndGivenToTheScanPages() {
        Home.grant(Manifest.permission.CAMERA);
        Activity main = Host.signIn("13800000001");
        View home = home(main);
        // Picking row 1 of the role drop-down shows its name and stores role 2. The scan page URL
        // below then carries role=2.
        home.findViewById(R.id.ll_kind).performClick();
        Home.pick(1);
        assertEquals("网格员", text(home, R.id.tv_kind));
        assertEquals("2", app().getSelectrole());
        Home.scan(main, home, Constant.ZXINGBASE + "uuid=QY0003");
        Activity page = Host.startNext();
        assertEquals(WebviewScanActivity.class, page.getClass());
        assertEquals("file:android_asset/scan/index.html#/scan-address-manager?content=QY0003&loginToken="
                + app().getloginToken() + "&role=2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void rentTileLaunchesTheMiniProgramInWeChat() throws Exception {
        // Installs the fake WeChat, which records each launch's arguments in LAUNCHES. The first
        // launch must carry both the mini-program id and the app id.
        WeChat.install();
        home(Host.signIn("13800000001")).findViewById(R.id.rl_rend).performClick();
        assertTrue(Arrays.asList(WeChat.LAUNCHES.get(0)).contains(Constant.XCX_ID_JIYU));
        assertTrue(Arrays.asList(WeChat.LAUNCHES.get(0)).contains(Constant.WX_APPID));
    }

    @Test
    public void tilesOpenTheirScreensAndThePointsTab() {
        Activity main = Host.signIn("13800000001");
        View home = home(main);
        // The job tile passes its title as an extra. The points tile below does not start a
        // screen; it switches the main activity to the points fragment and hides home.
        home.findViewById(R.id.rl_findwork).performClick();
        Intent job = Home.nextScreen();
        assertEquals(NewJobActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("我要找工作", job.getStringExtra("title"));
        home.findViewById(R.id.rl_volunteer).performClick();
        assertEquals(ActivityActivity.class.getName(), Home.nextScreen().getComponent().getClassName());
        home.findViewById(R.id.rl_zhengwu).performClick();
        assertEquals(PolicPublicNewTwoActivity.class.getName(), Home.nextScreen().getComponent().getClassName());
        home.findViewById(R.id.rl_scode).performClick();
        Host.run(300);
        assertTrue(Home.fragment(main, IntegralNewFragment.class).isVisible());
        assertTrue(Home.fragment(main, HomeNewFragment.class).isHidden());
    }

    @Test
    public void lockTileOpensTheLockWhichUnlocksAndResets() {
        ((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        View home = home(Host.signIn("13800000001"));
        // The lock token is fetched after sign-in and must match a record in the server's
        // lockTokens.
        assertTrue(Host.until(() -> !app().getBlueToken().isEmpty()));
        assertNotNull(Host.server().store.find("lockTokens", "accessToken", app().getBlueToken()));
        home.findViewById(R.id.rl_door).performClick();
        Activity lock = Host.startNext();
        assertEquals(LockApiActivity.class, lock.getClass());
        TextView message = lock.findViewById(R.id.tv_message);
        assertTrue(Host.until(() -> lock.getString(R.string.h_screens_lock_tip).equals(message.getText().toString())));
        lock.findViewById(R.id.btn_unlock).performClick();
        assertTrue(Host.until(() -> "开锁成功".equals(message.getText().toString())));
        lock.findViewById(R.id.btn_reset_lock).performClick();
        assertTrue(Host.until(() -> "门锁已重置".equals(message.getText().toString())));
    }

    @Test
    public void withBluetoothOffTheAppAsksForItAndAUserWithoutKeysIsTold() {
        // With Bluetooth off, the first tap asks Android to enable it. Once it is on, the lock
        // screen opens and tells user 3 there are no keys.
        BluetoothAdapter adapter = ((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.disable();
        View home = home(Host.signIn("13800000003"));
        assertTrue(Host.until(() -> !app().getBlueToken().isEmpty()));
        home.findViewById(R.id.rl_door).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Home.nextScreen().getAction());
        adapter.enable();
        home.findViewById(R.id.rl_door).performClick();
        Activity lock = Host.startNext();
        assertTrue(Host.until(() -> "您还没有门锁钥匙".equals(text(lock.getWindow().getDecorView(), R.id.tv_message))));
    }
}
