/*
 * Sends feedback from the my tab's feedback screen and checks the server store. Valid text is
 * stored under the user and closes the screen, while blank, too short or too long text is refused
 * with a toast and no new row. The store already holds one feedback row, so a success makes two.
 */
package com.jaldevex.shoearttown.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jaldevex.shoearttown.Host;
import com.jaldevex.shoearttown.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.List;

public class FeedbackTest extends MyTab {
    private Activity feedback;

    private static List<JsonObject> stored() {
        return Host.server().store.list("feedbacks");
    }

    private void send(String text) {
        ((EditText) feedback.findViewById(R.id.et_name)).setText(text);
        feedback.findViewById(R.id.bt_register).performClick();
        // Gives the request and its toast 300 ms before the caller asserts.
        Host.run(300);
    }

    private void openFeedback() {
        open("13800000003");
        main.findViewById(R.id.tv_fk).performClick();
        feedback = Host.startNext();
    }

    @Test
    public void feedbackIsPostedStoredAndTheScreenCloses() {
        openFeedback();
        String text = "希望在鞋都大道多设几个公共自行车停放点";
        send(text);
        // The new row is second in the list, after the one already stored.
        assertTrue(Host.until(() -> stored().size() == 2));
        assertEquals(text, Store.text(stored().get(1), "content"));
        assertEquals("3", Store.text(stored().get(1), "userId"));
        assertTrue(Host.until(feedback::isFinishing));
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrTooShortFeedbackIsRefusedWithoutARequest() {
        openFeedback();
        send("   ");
        assertEquals("反馈内容", ShadowToast.getTextOfLatestToast());
        // Four characters is under the 10-character minimum.
        send("路灯坏了");
        assertEquals("反馈内容请输入10到100字", ShadowToast.getTextOfLatestToast());
        // Clearing toasts ensures the next identical message comes from the long text and not from
        // the previous send.
        ShadowToast.reset();
        // 26 repeats of 4 characters make 104, just over the 100 limit.
        send("路灯坏了".repeat(26));
        assertEquals("反馈内容请输入10到100字", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
    }
}
