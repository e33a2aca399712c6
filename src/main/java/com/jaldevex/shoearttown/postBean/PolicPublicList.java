/*
 * Paged list request with a login token, a page size and number, and two type filters.
 */
package com.jaldevex.shoearttown.postBean;

public class PolicPublicList {
    private String loginToken;
    private int pageSize;
    /**
     * pageNum is text, while pageSize is an int.
     */
    private String pageNum;
    private String firstType;
    private String secondType;
    public PolicPublicList(String loginToken, int pageSize, String pageNum, String firstType, String secondType) {
        this.loginToken = loginToken;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.firstType = firstType;
        this.secondType = secondType;
    }
}
