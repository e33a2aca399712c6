/*
 * Wraps a single message string taken from a reply.
 */
package com.jaldevex.shoearttown.bean;

public class InfoEntity {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
