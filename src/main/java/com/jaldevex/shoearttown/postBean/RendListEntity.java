/*
 * Paged listing query with name, kind and place filters and a price range given as beginPrice and
 * endPrice strings. The page number is text, while the page size is an int. Every field is set in
 * the one constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class RendListEntity {
    private String name;
    private String kind;
    private String place;
    private String pageNum;
    private int pageSize;
    private String loginToken;
    private String beginPrice;
    private String endPrice;

    public RendListEntity(String name, String kind, String place, String pageNum, int pageSize, String loginToken, String beginPrice, String endPrice) {
        this.name = name;
        this.kind = kind;
        this.place = place;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
        this.beginPrice = beginPrice;
        this.endPrice = endPrice;
    }
}
