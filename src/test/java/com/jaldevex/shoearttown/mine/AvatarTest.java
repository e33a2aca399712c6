/*
 * Covers changing the avatar from the my tab. It covers picking from the gallery and then
 * cropping, taking a photo once the camera is granted, the gallery opening with the camera
 * refused, a shot with no saved file, and an upload after the session moved elsewhere. answer()
 * acts as the other app: it takes the next for-result intent, checks its action, writes the
 * picture into any output file named, and returns RESULT_OK. boundAvatar() then waits for the
 * stored user to get an attachment url equal to the application's. Each test follows the screen's
 * order of taps, permission answers and result intents.
 */
package com.jaldevex.shoearttown.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

public class AvatarTest extends MyTab {
    /**
     * Written by picture() wherever a picker, crop or camera output is expected.
     */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmM4k2YMAANnAWYxR7dPAAAAAElFTkSuQmCC");

    /** With the permissions granted before, the user picks a photo from the gallery; the crop step is next. */
    private void pickPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("13800000003");
        main.findViewById(R.id.circle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.btn_pick_photo).performClick();
        // The picked file lies in the app cache and comes back as a file Uri in the result data,
        // which the crop request must reuse.
        answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture(new File(main.getCacheDir(), "picked.png")))));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedBoundToTheUserAndServed() throws Exception {
        pickPhoto();
        // The crop step names an output file but gets no result data; answer() writes the picture
        // into that output.
        Intent crop = answer("com.android.camera.action.CROP", null);
        assertEquals(Uri.fromFile(new File(main.getCacheDir(), "picked.png")), crop.getData());
        String url = boundAvatar();
        assertNotNull(((ImageView) main.findViewById(R.id.circle)).getDrawable());
        // The cropped file under external storage is what the app uploaded, so its bytes must
        // equal what the bound url serves.
        byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "satpost/headphoto.jpg").toPath());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }

    @Test
    public void anUploadFromASessionEndedElsewhereBindsNothingAndSaysSo() {
        pickPhoto();
        JsonObject user = user("13800000003");
        // Changing the stored token after sign-in makes the app's session stale before the crop
        // result triggers the upload.
        user.addProperty("loginToken", "signed-in-elsewhere");
        answer("com.android.camera.action.CROP", null);
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && "账号在其他设备登录,本设备登录失效".equals(
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));
        assertEquals(1, Host.server().store.list("attachments").size());
        // The user record keeps an empty attachment url.
        assertEquals("", Store.text(user, "attachmentUrl"));
    }

    @Test
    public void aPhotoTakenOnceTheCameraIsGrantedIsUploadedAndBound() {
        open("13800000003");
        main.findViewById(R.id.circle).performClick();
        // Without camera permission, tapping the avatar requests it. Granting it and replaying the
        // callback with all zeros, which equal PERMISSION_GRANTED, lets the camera intent start.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        answer(MediaStore.ACTION_IMAGE_CAPTURE, null);
        boundAvatar();
        // The drawable loads after binding, so it is polled rather than checked once.
        assertTrue(Host.until(() -> ((ImageView) main.findViewById(R.id.circle)).getDrawable() != null));
    }

    @Test
    public void theGalleryAsksForStorageAndOpensThoughTheCameraIsRefused() {
        // Read storage is left ungranted, so picking from the gallery has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("13800000003");
        main.findViewById(R.id.circle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            // Each requested permission is answered by name, and only CAMERA is denied.
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aShotTheCameraDidNotSaveUploadsNothing() {
        open("13800000003");
        main.findViewById(R.id.circle).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Gives any upload 500 ms to arrive before checking that none did.
        Host.run(500);
        assertNull(Host.server().store.find("attachments", "userId", "3"));
        assertEquals("", Store.text(user("13800000003"), "attachmentUrl"));
    }

    /** Hands back the picture the screen asked for, as the picker, crop or camera app would, into its output file. */
    private Intent answer(String action, Intent result) {
        // Intents are consumed in start order; the action check fails the test if the screen asked
        // for something else first.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // A file Uri names a real path. A media-store Uri such as /external/a.jpg is mapped
            // under the external storage directory as a.jpg.
            picture("file".equals(out.getScheme()) ? new File(out.getPath())
                : new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", "")));
        }
        // result is the data intent, or null when the answering app only fills the output file.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        return asked.intent;
    }

    private String boundAvatar() {
        JsonObject user = user("13800000003");
        // Binding is asynchronous, so this polls until the stored user has a non-empty url.
        assertTrue(Host.until(() -> !Store.text(user, "attachmentUrl").isEmpty()));
        String url = Store.text(user, "attachmentUrl");
        assertEquals(url, SATownApplication.getInstance().getPhotourl());
        return url;
    }

    private static File picture(File file) {
        try {
            // Parent folders are created so that outputs in new directories can be written.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), PICTURE);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
