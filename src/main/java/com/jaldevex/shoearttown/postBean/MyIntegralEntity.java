/*
 * Paged query for one user, carrying the user id, page number as text, an int page size and the
 * login token.
 */
package com.jaldevex.shoearttown.postBean;

public class MyIntegralEntity {
    private String userId;
    private String pageNum;
    private int pageSize;
    private String loginToken;

    public MyIntegralEntity(String userId, String pageNum, int pageSize, String loginToken) {
        this.userId = userId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
    }

    /**
     * Sets the same four fields as the first constructor, with the arguments in another order. The
     * int in a different position keeps the two signatures distinct.
     */
    public MyIntegralEntity(int pageSize, String loginToken, String userId, String pageNum) {
        this.pageSize = pageSize;
        this.loginToken = loginToken;
        this.userId = userId;
        this.pageNum = pageNum;
    }
}
