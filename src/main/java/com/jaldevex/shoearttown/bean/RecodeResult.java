/*
 * Pairs a credit string with a message string, with plain getters and setters that start as null.
 */
package com.jaldevex.shoearttown.bean;

public class RecodeResult {
    private String credit;
    private String message;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
