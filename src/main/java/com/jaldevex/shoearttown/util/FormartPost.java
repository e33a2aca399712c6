package com.jaldevex.shoearttown.util;

import com.google.gson.Gson;

public class FormartPost {

    /** The post bean as the JSON body of a request. */
    public static String formartData(Object bean) {
        return new Gson().toJson(bean);
    }
}
