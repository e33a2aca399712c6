/*
 * Paged query carrying a user id, type, page number as text, an int page size and the login token,
 * all fixed at construction.
 */
package com.jaldevex.shoearttown.postBean;

public class ActivityVolunteer {
    private String userId;
    private String type;
    private String pageNum;
    private int pageSize;
    private String loginToken;

    public ActivityVolunteer(String userId, String type, String pageNum, int pageSize, String loginToken) {
        this.userId = userId;
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
    }
}
