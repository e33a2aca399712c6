/*
 * Callback interface that reports one boolean outcome to its implementer.
 */
package com.jaldevex.shoearttown.retrofit;

public interface onRequestResponse {
    void onResult(boolean flag);
}
