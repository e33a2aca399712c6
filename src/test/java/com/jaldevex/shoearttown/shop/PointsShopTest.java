/*
 * Checks the points tab of the main screen. The credit label must match the store's creditVaild
 * value, the banner must have two pages, and the goods list and three category chips must load.
 * Choosing the third category must filter the goods down to one. A tap on a good is checked only
 * through the intent it queues: the target class and the good's id.
 */
package com.jaldevex.shoearttown.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.GoodDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class PointsShopTest extends AppTest {
    @Test
    public void shopShowsBalanceBannerCategoriesAndGoodsOfTheChosenCategory() {
        View tab = Shop.pointsTab(Host.signIn("13800000001"));
        ListView list = tab.findViewById(R.id.lv_data);
        String credit = Host.server().store.find("users", "id", "1").get("creditVaild").getAsString();
        // The label is compared as a string with the store's creditVaild value.
        assertTrue(Host.until(() -> credit.equals(((TextView) tab.findViewById(R.id.tv_codenum)).getText().toString())));
        ViewPager banner = tab.findViewById(R.id.loopPager);
        assertTrue(Host.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2));
        assertTrue(Host.until(() -> Arrays.asList("环保购物袋", "不锈钢保温杯", "小镇文创书签").equals(Shop.rows(list, R.id.tv_title))));
        RecyclerView kinds = tab.findViewById(R.id.recycle);
        // Both the adapter count and the laid-out child count must be 3, because the later click
        // uses getChildAt(2), which needs the chip views laid out.
        assertTrue(Host.until(() -> kinds.getAdapter().getItemCount() == 3 && kinds.getChildCount() == 3));
        assertEquals("全部", ((TextView) kinds.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Only the bookmark belongs to the third chip, and it shows zero stock.
        kinds.getChildAt(2).performClick();
        Host.until(() -> Shop.rows(list, R.id.tv_title).size() == 1);
        assertEquals(Arrays.asList("小镇文创书签"), Shop.rows(list, R.id.tv_title));
        assertEquals("库存0件", Shop.rows(list, R.id.tv_right).get(0));

        list.performItemClick(Shop.row(list, "小镇文创书签"), 0, 0);
        // Reading the queued intent instead of starting the screen checks that good 3's id travels
        // as the string extra named id.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }
}
