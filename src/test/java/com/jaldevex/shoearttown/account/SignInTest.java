/*
 * Covers the way into the app: a link that signs in to WiFi and forwards its data, the SMS code
 * button, login and the profile it stores, and a saved session that skips login. It also covers
 * opening detail screens by data type, an expired session, the agreement dialogs, and leaving with
 * a double back press. Most tests go through the splash screen, which opens the next screen after
 * a delay of about two seconds. Screen requests are read in order from the application shadow, so
 * earlier requests are drained before the request under test is read.
 */
package com.jaldevex.shoearttown.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.ActivityDetail;
import com.jaldevex.shoearttown.activity.CorUserInvcodeActivity;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;
import com.jaldevex.shoearttown.activity.InformationDetailActivity;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.NewJobDetailActivity;
import com.jaldevex.shoearttown.activity.PolicPublicActivity;
import com.jaldevex.shoearttown.activity.SplashActivity;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiPrivateDialog;
import com.jaldevex.shoearttown.view.SimpleAlertXieYiUserDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4, 6 and 10 of issue 8: link sign-in to WiFi, SMS code, login, saved session, agreements, back to leave. */
public class SignInTest extends AppTest {
    /**
     * The application singleton, where the app keeps the signed-in profile.
     */
    private static SATownApplication app() {
        return SATownApplication.getInstance();
    }

    @Test
    public void linkSignsInToWifiAndOpensLoginWithItsData() {
        // The link has a WiFi ticket and the data to show after login.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoearttown://open?ticket=TK2024A1&dataId=7&dataType=news"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        WebView web = splash.findViewById(R.id.webview);
        // The splash loads the WiFi portal in its web view after the server has accepted the
        // ticket.
        assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(Host.server().base() + "/wifi/portal?ticket=TK2024A1", shadowOf(web).getLastLoadedUrl());
        // The server marks the ticket with state "1", and the app keeps the ticket as its WiFi
        // token.
        assertEquals("1", Host.server().store.find("wifiTickets", "ticket", "TK2024A1").get("state").getAsString());
        assertEquals("TK2024A1", app().getWifiToken());
        // Lets the splash delay pass, after which it opens the login screen.
        Host.run(2000);
        Intent login = Steps.nextScreen();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // The link's dataId and dataType are passed on to the login screen unchanged.
        assertEquals("7", login.getStringExtra("dataId"));
        assertEquals("news", login.getStringExtra("dataType"));
    }

    @Test
    public void linkWhoseWifiTokenIsRefusedToastsAndStillOpensLogin() {
        // With no WiFi apps registered on the server, the ticket is refused with the app's generic
        // server error toast.
        Host.server().store.list("wifiApps").clear();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoearttown://open?ticket=TK2024A1"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.default_toast_server_back_error);
        assertTrue(Host.until(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // The refusal does not block the splash: login still opens after the delay.
        Host.run(2000);
        assertEquals(LoginNewActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
    }

    @Test
    public void smsCodeIsSentForAValidPhoneAndCountsDown() {
        Activity login = Steps.openLogin();
        EditText phone = login.findViewById(R.id.et_username);
        Button code = login.findViewById(R.id.bt_code);
        // Ten digits fail the length check before any format check is made.
        phone.setText("1380000000");
        code.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits that fail the format check are refused as well.
        phone.setText("12800000001");
        code.performClick();
        assertEquals("手机号格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, because no code was stored.
        assertTrue(Host.server().store.list("codes").isEmpty());
        phone.setText("13800000001");
        code.performClick();
        assertTrue(Host.until(() -> Host.server().store.find("codes", "telephone", "13800000001") != null));
        Host.run(1000);
        // One second after a code is sent, the button shows a countdown ending in " 秒" and ignores
        // taps.
        assertTrue(code.getText().toString(), code.getText().toString().endsWith(" 秒"));
        assertFalse(code.isClickable());
    }

    @Test
    public void loginStoresTheProfileAndOpensTheMainScreen() {
        Activity main = Host.signIn("13800000001");
        assertEquals(MainNewActivity.class, main.getClass());
        // The app stores the server's login token for this device.
        assertEquals(Host.server().store.find("users", "id", "1").get("loginToken").getAsString(), app().getloginToken());
        assertEquals("1", app().getUserId_2());
        assertEquals("张三", app().getNickname());
        // The ID and the phone number are kept masked, but the user id and nickname are kept in
        // full.
        assertEquals("330302********1235", app().getIdcard());
        assertEquals("138****0001", app().getTelephone());
        // The invite flag is kept as the string "false", and user 1 has not given a code yet.
        assertEquals("false", app().getIsYqm());
        assertTrue(app().getRoleList().contains("网格员"));
    }

    @Test
    public void wrongCodeAndUntickedAgreementAreRefused() {
        Activity login = Steps.openLogin();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        login.findViewById(R.id.bt_code).performClick();
        assertTrue(Host.until(() -> Host.server().store.find("codes", "telephone", "13800000001") != null));
        String sent = Host.server().store.find("codes", "telephone", "13800000001").get("code").getAsString();
        ((EditText) login.findViewById(R.id.et_code)).setText(sent.equals("123456") ? "654321" : "123456");
        ((CheckBox) login.findViewById(R.id.radio)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // With the agreement ticked, the wrong code reaches the server, which refuses it.
        assertTrue(Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((CheckBox) login.findViewById(R.id.radio)).setChecked(false);
        login.findViewById(R.id.bt_login).performClick();
        // With the agreement unticked, the refusal is immediate, before any request is made.
        assertEquals("请阅读和勾选下方的用户协议及隐私条款才可登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedSessionSkipsLoginAndOpensTheLinkedDetail() {
        Host.signIn("13800000001");
        // Drops the requests made during the sign-in, so that the requests below all come from the
        // link.
        Steps.drain();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoearttown://open?dataId=9&dataType=goods"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Host.run(2100);
        Activity login = Host.startNext();
        // With a saved session, the login screen finishes itself at once and opens the main
        // screen.
        assertTrue(login.isFinishing());
        assertEquals(MainNewActivity.class, Host.startNext().getClass());
        Intent detail = Steps.nextScreen();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The main screen opens the goods detail, passing the link's dataId as its "id" extra.
        assertEquals("9", detail.getStringExtra("id"));
    }

    @Test
    public void eachDataTypeOpensItsDetailScreen() {
        Host.signIn("13800000001");
        Class<?>[] screens = {InformationDetailActivity.class, PolicPublicActivity.class, ActivityDetail.class, NewJobDetailActivity.class};
        String[] types = {"news", "newZw", "activity", "WorkShare"};
        // Each data type maps to the screen at the same index; the draining keeps each main
        // screen's request apart from the previous one.
        for (int i = 0; i < types.length; i++) {
            Steps.drain();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)
                    .putExtra("dataId", "3").putExtra("dataType", types[i]);
            Robolectric.buildActivity(MainNewActivity.class, intent).setup();
            Intent detail = Steps.nextScreen();
            assertEquals(types[i], screens[i].getName(), detail.getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionReturnsToLoginAndClearsIt() {
        Host.signIn("13800000001");
        // Changing the token on the server makes the app's stored token stale, as if the user had
        // logged in on another device.
        Host.server().store.find("users", "id", "1").addProperty("loginToken", "another-device");
        Steps.drain();
        Activity invite = Robolectric.buildActivity(CorUserInvcodeActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_name)).setText("XY01");
        // Any authorised request now fails; here the invite submit triggers the session alert.
        invite.findViewById(R.id.bt_register).performClick();
        assertTrue(Host.until(() -> "账号在其他设备登录,本设备登录失效".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        Activity login = Host.startNext();
        assertEquals(LoginNewActivity.class, login.getClass());
        // Confirming the alert clears the stored token and opens login.
        assertEquals("", app().getloginToken());
        Host.run(500);
        // Half a second later no further screen has been requested, so the login screen is opened
        // only once.
        assertNull(Host.startNext());
    }

    @Test
    public void agreementIsAskedOnceAndItsButtonsOpenTheirTexts() {
        Activity login = Steps.openLogin();
        // On first run, the splash shows the agreement dialog on top of the login screen.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof SimpleAlertXieYiDialog && first.isShowing());
        Steps.confirm();
        // Confirming the dialog stores "false", so the dialog is not shown again.
        assertEquals("false", app().getIsFistApp());
        login.findViewById(R.id.bt_xieyi).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleAlertXieYiUserDialog);
        login.findViewById(R.id.bt_ystk).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof SimpleAlertXieYiPrivateDialog);
        assertEquals(login.getString(R.string.hv_xieyi_private_title), ((TextView) privacy.findViewById(R.id.title_text)).getText().toString());
        int shown = ShadowDialog.getShownDialogs().size();
        Steps.openLogin();
        // Opening login a second time shows no new dialog: the number of shown dialogs is
        // unchanged.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Activity main = Host.signIn("13800000001");
        // The first back press only shows the exit hint.
        main.onBackPressed();
        assertEquals(main.getString(R.string.ky_str_back_again_exit), ShadowToast.getTextOfLatestToast());
        sleep(2100);
        main.onBackPressed();
        // The two-second window has passed, so this press counts as a first press again.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A press right after the previous one closes the screen.
        assertTrue(main.isFinishing());
    }

    /** The app compares the wall clock, so the pause is real. */
    private static void sleep(long millis) {
        // An interruption is rethrown unchecked, so callers do not need a throws clause.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
