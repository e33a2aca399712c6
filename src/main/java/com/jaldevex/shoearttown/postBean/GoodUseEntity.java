/*
 * Request body pairing an order code with the user id and login token, set only at construction.
 */
package com.jaldevex.shoearttown.postBean;

public class GoodUseEntity {
    private String orderCode;
    private String userId;
    private String loginToken;

    public GoodUseEntity(String orderCode, String userId, String loginToken) {
        this.orderCode = orderCode;
        this.userId = userId;
        this.loginToken = loginToken;
    }
}
