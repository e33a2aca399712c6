/*
 * Drives the policy application screen end to end under Robolectric. Materials get photos picked
 * from the media store or taken with the camera, the application is submitted, and the result is
 * looked up in the server store and in the application history. The static helpers are shared
 * steps: applyScreen opens the screen and waits for its two material rows, photoSources opens a
 * material's photo dialog and its source popup, and upload confirms that dialog and waits for the
 * row to read as uploaded. Activity results are handed back by hand with receiveResult, from the
 * innermost screen outward.
 */
package com.jaldevex.shoearttown.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.ApplyHistoryActivity;
import com.jaldevex.shoearttown.activity.ApplyPolicyPulicActivity;
import com.jaldevex.shoearttown.activity.ImageBucketChooseActivity;
import com.jaldevex.shoearttown.activity.ImageChooseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ApplyTest extends AppTest {

    /**
     * Writes a real 40 by 30 JPEG so the app has an image it can decode and upload. The parent
     * folders are created first because ImageIO.write cannot open a file in a folder that does not
     * exist.
     */
    static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** A picture in the media store as the camera app leaves one: its row, and its file where the row says. */
    static void mediaStorePicture() throws IOException {
        // Inserting the row lets the media store choose the file path, so the JPEG has to be
        // written wherever the DATA column says, which is where the album screen will look.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Only the DATA column is requested, so column 0 holds the path. The cursor is closed by
        // try-with-resources.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            picture(new File(cursor.getString(0)));
        }
    }

    static Activity applyScreen() {
        Activity apply = NewsTest.open(ApplyPolicyPulicActivity.class, "id", "1");
        // Waiting for two child rows means the materials of application 1 have loaded. The tests
        // later address rows 0 and 1 directly.
        assertTrue(Host.until(() -> ((ListView) apply.findViewById(R.id.listview)).getChildCount() == 2));
        return apply;
    }

    static boolean toasted(String text) {
        // Only the most recent toast is compared, so the expected text must be the last toast
        // shown.
        return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the photo dialog of the material in the given row and taps its add tile, which offers the picture sources. */
    static View photoSources(Activity apply, int row) {
        ((ListView) apply.findViewById(R.id.listview)).getChildAt(row).findViewById(R.id.rl_upload).performClick();
        // Reuses the no-argument overload once the row's click has opened the photo dialog, so
        // that dialog is the latest one.
        return photoSources();
    }

    /** Taps the add tile of the open photo dialog, which offers the picture sources. */
    static View photoSources() {
        // Position 0 of the dialog grid is the add tile. performItemClick needs a view, so the
        // tile is built from the adapter instead of being taken from the grid's children.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.mGridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The sources are shown in a PopupWindow, not in the dialog, so the content view comes
        // from the application's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the photo dialog and waits until the material's row shows it uploaded. */
    static void upload(Activity apply, int row) {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The row's state view is looked up once before waiting, so the condition reads the same
        // view on every check.
        TextView state = ((ListView) apply.findViewById(R.id.listview)).getChildAt(row).findViewById(R.id.tv_post);
        assertTrue(Host.until(() -> "已上传".equals(state.getText().toString())));
    }

    @Test
    public void applicationWithPickedPhotoIsSubmittedAndShowsInTheHistory() throws IOException {
        // The picture has to be in the media store before the screen opens, so the album screen
        // finds exactly one bucket holding one image.
        mediaStorePicture();
        Host.signIn("13800000001");
        Activity apply = applyScreen();
        // The describe text is also the failure message, so a failure shows what the screen
        // actually held.
        assertTrue(Host.describe(apply), Host.describe(apply).contains("新居民子女积分入学") && Host.describe(apply).contains("户口簿"));
        // A submit with no photo yet must be refused with a toast that names the first material.
        apply.findViewById(R.id.apply_submit).performClick();
        assertTrue(toasted("请上传【户口簿】的申请材料"));

        photoSources(apply, 0).findViewById(R.id.btn_pick_photo).performClick();
        // Picking from the album opens the bucket chooser. Its only bucket must report one
        // picture.
        Activity albums = Host.startNext();
        assertEquals(ImageBucketChooseActivity.class, albums.getClass());
        ListView bucketList = albums.findViewById(R.id.lv_bucket);
        assertTrue(Host.until(() -> bucketList.getChildCount() == 1));
        assertTrue(Host.describe(albums), Host.describe(albums).contains("1张"));
        // Choosing the bucket opens the image grid. The one image is ticked and the choice is
        // finished.
        bucketList.performItemClick(bucketList.getChildAt(0), 0, 0);
        Activity images = Host.startNext();
        assertEquals(ImageChooseActivity.class, images.getClass());
        GridView grid = images.findViewById(R.id.gv_image);
        assertTrue(Host.until(() -> grid.getChildCount() == 1));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        images.findViewById(R.id.bt_finish).performClick();
        // Results go back outward, from the image chooser to the albums and then from the albums
        // to the apply screen, in the same order as the startActivityForResult chain.
        shadowOf(albums).receiveResult(images.getIntent(), shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        shadowOf(apply).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // Two grid entries means the picked photo now sits beside the add tile.
        assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mGridView)).getAdapter().getCount());
        upload(apply, 0);

        apply.findViewById(R.id.apply_submit).performClick();
        // A successful submit toasts and finishes the screen.
        assertTrue(toasted("申请已提交，请等待审核"));
        assertTrue(apply.isFinishing());
        // The new application is stored under id 3. Its first material must have id 11, and its
        // ids field must lead to the attachment the upload created.
        JsonObject material = Host.server().store.find("applications", "id", "3").getAsJsonArray("profileList").get(0).getAsJsonObject();
        assertEquals("11", material.get("id").getAsString());
        JsonObject photo = Host.server().store.find("attachments", "id", material.get("ids").getAsString());
        assertEquals("21", photo.get("attachmentCategory").getAsString());

        // A fresh apply screen is opened because the first one finished when it submitted.
        applyScreen().findViewById(R.id.bt_applyhistory).performClick();
        Activity history = Host.startNext();
        ListView rows = history.findViewById(R.id.listview);
        // Three entries: the user's two earlier applications, the same two that
        // historyMarksPassedAndFailedApplications sees, plus the one just submitted.
        assertTrue(Host.until(() -> rows.getAdapter().getCount() == 3));
        // getView builds position 2 even if it is scrolled off screen, because the list has child
        // views only for its visible rows.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("【受理编号】SQ00000003", ((TextView) row.findViewById(R.id.apply_num)).getText().toString());
        assertEquals("备注：已提交，等待审核", ((TextView) row.findViewById(R.id.apply_remark)).getText().toString());
    }

    @Test
    public void cameraAfterThePermissionGrantWritesThroughTheFileProviderAndResubmitSendsEachMaterialOnce() throws IOException {
        Host.signIn("13800000001");
        Activity apply = applyScreen();
        Application app = RuntimeEnvironment.getApplication();
        // The camera permissions are not granted yet, so taking a photo first requests them with
        // request code 3.
        photoSources(apply, 0).findViewById(R.id.btn_take_photo).performClick();
        assertEquals(3, shadowOf(apply).getLastRequestedPermission().requestCode);
        // The grant is recorded on the shadow and the callback is invoked by hand. This is what
        // makes the app go on to start the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output Uri must use the content scheme, the form a FileProvider hands out, rather
        // than a file Uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera is simulated by writing the photo where the app expects it under external
        // storage, and then returning RESULT_OK with no data intent.
        picture(new File(Environment.getExternalStorageDirectory(), "sat/louphoto.jpg"));
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        upload(apply, 0);

        // Choosing mail-out delivery makes the recipient fields required, so the submit is checked
        // field by field.
        apply.findViewById(R.id.rl_fastmailout).performClick();
        apply.findViewById(R.id.apply_submit).performClick();
        assertTrue(toasted("请输入收件人"));
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("1380000");
        ((EditText) apply.findViewById(R.id.et_email)).setText("325000");
        ((EditText) apply.findViewById(R.id.et_place)).setText("鞋艺小镇工业路8号");
        apply.findViewById(R.id.apply_submit).performClick();
        // A phone number that is too short is rejected before anything is sent.
        assertTrue(toasted("收件人手机号格式不对"));
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        apply.findViewById(R.id.apply_submit).performClick();
        assertTrue(toasted("申请已提交，请等待审核"));
        // After two refused submits, the stored application has serverMethod 2 and exactly one
        // material, so the uploaded material was sent only once.
        JsonObject stored = Host.server().store.find("applications", "id", "3");
        assertEquals("2", stored.get("serverMethod").getAsString());
        assertEquals(1, stored.getAsJsonArray("profileList").size());
    }

    @Test
    public void afterAnArrowThePhotoDialogUploadsForAndShowsTheMaterialItsTitleNames() throws IOException {
        // Granting the permissions up front lets the camera start at once, without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.signIn("13800000001");
        Activity apply = applyScreen();
        ListView materials = apply.findViewById(R.id.listview);
        materials.getChildAt(0).findViewById(R.id.rl_upload).performClick();
        // The right arrow moves the open dialog on to the next material, and the dialog title
        // follows it.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_playright).performClick();
        assertEquals("其他证明材料", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_applytitle)).getText().toString());
        photoSources().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the last segment of the output Uri, so the app finds it under
        // whatever name it chose.
        picture(new File(Environment.getExternalStorageDirectory(), "sat/" + output.getLastPathSegment()));
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload lands on row 1, the material the dialog moved to, while row 0 stays not
        // uploaded.
        upload(apply, 1);
        assertEquals("未上传", ((TextView) materials.getChildAt(0).findViewById(R.id.tv_post)).getText().toString());

        materials.getChildAt(0).findViewById(R.id.rl_upload).performClick();
        // Reopening row 0 shows only the add tile. Arrowing on shows the photo taken for the next
        // material beside the tile.
        assertEquals(1, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mGridView)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_playright).performClick();
        assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mGridView)).getAdapter().getCount());
    }

    @Test
    public void historyMarksPassedAndFailedApplications() {
        Host.signIn("13800000001");
        applyScreen().findViewById(R.id.bt_applyhistory).performClick();
        Activity history = Host.startNext();
        assertEquals(ApplyHistoryActivity.class, history.getClass());
        ListView rows = history.findViewById(R.id.listview);
        // This user's history has two applications.
        assertTrue(Host.until(() -> rows.getChildCount() == 2));
        View passed = rows.getChildAt(0);
        assertEquals("【受理编号】SQ20240301001", ((TextView) passed.findViewById(R.id.apply_num)).getText().toString());
        assertEquals("审核时间：2024-03-05 10:20", ((TextView) passed.findViewById(R.id.apply_time)).getText().toString());
        assertEquals("备注：材料齐全，审核通过", ((TextView) passed.findViewById(R.id.apply_remark)).getText().toString());
        // In the first row, ll_right is shown and ll_erro is hidden, which marks a passed
        // application. The second row shows ll_erro instead.
        assertEquals(View.VISIBLE, passed.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.ll_erro).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ll_erro).getVisibility());
    }

    @Test
    public void historyWithoutApplicationsShowsTheEmptyView() {
        // This user has no applications, so the history shows its empty view and hides the list.
        Host.signIn("13800000003");
        applyScreen().findViewById(R.id.bt_applyhistory).performClick();
        Activity history = Host.startNext();
        assertTrue(Host.until(() -> history.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, history.findViewById(R.id.listview).getVisibility());
    }
}
