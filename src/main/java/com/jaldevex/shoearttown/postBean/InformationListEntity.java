/*
 * Paged list query with the page number as text, the page size as an int, and the login token.
 */
package com.jaldevex.shoearttown.postBean;

public class InformationListEntity {
    private String pageNum;
    private int pageSize;
    private String loginToken;

    public InformationListEntity(String pageNum, int pageSize, String loginToken) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
    }
}
