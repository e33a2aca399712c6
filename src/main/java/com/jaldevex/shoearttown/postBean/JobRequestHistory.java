/*
 * Paged query carrying only the login token, an int page size and the page number as text.
 */
package com.jaldevex.shoearttown.postBean;

public class JobRequestHistory {
    private String loginToken;
    private int pageSize;
    private String pageNum;

    public JobRequestHistory(String loginToken, int pageSize, String pageNum) {
        this.loginToken = loginToken;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
