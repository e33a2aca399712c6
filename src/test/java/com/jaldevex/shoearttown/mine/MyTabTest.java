/*
 * Checks the current my tab after MyTab.open signs in. It covers the profile and its refresh on
 * resume, logout, the volunteer application, the firm entry in its approved, refused, draft and
 * absent states, and the entries that start other screens. Tests edit the server store's user and
 * firm rows directly to steer what the screen loads next. opens() and firmScreen() return the
 * started intent; firmScreen polls because the firm entry starts its screen only after a server
 * answer.
 */
package com.jaldevex.shoearttown.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.CorUserInvcodeActivity;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.MyHouseActivity;
import com.jaldevex.shoearttown.activity.MyIntegralActivity;
import com.jaldevex.shoearttown.activity.MyIntegralShanghuActivity;
import com.jaldevex.shoearttown.activity.MyQiuZhiActivity;
import com.jaldevex.shoearttown.activity.MyVolunteerActivity;
import com.jaldevex.shoearttown.activity.RendActivity;
import com.jaldevex.shoearttown.activity.WebviewScanActivity;
import com.jaldevex.shoearttown.activity.YinsiDetailActivity;
import com.jaldevex.shoearttown.activity.ttblue.LockApiActivity;
import com.jaldevex.shoearttown.fragmentnew.EntSubmitActivity;
import com.jaldevex.shoearttown.fragmentnew.EntSubmitResultActivity;
import com.jaldevex.shoearttown.util.Utils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

public class MyTabTest extends MyTab {
    /**
     * The shared application instance, from which session values such as the login token and
     * volunteer flag are read.
     */
    private final SATownApplication app = SATownApplication.getInstance();

    @Test
    public void profileShowsTheUserAndRefreshesCreditAndVolunteerOnResume() {
        JsonObject u = user("13800000001");
        // The avatar url is set before open, so the profile loads an image from the test server.
        u.addProperty("attachmentUrl", Host.server().base() + "/files/1.png");
        open("13800000001");
        assertEquals("张三", text(R.id.tv_name));
        // Credit arrives asynchronously, and the label must match the stored creditVaild field.
        assertTrue(Host.until(() -> Store.text(u, "creditVaild").equals(text(R.id.tv_codenum))));
        assertEquals("v" + Utils.getAppVersionName(main), text(R.id.tv_version));
        ImageView circle = main.findViewById(R.id.circle);
        assertTrue(Host.until(() -> circle.getDrawable() != null));
        // Lets the initial loads settle before the user row changes, so the changes are seen only
        // by the resume refresh.
        Host.run(1000);
        u.addProperty("points", 520);
        u.addProperty("creditVaild", "520");
        u.addProperty("volunteer", "0");
        // Calls the activity's hidden performPause and performResume by reflection, replaying a
        // pause and resume without leaving the screen.
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume", from(boolean.class, false), from(String.class, "back"));
        // The resumed main screen may also collect the day's login points, which the server adds to the same balance.
        assertTrue(Host.until(() -> text(R.id.tv_codenum).startsWith("52")));
        assertEquals("0", app.getIsVolunteer());
    }

    @Test
    public void logoutReturnsToLoginClearsTheSessionAndClosesTheScreens() {
        open("13800000001");
        main.findViewById(R.id.tv_fk).performClick();
        // A second screen is opened so the test can show that logout also finishes screens beyond
        // main.
        Activity feedback = Host.startNext();
        main.findViewById(R.id.rl_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出登录?", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent login = next();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so login starts a fresh task with
        // nothing beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", app.getloginToken());
        assertTrue(main.isFinishing() && feedback.isFinishing());
    }

    @Test
    public void aNonVolunteerAppliesAndIsThenToldTheApplicationIsPending() {
        open("13800000003");
        main.findViewById(R.id.rl_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否申请为志愿者", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(Host.until(() -> "申请提交成功，审核中...".equals(ShadowToast.getTextOfLatestToast())));
        // The stored flag is 0 afterwards, which the next tap treats as a pending application.
        assertEquals("0", Store.text(user("13800000003"), "volunteer"));
        // The second tap starts no screen: tap returns null and a pending toast shows.
        assertNull(tap(R.id.rl_activity));
        assertEquals("您的志愿者申请正在审核中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApprovedFirmOpensItsResultAndIsCachedForTheJobForm() {
        open("13800000001");
        main.findViewById(R.id.rl_qiye).performClick();
        Intent[] opened = new Intent[1];
        // The entry asks the server first, so next() is polled until an intent arrives; the
        // one-element array lets the lambda hand it out.
        assertTrue(Host.until(() -> (opened[0] = next()) != null));
        assertEquals(EntSubmitResultActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("3", opened[0].getStringExtra("auditStatus"));
        JsonObject firm = Host.server().store.find("firms", "reqUserId", "1");
        MMKV kv = MMKV.defaultMMKV();
        // Each pair maps a firm field to the MMKV key it is cached under; contactName goes to the
        // key contatctName.
        for (String[] f : new String[][]{{"entname", "entname"}, {"address", "address"}, {"contactName", "contatctName"}, {"contactTel", "contactTel"}}) {
            assertEquals(Store.text(firm, f[0]), opened[0].getStringExtra(f[0]));
            assertEquals(Store.text(firm, f[0]), kv.decodeString(f[1]));
        }
    }

    @Test
    public void aRefusedFirmShowsTheRemarkADraftOpensTheFilledFormNoneABlankOne() {
        open("13800000003");
        Store store = Host.server().store;
        // This user's firm row starts refused. The test then edits it and removes it to reach the
        // draft and blank branches.
        JsonObject firm = store.find("firms", "reqUserId", "3");
        Intent refused = firmScreen();
        assertEquals(EntSubmitResultActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals(Store.text(firm, "auditRes"), refused.getStringExtra("remark"));
        // Status 0 must lead to the filled form rather than the result screen.
        firm.addProperty("auditStatus", "0");
        Intent draft = firmScreen();
        assertEquals(EntSubmitActivity.class.getName(), draft.getComponent().getClassName());
        // Building the form from the draft intent should show the firm's name and address.
        String form = Host.describe(Robolectric.buildActivity(EntSubmitActivity.class, draft).setup().get());
        assertTrue(form, form.contains(Store.text(firm, "entname")) && form.contains(Store.text(firm, "address")));
        // Removing the row from the live store list leaves the server with no firm for this user,
        // so a blank form opens without an audit status.
        store.list("firms").remove(firm);
        Intent blank = firmScreen();
        assertEquals(EntSubmitActivity.class.getName(), blank.getComponent().getClassName());
        assertNull(blank.getStringExtra("auditStatus"));
    }

    private Intent firmScreen() {
        main.findViewById(R.id.rl_qiye).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(Host.until(() -> (opened[0] = next()) != null));
        return opened[0];
    }

    @Test
    public void entriesOpenTheirScreens() {
        open("13800000001");
        assertEquals("people", opens(R.id.rl_person, MyQiuZhiActivity.class).getStringExtra("kind"));
        opens(R.id.rl_zuke, MyHouseActivity.class);
        opens(R.id.rl_yonghu, MyIntegralActivity.class);
        assertEquals("商家积分管理", opens(R.id.rl_shangjia, MyIntegralShanghuActivity.class).getStringExtra("title"));
        assertEquals("房屋管理", opens(R.id.rl_fangdong, RendActivity.class).getStringExtra("title"));
        opens(R.id.rl_activity, MyVolunteerActivity.class);
        opens(R.id.tv_yqm, CorUserInvcodeActivity.class);
        // With Bluetooth off, the lock entry asks to enable it instead of opening the lock screen;
        // once it is on, it opens LockApiActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, tap(R.id.rl_suo).getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        opens(R.id.rl_suo, LockApiActivity.class);
    }

    @Test
    public void agreementsAndTheAffairsRecordOpenTheirPages() {
        open("13800000001");
        assertEquals("https://terms.example/app/dataw.html", opens(R.id.tv_yinsi, YinsiDetailActivity.class).getStringExtra("url"));
        assertEquals("https://terms.example/app/user.html", opens(R.id.tv_yhxy, YinsiDetailActivity.class).getStringExtra("url"));
        Intent record = opens(R.id.rl_thingrecode, WebviewScanActivity.class);
        WebView web = Robolectric.buildActivity(WebviewScanActivity.class, record).setup().get().findViewById(R.id.webview);
        // The affairs record is a local asset page whose hash route carries the current login
        // token.
        assertEquals("file:android_asset/scan/index.html#/deal-person?loginToken=" + app.getloginToken(), shadowOf(web).getLastLoadedUrl());
    }

    private Intent opens(int id, Class<?> screen) {
        // If the tap starts nothing, tap returns null and getComponent throws, so each entry must
        // start exactly one screen.
        Intent intent = tap(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
