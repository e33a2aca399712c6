/*
 * Wraps only a login token, which the sole constructor sets.
 */
package com.jaldevex.shoearttown.postBean;

public class NewLunBoEntity {
    private String loginToken;

    public NewLunBoEntity(String loginToken) {
        this.loginToken = loginToken;
    }
}
