/*
 * Wraps a reply that reports its outcome as a boolean with a message, with the payload of type T
 * in data.
 */
package com.jaldevex.shoearttown.base;

/**
 * Reply envelope of the face verification service.
 */
public class BaseEntityFace<T> {
    /**
     * As a primitive boolean, this reads false unless it is set.
     */
    private boolean success;
    private T data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
