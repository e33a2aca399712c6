/*
 * Tests the real-name check that runs through a WeChat mini program, as well as the older login
 * and registration screens. Logging in with an account that has no ID shows a prompt; confirming
 * it launches WeChat, and the login screen is paused while WeChat is in front. Each test writes an
 * outcome into the server's latest face-check record or sets the WeChat answer code, then resumes
 * the screen. It then checks the resulting toast, dialog or next screen, and the stored profile.
 * WeChat is installed before every test so that the launch can happen.
 */
package com.jaldevex.shoearttown.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.WeChat;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.LoginActivity;
import com.jaldevex.shoearttown.activity.MainActivity;
import com.jaldevex.shoearttown.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 11 of issue 8: the real-name check through the WeChat mini program, and the older account screens. */
public class RealNameTest extends AppTest {
    private static final String LISI_ID = "330302199203150022";

    @Before
    public void weChatIsInstalled() throws Exception {
        WeChat.install();
    }

    /** Logs in with an account without an ID and taps "立即认证": WeChat opens the mini program. */
    private static Activity startCheck(String phone) {
        // Logs in with the given phone, waits for the real-name prompt, confirms it and waits for
        // WeChat to be launched. It then pauses the login screen and returns it so that the caller
        // can resume it later.
        Activity login = Steps.openLogin();
        Steps.logIn(login, phone);
        assertTrue(Host.until(() -> "请先实名认证！".equals(text(R.id.content_text))));
        Steps.confirm();
        assertTrue(Host.until(() -> !WeChat.LAUNCHES.isEmpty()));
        Steps.away(login);
        return login;
    }

    private static String text(int id) {
        // Text of the view with this id in the latest dialog, or null when there is no dialog or
        // no such view; the view is assumed to be a TextView.
        View view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void passedCheckStoresTheProfileAndOpensMain() {
        Activity login = startCheck("13800000002");
        JsonObject check = Steps.faceCheck();
        // Confirming the prompt created a face-check record on the server for user 2.
        assertEquals("2", check.get("userId").getAsString());
        String[] launch = WeChat.LAUNCHES.get(0);
        assertEquals("gh_000000000000", launch[1]);
        // The mini program path carries the id of that face-check record as its unionId.
        assertEquals("pages/verify/verify?unionId=" + check.get("id").getAsString(), launch[2]);
        // Marks the check as passed with the name and ID that should end up on the account; answer
        // code 0 is then handed back to the app.
        Steps.miniProgramPasses("李四", LISI_ID);
        WeChat.answer(0);
        // Resuming the login screen is what makes the app look up the result of the check.
        Steps.back(login);
        assertTrue(Host.until(() -> "识别成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(MainNewActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        SATownApplication app = SATownApplication.getInstance();
        // The app keeps the ID masked: the first six and the last four digits are visible, and the
        // eight digits between them are starred.
        assertEquals("330302********0022", app.getIdcard());
        assertEquals(Host.server().store.find("users", "id", "2").get("loginToken").getAsString(), app.getloginToken());
    }

    @Test
    public void idOfAnotherAccountMovesThatAccountToThisPhone() {
        Activity login = startCheck("13800000009");
        // Passes the check with the ID already stored on user 3, while logged in with a phone
        // number that is not user 3's.
        Steps.miniProgramPasses("王五", Host.server().store.find("users", "id", "3").get("idcard").getAsString());
        WeChat.answer(0);
        Steps.back(login);
        // String.valueOf turns a missing dialog into the text "null", so the wait keeps polling
        // instead of throwing.
        assertTrue(Host.until(() -> String.valueOf(text(R.id.content_text)).startsWith("该身份证已绑定手机号138****0003")));
        Steps.confirm();
        // Confirming the dialog logs in as user 3, and the server moves user 3 to the new phone
        // number.
        assertTrue(Host.until(() -> SATownApplication.getInstance().getloginToken().length() > 0));
        assertEquals(MainNewActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        assertEquals("3", SATownApplication.getInstance().getUserId_2());
        assertEquals("13800000009", Host.server().store.find("users", "id", "3").get("telephone").getAsString());
    }

    @Test
    public void unfinishedCheckShowsItsDialog() {
        Activity login = startCheck("13800000002");
        // With answer code -2, the app reports the check as unfinished and the login button is
        // left as it was.
        WeChat.answer(-2);
        Steps.back(login);
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "实名认证未完成，请重新认证!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertEquals("登录", ((TextView) login.findViewById(R.id.bt_login)).getText().toString());
    }

    @Test
    public void offlineVerifyTapLeavesLoginUsable() {
        Activity login = Steps.openLogin();
        Steps.logIn(login, "13800000002");
        assertTrue(Host.until(() -> "请先实名认证！".equals(text(R.id.content_text))));
        // Removes the active network only after the prompt is already showing, so only the tap on
        // confirm happens offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Steps.confirm();
        assertEquals(login.getString(R.string.ky_toast_net_failed_again), ShadowToast.getTextOfLatestToast());
        TextView button = login.findViewById(R.id.bt_login);
        assertEquals("登录", button.getText().toString());
        // The failed tap must leave the button enabled and labelled, so the user can log in again.
        assertTrue(button.isEnabled());
    }

    @Test
    public void legacyLoginOpensMainOrRegistration() {
        // The older login screen is built directly instead of being opened from the splash.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_register).performClick();
        assertEquals(RegisterActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        // User 3 has an ID, so logging in skips the real-name prompt and goes straight to the main
        // screen.
        legacyLogIn(login, "13800000003");
        assertTrue(Host.until(() -> login.isFinishing()));
        assertEquals(MainNewActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        assertEquals("王五", SATownApplication.getInstance().getNickname());
    }

    /**
     * Same sequence as the newer login, but with this screen's field and button ids and without an
     * agreement box to tick; the SMS code is read from the server store.
     */
    private static void legacyLogIn(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        login.findViewById(R.id.bt_regxlogin).performClick();
        Host.until(() -> Host.server().store.find("codes", "telephone", phone) != null);
        ((EditText) login.findViewById(R.id.password)).setText(Host.server().store.find("codes", "telephone", phone).get("code").getAsString());
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void legacyRegistrationChecksTheFaceThenRegisters() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        legacyLogIn(login, "13800000002");
        assertTrue(Host.until(() -> "请先实名认证！".equals(text(R.id.content_text))));
        Steps.confirm();
        Intent open = Steps.nextScreen();
        // The registration screen is built from the intent the prompt requested, so it receives
        // that intent's extras.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        EditText name = register.findViewById(R.id.et_name);
        EditText card = register.findViewById(R.id.et_card);
        View face = register.findViewById(R.id.bt_faceregx);
        face.performClick();
        // The checks run in order: first the name, then the presence of an ID, then its validity;
        // each refusal is a toast shown at once.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        face.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        card.setText("330302199203150023");
        face.performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        card.setText(LISI_ID);
        register.findViewById(R.id.bt_register).performClick();
        // Registering is refused until a face check has passed.
        assertEquals("请先通过人脸识别", ShadowToast.getTextOfLatestToast());
        face.performClick();
        assertTrue(Host.until(() -> !WeChat.LAUNCHES.isEmpty()));
        // On this screen the unionId is "F" followed by the first eight characters of the
        // face-check record's id.
        assertEquals("pages/verify/verify?unionId=F" + Steps.faceCheck().get("id").getAsString().substring(0, 8), WeChat.LAUNCHES.get(0)[2]);
        assertEquals("the release build", "0", WeChat.LAUNCHES.get(0)[3]);
        Steps.away(register);
        Steps.miniProgramPasses("李四", LISI_ID);
        WeChat.answer(0);
        Steps.back(register);
        // The verified badge is shown after the resume reads the passed check; only then does
        // registering succeed.
        assertTrue(Host.until(() -> register.findViewById(R.id.iv_renzheng).getVisibility() == View.VISIBLE));
        register.findViewById(R.id.bt_register).performClick();
        assertTrue(Host.until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(MainActivity.class.getName(), Steps.nextScreen().getComponent().getClassName());
        // Registration saves the full, unmasked ID on user 2's record on the server.
        assertEquals(LISI_ID, Host.server().store.find("users", "id", "2").get("idcard").getAsString());
    }
}
