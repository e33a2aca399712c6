/*
 * Base callback for requests answered with a BaseEntity envelope. When enabled, a progress dialog
 * opens in onBefore and closes in onAfter. The body is parsed with the supplied Type and then
 * routed by respCode to onSussess, a dialog or a toast.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.base.BaseEntity;
import com.jaldevex.shoearttown.view.DialogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Parses the reply into BaseEntity<T> with the given type and calls onSussess only for respCode
 * "00"; an empty reply, "-1" (session invalid), other codes and network errors are answered here
 * the way the screens answer them.
 */
public abstract class JsonStringCallback<T> extends StringCallback {
    private final Context context;
    private final boolean showDialog;
    /**
     * Must be the full parameterized type, such as new TypeToken<BaseEntity<Foo>>(){}.getType().
     * Passing only Foo's type would make the assignment in onResponse throw ClassCastException.
     */
    private final Type type;

    public JsonStringCallback(Context context, Type type) {
        // Defaults to showing no progress dialog.
        this(context, false, type);
    }

    public JsonStringCallback(Context context, boolean showDialog, Type type) {
        this.context = context;
        this.showDialog = showDialog;
        this.type = type;
    }

    public abstract void onSussess(BaseEntity<T> data);

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (showDialog) {
            DialogUtil.show(context, true, "请稍候...");
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (showDialog) {
            DialogUtil.dismiss();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Errors are only logged and toasted. A subclass gets no error hook unless it overrides
        // this method.
        LogsUtil.e("JsonStringCallback", "onError " + e.getMessage());
        ToastUtil.defaultToast(context, R.string.ky_toast_net_failed_again);
    }

    @Override
    public void onResponse(String response, int id) {
        LogsUtil.e("JsonStringCallback", "onResponse " + response);
        // Malformed JSON throws JsonSyntaxException here. An empty body makes Gson return null,
        // which the next check handles.
        BaseEntity<T> entity = new Gson().fromJson(response, type);
        if (entity == null) {
            ToastUtil.defaultToast(context, R.string.default_toast_server_back_error_emty);
        } else if ("00".equals(entity.getRespCode())) {
            onSussess(entity);
        } else if ("-1".equals(entity.getRespCode())) {
            ToastUtil.showDialogs(context, entity.getRespMsg());
        } else {
            ToastUtil.defaultToast(context, entity.getRespMsg());
        }
    }
}
