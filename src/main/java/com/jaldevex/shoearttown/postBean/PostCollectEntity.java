/*
 * Request body with a type, the user id, the login token and a target id, all fixed at
 * construction.
 */
package com.jaldevex.shoearttown.postBean;

public class PostCollectEntity {
    private String type;
    private String userId;
    private String loginToken;
    private String id;

    public PostCollectEntity(String type, String userId, String loginToken, String id) {
        this.type = type;
        this.userId = userId;
        this.loginToken = loginToken;
        this.id = id;
    }
}
