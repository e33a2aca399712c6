/*
 * Two callback interfaces: one receives a typed result, the other a Throwable.
 */
package com.jaldevex.shoearttown.retrofit;

public class ApiResponse<T> {
    public interface Listener<T> {

        void onResponse(T response);
    }

    public interface ErrorListener {

        void onErrorResponse(Throwable error);
    }
}
