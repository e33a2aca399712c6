/*
 * Carries a login token with an optional id and userId, and the constructor chosen decides which
 * of these stay null. Only id has a getter and setter.
 */
package com.jaldevex.shoearttown.postBean;

public class IDEntity {
    private String loginToken;
    private String id;
    private String userId;

    public IDEntity(String id, String loginToken) {
        this.id = id;
        this.loginToken = loginToken;
    }

    /**
     * In this form, id and userId stay null.
     */
    public IDEntity(String loginToken) {
        this.loginToken = loginToken;
    }

    public IDEntity(String id, String loginToken, String userId) {
        this.id = id;
        this.loginToken = loginToken;
        this.userId = userId;
    }
    public IDEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
