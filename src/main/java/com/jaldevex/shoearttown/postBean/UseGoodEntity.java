/*
 * Paged request for a user, with the page size as an int, the page number as a String, and the
 * login token.
 */
package com.jaldevex.shoearttown.postBean;

public class UseGoodEntity {
    private String userId;
    private int size;
    private String pageNum;
    private String loginToken;

    public UseGoodEntity(String userId, int size, String pageNum, String loginToken) {
        this.userId = userId;
        this.size = size;
        this.pageNum = pageNum;
        this.loginToken = loginToken;
    }
}
