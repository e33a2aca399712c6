/*
 * Request body carrying an activity id, login token and user id. The fields are set only in the
 * constructor and have no getters.
 */
package com.jaldevex.shoearttown.postBean;

public class ActitivityQiandao {
    private String activityId;
    private String loginToken;
    private String userId;

    public ActitivityQiandao(String activityId, String loginToken, String userId) {
        this.activityId = activityId;
        this.loginToken = loginToken;
        this.userId = userId;
    }
}
