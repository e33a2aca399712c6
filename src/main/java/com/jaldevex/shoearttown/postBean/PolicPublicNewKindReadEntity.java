/*
 * Pairs a login token with an id, both set only by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class PolicPublicNewKindReadEntity {
    private String loginToken;
    private String id;

    public PolicPublicNewKindReadEntity(String loginToken, String id) {
        this.loginToken = loginToken;
        this.id = id;
    }
}
