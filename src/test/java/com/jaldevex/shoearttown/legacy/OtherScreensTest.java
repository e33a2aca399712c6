/*
 * Starts screens directly from explicit intents and checks what they load from the test server.
 * start() builds each intent from alternating key and value extras and runs the activity through
 * setup. The tests cover the goods detail page and its refusal for an unknown id, the scan
 * screen's title, and the job-management list in two kinds: one pages through deliveries, any
 * other kind lists the firm's hirings.
 */
package com.jaldevex.shoearttown.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.AppTest;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.activity.GoodsActivity;
import com.jaldevex.shoearttown.activity.MyQiyeZhaoPinActivity;
import com.jaldevex.shoearttown.activity.ZxingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Registered screens nothing in the app starts, started from an explicit intent as Android would. */
public class OtherScreensTest extends AppTest {

    private static Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in key, value pairs: ("id", "2") puts id=2, while an odd count makes
        // extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theGoodsScreenShowsTheGoodsPageOrTheRefusal() {
        Host.signIn("13800000001");
        Activity screen = start(GoodsActivity.class, "id", "2");
        WebView page = screen.findViewById(R.id.webview);
        // The goods body is loaded as data with a base URL once the response arrives; the wait
        // polls until such a load exists.
        assertTrue(Host.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>容量500毫升</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("不锈钢保温杯", ((TextView) screen.findViewById(R.id.tv_infotitle)).getText().toString());
        assertEquals("2024-03-02 09:00:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        // An id the store does not hold produces a toast instead of a page.
        start(GoodsActivity.class, "id", "99");
        assertTrue(Host.until(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theScanScreenOpens() {
        assertTrue(Host.describe(start(ZxingActivity.class)).contains("扫一扫"));
    }

    @Test
    public void deliveriesComePageByPageWithoutRepeatingEarlierPages() {
        // Eleven deliveries are added for user 1. With the one row the final count of 12 implies
        // was already stored, that gives 10 rows on the first page and 2 on the second.
        for (int i = 1; i <= 11; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", "1");
            row.addProperty("postName", "投递" + i);
            row.addProperty("publishDate", "2024-03-" + (10 + i));
            Host.server().store.add("deliveries", row);
        }
        Host.signIn("13800000001");
        Activity screen = start(MyQiyeZhaoPinActivity.class, "kind", "people");
        assertEquals("个人职位管理", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_data);
        TextView footer = screen.findViewById(R.id.tv_load_more);
        assertTrue(Host.until(() -> Legacy.rows(list, R.id.tv_title).size() == 10));
        assertTrue(Host.until(() -> {
            // Scrolling near the end asks for the next page. Repeating the scroll inside the poll
            // keeps asking until the footer reports there is no more.
            list.setSelectionFromTop(list.getCount() - 2, 0);
            return "没有更多了".equals(footer.getText().toString());
        }));
        List<String> rows = Legacy.rows(list, R.id.tv_title);
        assertEquals(12, rows.size());
        // Twelve distinct titles show that the second page added 2 new rows (10 + 2) and did not
        // repeat the first.
        assertEquals(12, rows.stream().distinct().count());
        assertEquals("已投递", Legacy.rows(list, R.id.tv_state).get(0));
    }

    @Test
    public void anyOtherKindListsTheFirmsHirings() {
        Host.signIn("13800000001");
        // No kind extra is passed, which selects the firm's hirings list.
        Activity screen = start(MyQiyeZhaoPinActivity.class);
        assertEquals("企业职位管理", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_data);
        assertTrue(Host.until(() -> Legacy.rows(list, R.id.tv_title).size() == 1));
        assertEquals("鞋面车工", Legacy.rows(list, R.id.tv_title).get(0));
        assertEquals("已发布", Legacy.rows(list, R.id.tv_state).get(0));
    }
}
