/*
 * Covers the volunteer record screen reached from the personal tab, its load-more footer after a
 * failed or empty second page, and the application form a non-volunteer fills in. Records come
 * from the signUps collection of the shared server store. The second test pads that collection so
 * a pull asks for page 2. The third test submits the form and reads the user's volunteer, sex and
 * hobby fields back from the store.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.MyVolunteerActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.OkHttpClient;

public class MyVolunteerTest extends AppTest {
    @Test
    public void aVolunteerSeesTheEventsSignedUpFor() {
        View my = Shop.tab(Host.signIn("13800000001"), R.id.btn_container_person1, "MyNewFragment");
        Activity page = Shop.open(my.findViewById(R.id.rl_activity), R.id.lv_data);
        ListView list = page.findViewById(R.id.lv_data);
        assertEquals("志愿者记录", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // User 1 has one record, already checked in and with the event over. The application
        // singleton must also hold this user's hobby.
        assertEquals(Arrays.asList("社区清洁日"), Shop.rows(list, R.id.tv_title));
        assertEquals("已签到", Shop.rows(list, R.id.bt_people).get(0));
        assertEquals("活动结束", Shop.rows(list, R.id.bt_huodong).get(0));
        assertEquals("读书", SATownApplication.getInstance().getHobby());
    }

    @Test
    public void aPullOntoAPageLeftEmptyOrOnAFailedRequestClosesTheFooter() {
        for (int i = 0; i < 10; i++) {
            // Eleven sign-ups for user 1 against the ten rows shown means a page holds ten, so a
            // second page exists.
            Host.server().store.list("signUps").add(Host.server().store.find("signUps", "userId", "1").deepCopy());
        }
        View my = Shop.tab(Host.signIn("13800000001"), R.id.btn_container_person1, "MyNewFragment");
        Activity page = Shop.open(my.findViewById(R.id.rl_activity), R.id.lv_data);
        ListView list = page.findViewById(R.id.lv_data);
        assertEquals(10, Shop.rows(list).size());
        // Scrolling to the last row and letting layout run puts the list at its end, where a pull
        // up reaches the load-more footer.
        list.setSelection(9);
        Host.run(100);
        // networkDown returns the working client, which OkHttpUtils.initClient restores once the
        // failure has been checked.
        OkHttpClient up = Host.networkDown();
        Host.pullUp(page.findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> "上拉加载更多".equals(Shop.footer(page))));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());

        OkHttpUtils.initClient(up);
        Host.server().store.list("signUps").remove(0); // withdrawn meanwhile: page 2 is empty, one page in all
        list.setSelection(9);
        Host.run(100);
        // With one sign-up removed, the second page comes back empty. The footer still resets, and
        // the list keeps its 10 rows.
        Host.pullUp(page.findViewById(R.id.pull_to_refresh));
        assertTrue(Host.until(() -> "上拉加载更多".equals(Shop.footer(page))));
        assertEquals(10, Shop.rows(list).size());
    }

    @Test
    public void aNonVolunteerAppliesWithSexAndHobby() {
        Host.signIn("13800000003");
        // The form is built directly after sign-in, so it starts with user 3's profile, which
        // shows female.
        Activity page = Robolectric.buildActivity(MyVolunteerActivity.class).setup().get();
        TextView sex = page.findViewById(R.id.ed_sex);
        assertEquals("女", sex.getText().toString());
        sex.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView options = choose.findViewById(R.id.mListView);
        // The option dialog lists sexes; clicking the first item sets the field to male.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertEquals("男", sex.getText().toString());
        ((EditText) page.findViewById(R.id.et_happy)).setText("跑步");
        page.findViewById(R.id.bt_zhiyuan).performClick();
        // Success closes the screen. The store then holds volunteer 0, sex 1 and the new hobby, so
        // the chosen male option is sent as 1.
        Host.until(page::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = Host.server().store.find("users", "id", "3");
        assertEquals(Arrays.asList("0", "1", "跑步"), Arrays.asList(user.get("volunteer").getAsString(),
            user.get("sex").getAsString(), user.get("hobby").getAsString()));
    }
}
