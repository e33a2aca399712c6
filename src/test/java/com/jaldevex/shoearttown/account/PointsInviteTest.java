/*
 * Drives the signed-in app through two account features and checks both the screens and the
 * records the server keeps. The first test follows the point awards after a login: two dialogs in
 * a fixed order, the balance, and no second award after the main screen is paused and resumed. The
 * second test opens the invite-code screen from the person tab and checks each validation toast in
 * turn. It then checks that the accepted code is saved on the user and that the entry is hidden
 * once the main screen resumes. The helpers read the latest alert's title and user 3's balance
 * from the server store.
 */
package com.jaldevex.shoearttown.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.CorUserInvcodeActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9 of issue 8: login points, invite code. */
public class PointsInviteTest extends AppTest {

    /**
     * Text of the title view in the most recent alert, or null when no alert exists, it is no
     * longer showing, or it has no such title view; the isShowing check lets a dismissed dialog
     * count as none.
     */
    private static String pointDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_kyun_alert_dialog_title);
        return title == null ? null : title.getText().toString();
    }

    private static int points() {
        // Reads user 3's current balance straight from the server store, so it sees awards the app
        // has not displayed yet.
        return Host.server().store.find("users", "id", "3").get("points").getAsInt();
    }

    @Test
    public void firstLoginPointsAreAwardedOnceThenTheDailyOnes() {
        Activity main = Host.signIn("13800000003");
        // The first-login dialog has to come before the daily one; each dialog is dismissed so
        // that pointDialog can see the next one.
        assertTrue(Host.until(() -> "首次登录奖励10积分".equals(pointDialog())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(Host.until(() -> "每日登录奖励2积分".equals(pointDialog())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The balance after both awards shown above, read on the server rather than in the app.
        assertEquals(32, points());
        // Sets the stored flag keyed with user 3's id before the pause and resume; the assertions
        // that follow require that resuming shows no dialog and adds no points.
        MMKV.defaultMMKV().encode("ifFirstRun3", true);
        Steps.away(main);
        Steps.back(main);
        Host.run(1000);
        assertEquals(null, pointDialog());
        assertEquals(32, points());
        // Exactly one credit record per award, so the resume must not have written a third.
        assertEquals(2, Host.server().store.filter("creditRecords", "userId", "3").size());
    }

    @Test
    public void inviteCodeIsPostedOnceAndTheEntryHides() {
        Activity main = Host.signIn("13800000001");
        // Opens the person tab, which holds the invite-code entry; user 1 has not yet given an
        // invite code.
        main.findViewById(R.id.btn_container_person1).performClick();
        Host.run(300);
        View entry = main.findViewById(R.id.tv_yqm);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // Discards screen requests made earlier, so that startNext returns the invite screen
        // opened by the tap below.
        Steps.drain();
        entry.performClick();
        Activity invite = Host.startNext();
        EditText code = invite.findViewById(R.id.et_name);
        View submit = invite.findViewById(R.id.bt_register);
        // An empty field is refused locally with a toast, before any request is sent.
        submit.performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("XY1");
        submit.performClick();
        // A three-character code is refused locally by the length check, which requires exactly
        // four characters.
        assertEquals("请输入4位邀请码", ShadowToast.getTextOfLatestToast());
        code.setText("ZZ99");
        submit.performClick();
        // A well-formed but unknown code gets through the local checks and is refused by the
        // server, so the test waits for the toast.
        assertTrue(Host.until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("XY01");
        submit.performClick();
        assertTrue(Host.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(invite.isFinishing());
        assertEquals(CorUserInvcodeActivity.class, invite.getClass());
        // The server stores the accepted code on user 1's record.
        assertEquals("XY01", Host.server().store.find("users", "id", "1").get("regInviteCode").getAsString());
        Steps.away(main);
        Steps.back(main);
        // After the pause and resume the same entry view is gone, without the tab having to be
        // reopened.
        assertEquals(View.GONE, entry.getVisibility());
    }
}
