/*
 * Feedback body carrying a user id, type, content text, picture value and login token. All are set
 * once in the constructor, and there are no accessors.
 */
package com.jaldevex.shoearttown.postBean;

public class FeedbackEntity {
    private String userId;
    private String type;
    private String content;
    private String picture;
    private String loginToken;

    public FeedbackEntity(String userId, String type, String content, String picture, String loginToken) {
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.picture = picture;
        this.loginToken = loginToken;
    }
}
