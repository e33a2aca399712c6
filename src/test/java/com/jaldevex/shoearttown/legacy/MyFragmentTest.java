/*
 * Exercises the legacy my tab: the profile text, the entries that start other screens, the
 * verification and posts screens built from those intents, an avatar taken through a faked camera
 * result, and logout. open() shows the tab and drains earlier intents, so tap() sees only the
 * screen its click starts. It also sets main, which every later helper clicks on, so it must run
 * first. Post rows are seeded straight into the server store before the tab opens. The photo is
 * written as fixed bytes into the path the camera intent names.
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.DuiHuanRecodeActivity;
import com.jaldevex.shoearttown.activity.LoginNewActivity;
import com.jaldevex.shoearttown.activity.MyAttestationActivity;
import com.jaldevex.shoearttown.activity.MyHouseActivity;
import com.jaldevex.shoearttown.activity.MyIntegralActivity;
import com.jaldevex.shoearttown.activity.MyPushActivity;
import com.jaldevex.shoearttown.activity.MyQiuZhiActivity;
import com.jaldevex.shoearttown.activity.MyVolunteerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

public class MyFragmentTest extends AppTest {
    /**
     * Bytes written into the camera's output file; after they are uploaded the avatar view must
     * hold a drawable.
     */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmM4k2YMAANnAWYxR7dPAAAAAElFTkSuQmCC");
    private Activity main;

    private View open() {
        main = Legacy.main();
        View tab = Legacy.tab(main, R.id.btn_main_person, "MyFragment").getView();
        // Drains intents started while the main screen and tab came up, so the next Legacy.next()
        // belongs to the tapped entry.
        Legacy.drain();
        return tab;
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Gives the click 100 ms of scheduled work before the started intent is read.
        Host.run(100);
        return Legacy.next();
    }

    @Test
    public void theTabShowsTheProfileAndItsEntriesOpenTheirScreens() {
        View tab = open();
        assertEquals("李四", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", ((TextView) tab.findViewById(R.id.tv_recode)).getText().toString());
        // entries and screens are parallel arrays: entry i must start screens[i], and two entries
        // both lead to MyPushActivity.
        int[] entries = {R.id.rl_fabu, R.id.rl_shoucang, R.id.rl_jifen, R.id.rl_fangwu, R.id.rl_qiuzhi, R.id.rl_renzheng,
                R.id.rl_zhiyuan, R.id.rl_duihuan};
        Class<?>[] screens = {MyPushActivity.class, MyPushActivity.class, MyIntegralActivity.class, MyHouseActivity.class,
                MyQiuZhiActivity.class, MyAttestationActivity.class, MyVolunteerActivity.class, DuiHuanRecodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tap(entries[i]).getComponent().getClassName());
        }
    }

    @Test
    public void verificationShowsTheStoredNameIdAndPhone() {
        open();
        // Building the screen from the intent the tab started gives it exactly the extras the tab
        // sends.
        Activity mine = Robolectric.buildActivity(MyAttestationActivity.class, tap(R.id.rl_renzheng)).setup().get();
        assertEquals("李四", ((TextView) mine.findViewById(R.id.pp_name)).getText().toString());
        // The ID and phone number are expected masked in the middle, while the name appears in
        // full.
        assertEquals("330302********1242", ((TextView) mine.findViewById(R.id.pp_card)).getText().toString());
        assertEquals("138****0002", ((TextView) mine.findViewById(R.id.pp_phone)).getText().toString());
        ((ViewGroup) mine.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The second tab swaps the personal section for the business one.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_business).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_people).getVisibility());
    }

    @Test
    public void myPostsListTheJobsAndTheResumesUnderTheirTabs() {
        // Seeded before open() so the first load of each list already finds one row.
        post("hirings", "鞋面车工");
        post("deliveries", "皮鞋针车工");
        open();
        FragmentActivity posts = (FragmentActivity) Robolectric.buildActivity(MyPushActivity.class, tap(R.id.rl_fabu)).setup().get();
        ((ViewGroup) posts.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) posts.findViewById(R.id.ky_fragment_pager)).getCurrentItem());
        // Fragments are taken in manager order: index 0 must hold the jobs list and index 1 the
        // resumes list.
        Fragment[] pages = posts.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        ListView jobs = pages[0].getView().findViewById(R.id.lv_data);
        ListView resumes = pages[1].getView().findViewById(R.id.lv_data);
        // Both lists load asynchronously, so the wait polls until each shows exactly one row
        // before the contents are compared.
        assertTrue(Host.until(() -> Legacy.rows(jobs, R.id.tv_title).size() == 1 && Legacy.rows(resumes, R.id.tv_title).size() == 1));
        assertEquals(Arrays.asList("鞋面车工"), Legacy.rows(jobs, R.id.tv_title));
        assertEquals(Arrays.asList("已发布"), Legacy.rows(jobs, R.id.tv_state));
        assertEquals(Arrays.asList("皮鞋针车工"), Legacy.rows(resumes, R.id.tv_title));
        assertEquals(Arrays.asList("已投递"), Legacy.rows(resumes, R.id.tv_state));
    }

    /** Opens the tab, taps the avatar and takes a photo: returns the camera the app asked for. */
    private ShadowActivity.IntentForResult camera() {
        // Camera and storage are granted up front, so the take-photo button can go straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        main.findViewById(R.id.circle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera;
        // Other for-result starts may come first, so they are skipped until the capture action. If
        // none is found the queue returns null and camera.intent throws.
        do {
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        return camera;
    }

    @Test
    public void aTakenPhotoBecomesTheAvatarAndIsBoundToTheUser() {
        ShadowActivity.IntentForResult camera = camera();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A media-store output path is mapped under external storage by dropping its leading
        // /external/ prefix; for example, /external/a.jpg becomes a.jpg in that directory.
        write(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", "")));
        // No data intent is returned, so the app must read the photo from the output file.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JsonObject user = Legacy.user();
        // Upload and binding are asynchronous; the wait ends once the application holds a
        // non-empty photo url.
        assertTrue(Host.until(() -> !SATownApplication.getInstance().getPhotourl().isEmpty()));
        assertEquals(Store.text(user, "attachmentUrl"), SATownApplication.getInstance().getPhotourl());
        JsonObject upload = Host.server().store.find("attachments", "userId", "2");
        // The bound url is the server base followed by the stored attachment path, so the user
        // record points at the served upload.
        assertEquals(Host.server().base() + Store.text(upload, "path"), Store.text(user, "attachmentUrl"));
        assertEquals("5", Store.text(upload, "attachmentCategory"));
        assertNotNull(((ImageView) main.findViewById(R.id.circle)).getDrawable());
    }

    @Test
    public void aPhotoTheCameraDidNotSaveIsNotUploaded() {
        ShadowActivity.IntentForResult camera = camera();
        // Same OK result, but nothing was written to the output file, so after 300 ms no
        // attachment row exists for the user.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.run(300);
        assertTrue(Host.server().store.filter("attachments", "userId", "2").isEmpty());
    }

    @Test
    public void logOutAsksThenReturnsToLoginWithTheSessionCleared() {
        open();
        main.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(LoginNewActivity.class.getName(), Legacy.next().getComponent().getClassName());
        assertEquals("", SATownApplication.getInstance().getloginToken());
        assertTrue(main.isFinishing());
    }

    /**
     * Adds a row owned by user 2 with the given post name to the named table; the publish date is
     * fixed.
     */
    private static void post(String table, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", "2");
        row.addProperty("postName", name);
        row.addProperty("publishDate", "2024-05-01");
        Host.server().store.add(table, row);
    }

    private static void write(File file) {
        try {
            // Parent folders are created first because the output path may lie in a directory that
            // does not exist yet; I/O errors become unchecked so the test fails at once.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), PICTURE);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
