/*
 * Carries a single access token string from a reply, null until set.
 */
package com.jaldevex.shoearttown.bean;

public class AuthAcitvityEntity {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
