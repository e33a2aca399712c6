/*
 * Drives the legacy main screen: switching among four tab fragments found by tag, the login-points
 * dialog shown on start, and the plus menu whose items start publishing screens. Every test starts
 * from Legacy.main(). menuItem reopens the menu before each pick, because a pick closes it, and
 * returns the intent read through Legacy.next().
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.SATownApplication;
import com.jaldevex.shoearttown.activity.PushActivity;
import com.jaldevex.shoearttown.activity.PushJobActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void theFourTabsSwitchAndTheLaterTwoAreAddedOnFirstTap() {
        Activity main = Legacy.main();
        // Home is looked up directly because it is present from the start; the other tabs are
        // reached through Legacy.tab with their tags.
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());
        assertTrue(main.findViewById(R.id.btn_main_home).isSelected());
        Fragment news = Legacy.tab(main, R.id.btn_main_information, "InformationFragment");
        assertTrue(news.isVisible());
        assertTrue(home.isHidden());
        Fragment points = Legacy.tab(main, R.id.btn_main_integral, "IntegralFragment");
        // Earlier fragment references are still checked with isHidden, so switching must hide the
        // old tab rather than drop it.
        assertTrue(points.isVisible() && news.isHidden());
        Fragment mine = Legacy.tab(main, R.id.btn_main_person, "MyFragment");
        assertTrue(mine.isVisible() && points.isHidden());
        assertTrue(main.findViewById(R.id.btn_main_person).isSelected());
        assertFalse(main.findViewById(R.id.btn_main_integral).isSelected());
        assertTrue(Legacy.tab(main, R.id.btn_main_home, "HomeFragment").isVisible());
        assertTrue(mine.isHidden());
    }

    @Test
    public void theLoginPointsShowInADialogThatClosesItselfAndAddToTheCredit() {
        Legacy.main();
        // The points dialog appears after asynchronous work. Waiting for both a dialog and its
        // number view keeps an unrelated latest dialog from passing.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_point_dialog_num) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_point_dialog_num)).getText().toString());
        // The same value 2 is expected on screen, as the application's credit id and in the stored
        // user's points.
        assertEquals("2", SATownApplication.getInstance().getCreditId());
        assertEquals(2, Legacy.user().get("points").getAsInt());
        assertTrue(Host.until(() -> !dialog.isShowing()));
    }

    @Test
    public void thePlusMenuOpensThePagesToPublishAJobAndAResume() {
        Activity main = Legacy.main();
        // Clears the intents started during startup, so each menuItem call reads only the intent
        // of the item it tapped.
        Legacy.drain();
        assertEquals(PushJobActivity.class.getName(), menuItem(main, 2).getComponent().getClassName());
        Intent resume = menuItem(main, 3);
        assertEquals(PushActivity.class.getName(), resume.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PushActivity.class, resume).setup().get();
        assertEquals("发布简历", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://recruit-portal.example/recruit/index/toResume.do",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The item at position 0 starts no screen, so the intent read afterwards is null.
        assertEquals(null, menuItem(main, 0));
    }

    private static Intent menuItem(Activity main, int position) {
        main.findViewById(R.id.btn_main_record).performClick();
        ViewGroup items = main.findViewById(R.id.ll_pop_menu_items);
        ((ViewGroup) items.getChildAt(position)).getChildAt(0).performClick();
        Host.run(100);
        assertEquals(null, main.findViewById(R.id.ll_pop_menu_items));
        return Legacy.next();
    }
}
