/*
 * Tests the version check that runs when the login or main screen opens, and the download and
 * install request that follow. newVersion adds a record to the server that is newer than the
 * seeded first record. updateDialog then waits for the app's update alert among all shown dialogs.
 * Both download paths are followed to their install intents and checked by the content provider
 * authority and the file written to the external files directory. Other tests cover a forced
 * update, an answer that arrives after the screen is gone, a version with no number, and the MD5
 * helper.
 */
package com.jaldevex.shoearttown.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.MainNewActivity;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.update.UpdateManager;
import com.jaldevex.shoearttown.update.Util;
import com.jaldevex.shoearttown.update.info.DownloadService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** Job 7 of issue 8: the version check from login and main, the download and the request to install. */
public class UpdateTest extends AppTest {

    /**
     * Copies the first version record so the seeded record stays unchanged, gives the copy version
     * code 2, name 1.1, the given type and an update note, and appends it.
     */
    private static void newVersion(String type) {
        JsonObject v = Host.server().store.list("versions").get(0).deepCopy();
        v.addProperty("versionCode", 2);
        v.addProperty("versionName", "1.1");
        v.addProperty("versionType", type);
        v.addProperty("updateContent", "修复已知问题");
        Host.server().store.list("versions").add(v);
    }

    private static AlertDialog updateDialog() {
        // A one-element array, because the lambda can only assign to a captured array; the last
        // matching dialog found is kept.
        AlertDialog[] found = new AlertDialog[1];
        assertTrue(Host.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "发现新版本，是否立即更新?".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static File apk() {
        // The path the update is downloaded to, in the app's external files directory.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "jq.apk");
    }

    @Test
    public void optionalUpdateDownloadsAndAsksToInstall() throws Exception {
        // Type "0" gives an update the user can choose to take.
        newVersion("0");
        Steps.openLogin();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // The positive button starts DownloadService with the update info, which contains the
        // server's package URL.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(service.getStringExtra(DownloadService.EXTRA_UPDATE_INFO).contains(Host.server().base() + "/files/app.apk"));
        // A started service is only recorded by Robolectric, so the test builds the service and
        // runs one start command by hand.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        assertTrue(Host.until(() -> (install[0] = Steps.started(Intent.ACTION_VIEW)) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.jaldevex.shoearttown.fileProvider", install[0].getData().getAuthority());
        // The file holds exactly the bytes the server serves for version 1.1.
        assertEquals("SATown apk 1.1", new String(Files.readAllBytes(apk().toPath()), "UTF-8"));
    }

    @Test
    public void forcedUpdateOnTheMainScreenCannotBeDismissedAndExitLeaves() {
        Host.signIn("13800000001");
        // Type "1" gives a forced update, whose dialog cannot be cancelled.
        newVersion("1");
        Activity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying its status; allowing every other
        // permission lets the test keep running and restore the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Host.run(100);
            fail("退出 did not leave");
        } catch (SecurityException exit) {
            // The negative button exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The main screen is also finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateManagerOpensUpdateInfoWhoseButtonDownloadsAndInstalls() {
        newVersion("0");
        Activity login = Steps.openLogin();
        Steps.drain();
        // Calling checkVersion directly opens an info screen instead of an alert.
        UpdateManager.checkVersion(login);
        Activity[] info = new Activity[1];
        assertTrue(Host.until(() -> (info[0] = Host.startNext()) != null));
        assertEquals("最新版本:1.1", ((TextView) info[0].findViewById(R.id.tv_latest_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) info[0].findViewById(R.id.tv_update_log)).getText().toString());
        // With installs from this app allowed, the button can go on to request the install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        info[0].findViewById(R.id.btn_update).performClick();
        Intent[] install = new Intent[1];
        assertTrue(Host.until(() -> (install[0] = Steps.started(Intent.ACTION_INSTALL_PACKAGE)) != null));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        // This path uses a different provider authority from the one DownloadService uses.
        assertEquals("com.jaldevex.shoearttown.file.path.share", install[0].getData().getAuthority());
        assertTrue(apk().length() > 0);
    }

    @Test
    public void anUpdateFoundAfterTheMainScreenIsLeftShowsNoDialog() {
        Host.signIn("13800000001");
        newVersion("0");
        Activity main;
        synchronized (Host.server().store) { // the stand-in answers once the screen is left
            main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
            main.finish();
        }
        // The stored update URL shows that the answer arrived after the screen had finished; the
        // extra 100 ms gives a dialog time to appear if one were going to.
        SATownApplication app = (SATownApplication) RuntimeEnvironment.getApplication();
        assertTrue(Host.until(() -> app.getUpdateUrl().endsWith("/files/app.apk")));
        Host.run(100);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog && "发现新版本，是否立即更新?".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
        }
    }

    @Test
    public void aVersionWithoutNumberBesideADownloadedPackageIsNoUpdate() throws Exception {
        Activity login = Steps.openLogin();
        Steps.drain();
        // A downloaded package is already on disk when the check runs.
        Files.write(apk().toPath(), "SATown apk 1.0".getBytes("UTF-8"));
        newVersion("0");
        // The new record's versionCode is an empty string instead of a number.
        Host.server().store.list("versions").get(1).addProperty("versionCode", "");
        UpdateManager.checkVersion(login);
        // Waits until the version request has finished, so that an absent screen means no update
        // was offered, not that the answer has not come yet.
        assertTrue(Host.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        Host.run(100);
        assertNull(Host.startNext());
    }

    @Test
    public void theMd5OfAFileKeepsItsLeadingZeros() throws Exception {
        File file = apk();
        Files.write(file.toPath(), "27".getBytes("UTF-8"));
        // The expected digest starts with a zero and has 32 hex digits, so a conversion through a
        // number that dropped leading zeros would give only 31.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Util.getFileMD5(file));
    }
}
