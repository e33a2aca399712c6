/*
 * Builds a LoadMoreListViewContainer around a two-row ListView with the default footer, then
 * follows the footer through one sequence of states. It checks that nothing is asked before
 * loadMoreFinish reports the first page, that a request follows when more data remains, and that a
 * footer click retries after an error. It also checks that a click asks for nothing once no more
 * remains, that loadMoreFinish(true, false) hides the footer, and that a cleared list asks for
 * nothing.
 */
package com.jaldevex.shoearttown.view.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class LoadMoreListViewContainerTest extends AppTest {

    @Test
    public void theFooterAsksForTheNextPageUntilThereIsNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListViewContainer container = new LoadMoreListViewContainer(activity);
        ListView list = new ListView(activity);
        container.addView(list);
        // The container is built in code rather than inflated, so onFinishInflate, which inflation
        // would otherwise call, is invoked directly after the ListView has been added.
        container.onFinishInflate();
        container.useDefaultFooter();
        // A one-element array lets the lambda count requests, because a local variable captured by
        // a lambda must be effectively final.
        int[] asked = new int[1];
        container.setLoadMoreHandler(c -> asked[0]++);
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
        list.setAdapter(rows);
        activity.setContentView(container);
        TextView footer = (TextView) container.findViewById(R.id.tv_load_more);
        Host.run(100);
        assertEquals("nothing loads before the first page is in", 0, asked[0]);

        container.loadMoreFinish(false, true);
        // A new layout pass is requested so that the list lays itself out again before the request
        // count is checked.
        list.requestLayout();
        Host.run(100);
        assertEquals(1, asked[0]);
        assertEquals("加载中...", footer.getText().toString());

        container.loadMoreError(0, "加载失败，请点击重试！");
        assertEquals("加载失败，请点击重试！", footer.getText().toString());
        // After an error, a click on the footer asks for the page again.
        footer.performClick();
        assertEquals(2, asked[0]);

        container.loadMoreFinish(false, false);
        list.requestLayout();
        Host.run(100);
        assertEquals("没有更多了", footer.getText().toString());
        // Once there is no more data, clicking the footer asks for nothing.
        footer.performClick();
        assertEquals(2, asked[0]);

        container.loadMoreFinish(true, false);
        assertEquals(View.GONE, footer.getVisibility());

        container.loadMoreFinish(false, true);
        rows.clear();
        Host.run(100);
        assertEquals("a list cleared for a reload waits for the host's first page", 2, asked[0]);
    }
}
