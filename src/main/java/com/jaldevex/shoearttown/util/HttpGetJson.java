/*
 * Sends a GET through OkHttpUtils, with a query string built from a flat JSON object, and passes
 * the outcome to subclass hooks. getJson parses the JSON into string pairs, adds each pair as a
 * parameter and executes the request asynchronously. The reply body goes to handleSuccess, and
 * failures go to handleError.
 */
package com.jaldevex.shoearttown.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * A GET to url; the fields of the json object go as query parameters, the reply body to
 * handleSuccess.
 */
public abstract class HttpGetJson<T> {
    private final Context context;
    private final String url;
    private final String json;

    public HttpGetJson(Context context, String url, String json) {
        this.context = context;
        this.url = url;
        this.json = json;
    }

    public abstract void handleSuccess(String response);

    public abstract void handleError(Call call, Exception e, int id);

    public void getJson() {
        GetBuilder builder = OkHttpUtils.get().url(url);
        // A null or empty json sends the bare url with no parameters.
        if (!TextUtils.isEmpty(json)) {
            // Values must be JSON strings, numbers or booleans, and a nested object or array
            // throws JsonSyntaxException here. For example, {"pageNum":"1","pageSize":10} becomes
            // pageNum=1 and pageSize=10.
            Map<String, String> params = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }
        // The request runs asynchronously, so getJson returns before either hook is called.
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                handleSuccess(response);
            }
        });
    }
}
