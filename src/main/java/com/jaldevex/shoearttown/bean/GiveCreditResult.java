/*
 * Wraps one credit value, kept as text rather than as a number.
 */
package com.jaldevex.shoearttown.bean;

public class GiveCreditResult {
    private String credit;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
