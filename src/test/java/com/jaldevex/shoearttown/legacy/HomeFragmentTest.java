/*
 * Drives MainActivity's home screen against the test server from Host. Every test first reaches
 * that screen through Legacy.main. Tests seed or read records in Host.server().store and act on
 * views by id. Replies arrive asynchronously, so tests then poll with Host.until or wait with
 * Host.run before asserting. Started screens are read one at a time from the application's queue
 * of started intents through Legacy.next, which is why some tests call Legacy.drain first. The
 * private helpers tap, scan and allowCamera wrap the click-and-inspect steps that several tests
 * share.
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.ActivityActivity;
import com.jaldevex.shoearttown.activity.NewJobActivity;
import com.jaldevex.shoearttown.activity.RendActivity;
import com.jaldevex.shoearttown.activity.WebViewActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppTest {

    @Test
    public void homeShowsTheBannerTheHeadlineAndTheRentalAndEventPages() {
        Activity main = Legacy.main();
        ViewPager banner = main.findViewById(R.id.loopPager);
        // The banner adapter exists only once the banner reply has been handled. Its page count is
        // then compared with the server's banner list, so adding or removing banner records
        // changes the expected count.
        assertTrue(Host.until(() -> banner.getAdapter() != null));
        assertEquals(Host.server().store.list("banners").size(), banner.getAdapter().getCount());
        TextView headline = main.findViewById(R.id.tv_infomessge);
        assertTrue(Host.until(() -> headline.getText().length() > 0));
        assertEquals("鞋艺小镇举办2024年鞋文化节", headline.getText().toString());
        // Both titles come from seeded records, one for the rental page and one for the event
        // page. The condition is polled until both appear in Host.describe's output for the
        // screen.
        assertTrue(Host.until(() -> Host.describe(main).contains("鞋艺小镇人才公寓") && Host.describe(main).contains("鞋都社区环境清洁志愿活动")));
        ViewPager pages = main.findViewById(R.id.viewPager);
        assertEquals("租房", pages.getAdapter().getPageTitle(0));
        assertEquals("活动", pages.getAdapter().getPageTitle(1));
    }

    @Test
    public void theTilesOpenTheirScreens() {
        Activity main = Legacy.main();
        // Discards intents queued during Legacy.main, because tap returns only the next queued
        // intent and would otherwise read a stale one.
        Legacy.drain();
        assertEquals(NewJobActivity.class.getName(), tap(main, R.id.ll_work).getComponent().getClassName());
        assertEquals(RendActivity.class.getName(), tap(main, R.id.ll_renting).getComponent().getClassName());
        assertEquals(ActivityActivity.class.getName(), tap(main, R.id.ll_activity).getComponent().getClassName());
        // The door tile is tapped twice. With the adapter disabled it must ask the system to
        // enable Bluetooth; with the adapter enabled it must open LockApiActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, tap(main, R.id.ll_door).getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(LockApiActivity.class.getName(), tap(main, R.id.ll_door).getComponent().getClassName());
        // Granting the camera up front lets the scan tile start its screen directly instead of
        // going through the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = tap(main, R.id.ll_scann);
        assertEquals(WebViewActivity.class.getName(), scan.getComponent().getClassName());
        // The scan intent is fed to a real WebViewActivity to check the title that screen sets
        // from it.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, scan).setup().get();
        assertEquals("扫一扫", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aScannedEventCodeChecksInOnce() {
        // Granted before the screen exists, so each tap inside scan() starts CaptureActivity
        // directly and no permission prompt comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Legacy.main();
        scan(main, "activity?id=ACT20240001");
        assertTrue(Host.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
        // The check-in is verified on the server: the first signUps row for user id 2 must now
        // have signIn true.
        assertTrue(Host.server().store.filter("signUps", "userId", "2").get(0).get("signIn").getAsBoolean());
        // The same code is scanned a second time. The reply must be the already-checked-in toast,
        // not a second check-in.
        scan(main, "activity?id=ACT20240001");
        assertTrue(Host.until(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCameraGrantAfterAScanTapOpensThatTapsScreen() {
        // The camera is not granted here, so each scan tile asks for it first. The test checks
        // that the grant resumes the tile that asked: ll_scanmy opens CaptureActivity and ll_scann
        // opens WebViewActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Legacy.main();
        main.findViewById(R.id.ll_scanmy).performClick();
        allowCamera(main);
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The camera is denied again after the first grant, so the second tile must prompt anew.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_scann).performClick();
        allowCamera(main);
        assertEquals(WebViewActivity.class.getName(), Legacy.next().getComponent().getClassName());
    }

    /** The user allows the camera on Android's prompt, which hands the answer back to the screen. */
    private static void allowCamera(Activity main) {
        // Skips other intents started for a result until the permission request is found. If the
        // queue runs out first, the call returns null and prompt.intent throws a
        // NullPointerException.
        ShadowActivity.IntentForResult prompt;
        do {
            prompt = shadowOf(main).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.intent.getAction()));
        // The permission state is set to match the grant that the result below delivers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Legacy.drain(); // the prompt itself
        // The result carries the platform's permission extras: names and grant codes as parallel
        // arrays. The activity receives them as a permission result for the request that
        // prompt.intent made.
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void aWeatherReplyWithoutDataLeavesTheLabelAsItIs() {
        // With the weather records emptied, the weather reply carries no data, and the label must
        // keep its empty text.
        Host.server().store.list("weather").clear();
        Activity main = Legacy.main();
        Host.run(300);
        assertEquals("", ((TextView) main.findViewById(R.id.tv_weather)).getText().toString());
    }

    /** The scan tile opens the camera screen, which hands back the code it read. */
    private static void scan(Activity main, String code) {
        main.findViewById(R.id.ll_scanmy).performClick();
        // The click must have started CaptureActivity for a result. That screen is set up with the
        // same intent, and then the code comes back under the codedContent extra, as if the camera
        // had read it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    @Test
    public void aStoredWifiTicketSignsInOnThePortalOnce() {
        // A stored token makes the home screen load the portal with the token as its ticket.
        // Afterwards the token is cleared and the ticket's state becomes 1, so the sign-in is not
        // repeated.
        SATownApplication.getInstance().setWifiToken("TK2024A1");
        Activity main = Legacy.main();
        WebView portal = main.findViewById(R.id.webview);
        assertTrue(Host.until(() -> shadowOf(portal).getLastLoadedUrl() != null));
        assertEquals(Host.server().base() + "/wifi/portal?ticket=TK2024A1", shadowOf(portal).getLastLoadedUrl());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.wifiname).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.wifiname)).getText().toString().startsWith("检测到 "));
        assertEquals("", SATownApplication.getInstance().getWifiToken());
        assertEquals("1", Host.server().store.find("wifiTickets", "ticket", "TK2024A1").get("state").getAsString());
    }

    /**
     * Clicks a tile, waits 100 with Host.run for the screen to start, and returns the next started
     * intent, or null if none started. Callers drain earlier intents first.
     */
    private static Intent tap(Activity main, int tile) {
        main.findViewById(tile).performClick();
        Host.run(100);
        return Legacy.next();
    }
}
