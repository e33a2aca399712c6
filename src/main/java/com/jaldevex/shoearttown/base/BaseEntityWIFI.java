package com.jaldevex.shoearttown.base;

/**
 * Reply envelope of the WiFi portal.
 */
public class BaseEntityWIFI<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
