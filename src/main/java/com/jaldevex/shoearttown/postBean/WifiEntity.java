/*
 * Carries a login token and, through the two-argument constructor, a ticket.
 */
package com.jaldevex.shoearttown.postBean;

public class WifiEntity {
    private String ticket;
    private String phone;
    private String loginToken;

    /**
     * In this form, ticket stays null.
     */
    public WifiEntity(String loginToken) {
        this.loginToken = loginToken;
    }

    public WifiEntity(String ticket, String loginToken) {
        this.ticket = ticket;
        this.phone = phone;
        this.loginToken = loginToken;
    }
}
