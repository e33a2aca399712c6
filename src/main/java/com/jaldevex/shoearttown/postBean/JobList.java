/*
 * Paged search body with the login token, an int page size, the page number as text and a keyword.
 */
package com.jaldevex.shoearttown.postBean;

public class JobList {
    private String loginToken;
    private int pageSize;
    private String pageNum;
    private String keyword;

    public JobList(String loginToken, int pageSize, String pageNum, String keyword) {
        this.loginToken = loginToken;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.keyword = keyword;
    }
}
