/*
 * Request body carrying one goods id together with a user id and the login token.
 */
package com.jaldevex.shoearttown.postBean;

public class GoodsEntity {
    private String id;
    private String userId;
    private String loginToken;

    public GoodsEntity(String id, String userId, String loginToken) {
        this.id = id;
        this.userId = userId;
        this.loginToken = loginToken;
    }
}
