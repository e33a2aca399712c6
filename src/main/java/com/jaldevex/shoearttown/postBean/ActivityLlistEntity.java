/*
 * Paged activity-list query with the page number as text, the page size as an int, and title,
 * type, state and login token values. Gson, as used by FormartPost, sends the field names as JSON
 * keys.
 */
package com.jaldevex.shoearttown.postBean;

public class ActivityLlistEntity {
    private String pageNum;
    private int pageSize;
    private String title;
    private String type;
    private String loginToken;
    private String state;

    public ActivityLlistEntity(String pageNum, int pageSize, String title, String type, String loginToken, String state) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.title = title;
        this.type = type;
        this.loginToken = loginToken;
        this.state = state;
    }
}
