/*
 * Robolectric tests of the code tab (OxyFragment) for a signed-in user. Each test taps tabs
 * through the Home helpers and waits with Host.until for the tab's server calls to finish. Results
 * are checked three ways: by decoding the QR images with Home.qr, by reading the shared
 * fake-server store, and by counting the threads that run the fragment's code. The store is the
 * single source both sides read, so the expected code values come from it rather than from
 * literals wherever the server issues fresh ones.
 */
package com.jaldevex.shoearttown.home;

import static com.jaldevex.shoearttown.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.fragmentnew.OxyFragment;
import com.jaldevex.shoearttown.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 10 and 11 of issue 9: the code tab's personal and company codes, and the health code upload. */
public class CodeTabTest extends AppTest {
    /**
     * Reads user 1's current code from the server store on every call, so each poll sees the
     * latest code the server has issued.
     */
    private static String personalCode() {
        return Host.server().store.find("peopleCodes", "userId", "1").get("qrcode").getAsString();
    }

    @Test
    public void personalAndCompanyCodesShowRefreshAndSwitchFirm() {
        Home.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Host.signIn("13800000001");
        View tab = Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        ImageView people = tab.findViewById(R.id.imageViewpeople), firm = tab.findViewById(R.id.imageViewqiye);
        // The stored code must have moved away from the seeded RY0001A7, proving the tab asked for
        // a new one. The image must also show exactly that new code. Both reads repeat on each
        // poll.
        assertTrue(Host.until(() -> !"RY0001A7".equals(personalCode()) && personalCode().equals(Home.qr(people))));
        assertEquals("张三", text(tab, R.id.pp_name));
        assertEquals("330302********1235", text(tab, R.id.pp_card));
        assertEquals("138****0001", text(tab, R.id.pp_phone));
        // A firm's code is ZXINGBASE followed by uuid= and the firm's id; the first firm of the
        // list is selected by default.
        assertTrue(Host.until(() -> (Constant.ZXINGBASE + "uuid=QY0001").equals(Home.qr(firm))));
        assertEquals("温州鞋艺制鞋有限公司", text(tab, R.id.business_name));
        assertEquals("温州鞋艺制鞋有限公司", text(tab, R.id.tv_kind));
        // Opening the firm drop-down and picking row 1 selects the second firm. Home.pick already
        // runs 100 ms, so name, credit code and QR are checked without a further wait.
        tab.findViewById(R.id.ll_kind).performClick();
        Home.pick(1);
        assertEquals("鹿城区鞋都皮革商行", text(tab, R.id.tv_kind));
        assertEquals("92330302MA2B0002Y2", text(tab, R.id.business_card));
        assertEquals(Constant.ZXINGBASE + "uuid=QY0002", Home.qr(firm));
        // Kept so the refresh that follows leaving and returning can be told apart from the code
        // already shown.
        String first = personalCode();
        Home.tab(main, R.id.btn_container_home1, OxyFragment.class);
        Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        // Returning to the tab issues yet another personal code and puts the selection back on the
        // first firm.
        assertTrue(Host.until(() -> !first.equals(personalCode()) && personalCode().equals(Home.qr(people))));
        assertTrue(Host.until(() -> "温州鞋艺制鞋有限公司".equals(text(tab, R.id.tv_kind))));
        assertEquals(Constant.ZXINGBASE + "uuid=QY0001", Home.qr(firm));
    }

    /** The threads now running the code tab's polling loop. */
    private static Set<Thread> pollingLoops() {
        // A thread counts as a loop when any frame of its stack names OxyFragment or one of its
        // inner classes, whose names start with the outer name.
        Set<Thread> loops = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.toString(stack).contains(OxyFragment.class.getName())) {
                loops.add(thread);
            }
        });
        return loops;
    }

    @Test
    public void leavingAndQuicklyReturningLeavesOnePollingLoop() throws InterruptedException {
        Home.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Host.signIn("13800000001");
        Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        Home.fragment(main, OxyFragment.class).intTimer = 1; // a second between requests, so that a loop's sleep ends in the test
        // Taken after the first visit, so the set difference below holds only threads started by
        // the later visits.
        Set<Thread> before = pollingLoops();
        Home.tab(main, R.id.btn_container_home1, OxyFragment.class);
        Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        Set<Thread> shown = pollingLoops();
        shown.removeAll(before);
        // Leaving and quickly returning must add exactly one loop, not one per visit.
        assertEquals(1, shown.size());
        // Calls the activity's own pause and resume steps through reflection, as when the screen
        // goes to the background and comes back.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume", from(boolean.class, false), from(String.class, "back"));
        Thread old = shown.iterator().next();
        // With intTimer at 1, the earlier loop's sleep ends well within the 3 s join.
        old.join(3000);
        assertFalse("the loop of the earlier visit has ended", old.isAlive());
        Set<Thread> resumed = pollingLoops();
        resumed.removeAll(before);
        assertEquals("polling runs again after the return", 1, resumed.size());
        // Pausing again and joining stops this loop, so it does not outlive the test and show up
        // in other tests' thread counts.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        resumed.iterator().next().join(3000);
    }

    @Test
    public void aUserWithoutFirmsIsToldSo() {
        Activity main = Host.signIn("13800000003");
        View tab = Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        // There is no view change to wait for, so this gives the firm request 500 ms to finish
        // before the tap.
        Host.run(500);
        tab.findViewById(R.id.ll_kind).performClick();
        assertEquals("暂无企业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedHealthCodeImageIsUploadedAndStored() {
        Home.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Host.signIn("13800000001");
        View tab = Home.tab(main, R.id.btn_main_record1, OxyFragment.class);
        // The upload button first shows a confirm dialog, then a popup menu whose pick-photo
        // button starts the gallery for a result.
        tab.findViewById(R.id.bt_upload_health).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40×40 PNG is registered under a content URI with the shadow content resolver, so
        // the app reads actual image bytes when it opens that URI.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the gallery's answer to the main activity, as Android would after the user
        // picks the image.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // store.list hands back the store's own list (other tests clear such lists to empty a
        // table), so the wait sees the record the upload adds.
        List<JsonObject> stored = Host.server().store.list("healthCodes");
        assertTrue(Host.until(() -> !stored.isEmpty()));
        assertEquals("1", stored.get(0).get("userId").getAsString());
        // Only a positive size is required, since the compressed bytes the app sends are not fixed
        // here.
        assertTrue(stored.get(0).get("size").getAsInt() > 0);
    }
}
