/*
 * Callback interface that passes an integer code back to its implementer.
 */
package com.jaldevex.shoearttown.retrofit;

public interface onServerRequestCallBack {
    void onResult(int code);
}
