package com.jaldevex.shoearttown.shop;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reaching the screens of the shop area as a user does, and reading what they show. */
final class Shop {
    private Shop() {
    }

    /** Opens a tab of the main screen and returns its fragment's view. */
    static View tab(Activity main, int button, String fragment) {
        main.findViewById(button).performClick();
        Host.run(200);
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(fragment);
        return tab.getView();
    }

    /** The points tab, once its goods have arrived. */
    static View pointsTab(Activity main) {
        View view = tab(main, R.id.btn_container_integral1, "IntegralNewFragment");
        Host.until(() -> !rows((ListView) view.findViewById(R.id.lv_data)).isEmpty());
        return view;
    }

    /** Starts the screen a click asks for, once its list shows rows. */
    static Activity open(View button, int list) {
        button.performClick();
        Activity next = Host.startNext();
        Host.until(() -> !rows((ListView) next.findViewById(list)).isEmpty());
        return next;
    }

    /** The list's rows as its adapter makes them (the list shows only a few at a time), without footers. */
    static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    /** The texts of one field of the list's rows. */
    static List<String> rows(ListView list, int field) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(field)).getText().toString());
        }
        return out;
    }

    /** The row whose tv_title reads the title. */
    static View row(ListView list, String title) {
        return row(list, R.id.tv_title, title);
    }

    static View row(ListView list, int field, String text) {
        for (View row : rows(list)) {
            if (text.contentEquals(((TextView) row.findViewById(field)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list, field));
    }

    /** The text of the load-more footer of the screen's pull_to_refresh (its last child). */
    static String footer(Activity page) {
        ViewGroup pull = page.findViewById(R.id.pull_to_refresh);
        return ((TextView) pull.getChildAt(pull.getChildCount() - 1)).getText().toString();
    }

    /** The content of the open SimpleAlertDialog, after pressing its confirm button. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
        dialog.findViewById(R.id.confirm_button).performClick();
        return content;
    }

    /** How many share requests reached the WeChat SDK (it logs each; WeChat is not installed). */
    static long sendReqs() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count();
    }
}
