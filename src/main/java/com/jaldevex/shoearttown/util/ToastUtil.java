/*
 * Shows short toasts from either text or a string resource. It also shows a notice dialog whose
 * only button opens LoginNewActivity and then calls AppManager's finishAllActivityChangeAccout.
 */
package com.jaldevex.shoearttown.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jaldevex.shoearttown.activity.LoginNewActivity;

public class ToastUtil {

    public static void defaultToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void defaultToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Session invalid (respCode "-1"): shows the message, then goes back to the login screen
     * with kind "shixiao", which clears the stored session there.
     */
    public static void showDialogs(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        // Not cancelable, so the back key cannot skip the return to the login screen.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, LoginNewActivity.class);
                intent.putExtra("kind", "shixiao");
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                // CLEAR_TASK also empties that task, so back does not lead to the old screens.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                context.startActivity(intent);
                // Runs after startActivity, so the login screen has already been requested when
                // AppManager's cleanup runs.
                AppManager.getAppManager().finishAllActivityChangeAccout();
            }
        });
        builder.create().show();
    }
}
