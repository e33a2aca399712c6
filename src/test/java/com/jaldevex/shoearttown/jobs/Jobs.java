package com.jaldevex.shoearttown.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Steps the jobs tests share: the my tab, opening the screen a click asks for, reading rows. */
final class Jobs {
    private Jobs() {
    }

    /** Signs in and shows the my tab; returns the main screen. */
    static Activity myTab(String phone) {
        Activity main = Host.signIn(phone);
        main.findViewById(R.id.btn_container_person1).performClick();
        Host.run(500);
        return main;
    }

    /** Clicks the view and returns the screen the app then starts. */
    static Activity open(View view) {
        view.performClick();
        Activity[] next = new Activity[1];
        assertTrue(Host.until(() -> (next[0] = Host.startNext()) != null));
        return next[0];
    }

    static Activity open(Activity screen, int id) {
        return open(screen.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of the list's row i (after its headers). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The dial intent the action starts (screens started before it are passed over). */
    static Intent dialed(Runnable action) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            Host.run(0);
        }
        action.run();
        Intent[] dial = new Intent[1];
        assertTrue(Host.until(() -> (dial[0] = app.getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        return dial[0];
    }
}
