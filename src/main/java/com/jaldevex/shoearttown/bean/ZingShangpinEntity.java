/*
 * Holds a login token and an order code, with no getters and a setter only for the token.
 */
package com.jaldevex.shoearttown.bean;

public class ZingShangpinEntity {
    public ZingShangpinEntity() {

    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
    /**
     * The arguments come in the order loginToken then orderCode, so swapping two strings compiles
     * but stores them in the wrong fields.
     */
    public ZingShangpinEntity(String loginToken, String orderCode) {
        this.loginToken = loginToken;
        this.orderCode = orderCode;
    }
    private String loginToken;
    private String orderCode;

}
