/*
 * Holds a user id and a login token, set once by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class RecodeEntity {
    private String userId;
    private String loginToken;

    public RecodeEntity(String userId, String loginToken) {
        this.userId = userId;
        this.loginToken = loginToken;
    }
}
