/*
 * Drives firm registration and the firm's audit-result screen end to end in Robolectric, against
 * the in-memory server store reached through Host.server(). Each test starts from a signed-in
 * user's my tab, acts on the screen's views, then reads the stored firm and attachment records
 * back to check what the app sent. blankForm removes the firm of user id "1" first, so the firm
 * entry leads to an empty EntSubmitActivity. chooseImage and upload are used in that order,
 * because upload feeds its result to the request that chooseImage returned. An upload counts as
 * done once an attachment of category "99" is in the store.
 */
package com.jaldevex.shoearttown.jobs;

import static com.jaldevex.shoearttown.jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.YinsiDetailActivity;
import com.jaldevex.shoearttown.fragmentnew.EntSubmitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Jobs 4 and 5: a firm registers (region, licence image, letter, save and submit) and sees its audit result. */
public class FirmTest extends AppTest {

    /**
     * Returns the stored firm whose reqUserId matches; tests read it after a save or submit to see
     * what the server received, and edit it directly to set up a case.
     */
    private static JsonObject firm(String userId) {
        return Host.server().store.find("firms", "reqUserId", userId);
    }

    /** The licence image 张三 uploaded. */
    private static JsonObject licence() {
        // Returns the attachment of category "99", or null when no licence image has reached the
        // server, which the camera test checks after an empty shot.
        return Host.server().store.find("attachments", "attachmentCategory", "99");
    }

    /** The my tab of 张三 with his firm application dropped, so the my tab opens a blank form. */
    private static Activity blankForm() {
        // Removed before the tab is opened, so the server holds no application for this user when
        // the firm entry picks its screen.
        Host.server().store.list("firms").remove(firm("1"));
        Activity form = Jobs.open(Jobs.myTab("13800000001"), R.id.rl_qiye);
        assertEquals(EntSubmitActivity.class, form.getClass());
        // An empty firm name shows that the form was not prefilled from an earlier application.
        assertEquals("", text(form, R.id.entname_textview));
        return form;
    }

    /**
     * Depth-first walk that adds every Spinner under view in layout order; the region test depends
     * on that order when it moves the third spinner found.
     */
    private static void spinners(View view, List<Spinner> found) {
        if (view instanceof Spinner) {
            found.add((Spinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                spinners(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the licence image and picks the popup's button; returns the screen asked for. */
    private static ShadowActivity.IntentForResult chooseImage(Activity form, int button) {
        form.findViewById(R.id.image_upload_imageView).performClick();
        // The popup is found through the application shadow rather than the activity; button is
        // the id of the gallery or camera entry in it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // The request is taken from the form's shadow so that upload can hand its result back to
        // the same intent.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** Hands the form the chosen image and waits until the upload's wait dialog has come and gone. */
    private static void upload(Activity form, ShadowActivity.IntentForResult asked, Intent data) {
        // The latest dialog before the result is kept so that the wait below can tell the upload's
        // own wait dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Passes only once a newer dialog has appeared and is no longer showing, which marks the
        // end of the upload call.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(licence() != null);
    }

    private static void fill(Activity form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    @Test
    public void aFirmFillsTheFormUploadsItsLicenceFromTheGalleryAndSubmits() throws IOException {
        Activity form = blankForm();
        // The letter's text holds a clickable span; its first span must open YinsiDetailActivity
        // with the letter's title as the "title" extra.
        TextView letter = form.findViewById(R.id.xieyi);
        ((Spanned) letter.getText()).getSpans(0, letter.length(), ClickableSpan.class)[0].onClick(letter);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YinsiDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("招聘发布责任书", opened.getStringExtra("title"));

        // Submitting an untouched form checks the order of the form's checks: the agreement first,
        // then the licence image, later the firm name.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("需要先同意协议内容", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.agree).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        // The region field opens an AlertDialog of spinners; Host.run(100) lets their entries load
        // before the third is set to entry 2, and again before the field is read.
        form.findViewById(R.id.entZone_textView).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<Spinner> parts = new ArrayList<>();
        spinners(picker.getWindow().getDecorView(), parts);
        Host.run(100);
        parts.get(2).setSelection(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals("浙江省 温州市 瓯海区", text(form, R.id.entZone_textView));

        // Granting the permissions first makes the image tap open the chooser popup instead of a
        // permission request, which the camera test shows happens otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult pick = chooseImage(form, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result is a file URI in the cache dir; upload only requires that an
        // attachment record then exists.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        upload(form, pick, new Intent().setData(Uri.fromFile(image)));
        // The expected licence URL is the server base plus the stored attachment path; the
        // submitted record must carry exactly this string.
        String url = Host.server().base() + licence().get("path").getAsString();

        fill(form, R.id.contactName_textView, "张三");
        fill(form, R.id.contactTel_textView, "13800000001");
        fill(form, R.id.address_textView, "瓯海区娄桥街道9号");
        // With contact, phone and address filled but the name empty, the name check still stops
        // the submit.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.entname_textview, "张三鞋业");
        Host.run(200);
        form.findViewById(R.id.submit_btn).performClick();
        // A successful submit finishes the form and stores auditStatus "1", while save in the next
        // test stores "0".
        assertTrue(Host.until(form::isFinishing));
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast());
        JsonObject stored = firm("1");
        assertEquals("1", stored.get("auditStatus").getAsString());
        assertEquals("张三鞋业", stored.get("entname").getAsString());
        // regorgCounty carries the district chosen in the region dialog.
        assertEquals("瓯海区", stored.get("regorgCounty").getAsString());
        assertEquals(url, stored.get("reqBusinessLicense").getAsString());
    }

    @Test
    public void theCameraNeedsPermissionUploadsOnlyASavedShotAndSaveKeepsADraft() throws IOException {
        Activity form = blankForm();
        form.findViewById(R.id.image_upload_imageView).performClick();
        // Without camera permission the tap shows no popup and requests CAMERA instead.
        assertNull("no permission yet: nothing to choose from", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the pending started-for-result entry, if any, so that chooseImage below returns
        // the camera request rather than an older one.
        shadowOf(form).getNextStartedActivityForResult();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported mounted because the camera path works with a file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult shot = chooseImage(form, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // RESULT_OK with null data and no file saved must upload nothing; after 500 ms licence()
        // is still null.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null); // the camera saved nothing
        Host.run(500);
        assertNull(licence());
        shot = chooseImage(form, R.id.btn_take_photo);
        // The second shot writes a real JPEG at the path the form reads the camera picture from,
        // and upload gets null data because the file, not the intent, carries the picture.
        File photo = new File(Environment.getExternalStorageDirectory(), "sat/sat/head_photo_temp.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        upload(form, shot, null);

        fill(form, R.id.entname_textview, "张三鞋业");
        Host.run(500);
        // Save needs no agreement, region or contact; it finishes the form and stores the draft
        // with auditStatus "0" and the licence URL.
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(Host.until(form::isFinishing));
        assertEquals("0", firm("1").get("auditStatus").getAsString());
        assertEquals("张三鞋业", firm("1").get("entname").getAsString());
        assertEquals(Host.server().base() + licence().get("path").getAsString(), firm("1").get("reqBusinessLicense").getAsString());
    }

    @Test
    public void aRefusedFirmSeesWhyAndModifiesItsApplication() {
        // The firm of user id "3" is stored as refused with a message, so the firm entry opens the
        // result screen with its modify area shown.
        Activity result = Jobs.open(Jobs.myTab("13800000003"), R.id.rl_qiye);
        assertEquals("审核拒绝", text(result, R.id.auditStatusStr_textView));
        assertEquals("营业执照不清晰，请重新上传", text(result, R.id.audit_message_textView));
        assertEquals(View.VISIBLE, result.findViewById(R.id.modify_layout).getVisibility());
        Activity form = Jobs.open(result, R.id.modify_btn);
        // The form fills the application in asynchronously, so the name is waited for rather than
        // read at once.
        assertTrue(Host.until(() -> "王五鞋材商行".equals(text(form, R.id.entname_textview))));
        assertEquals("浙江省 温州市 瓯海区", text(form, R.id.entZone_textView));
    }

    @Test
    public void anApplicationUnderReviewIsCancelledBackToADraft() {
        // Setting auditStatus "2" on the stored record makes the result screen show the
        // under-review state, which offers cancel.
        firm("3").addProperty("auditStatus", "2");
        Activity result = Jobs.open(Jobs.myTab("13800000003"), R.id.rl_qiye);
        assertEquals("审核中", text(result, R.id.auditStatusStr_textView));
        result.findViewById(R.id.cancel_btn).performClick();
        assertTrue(Host.until(result::isFinishing));
        assertEquals("已取消申请", ShadowToast.getTextOfLatestToast());
        // Cancelling puts the status back to "0" and leaves the firm's data as it was.
        assertEquals("0", firm("3").get("auditStatus").getAsString());
        assertEquals("王五鞋材商行", firm("3").get("entname").getAsString());
    }
}
