/*
 * Login token with an optional type value.
 */
package com.jaldevex.shoearttown.postBean;

public class RendSelectEntity {
    private String type;
    private String loginToken;

    /**
     * Leaves type null, and Gson by default omits null fields from the body.
     */
    public RendSelectEntity(String loginToken) {
        this.loginToken = loginToken;
    }

    public RendSelectEntity(String type, String loginToken) {
        this.type = type;
        this.loginToken = loginToken;
    }
}
