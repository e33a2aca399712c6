/*
 * Paged query body carrying the login token, an int page size and the page number as text.
 */
package com.jaldevex.shoearttown.postBean;

public class QiuZhiEntity {
    private String loginToken;
    private int pageSize;
    private String pageNum;

    public QiuZhiEntity(String loginToken, int pageSize, String pageNum) {
        this.loginToken = loginToken;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
