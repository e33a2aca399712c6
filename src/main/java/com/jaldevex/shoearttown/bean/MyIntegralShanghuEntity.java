/*
 * Holds four strings, goodsName, credits, userName and createTime, through plain get/set pairs
 * that store values unchanged and start as null.
 */
package com.jaldevex.shoearttown.bean;

public class MyIntegralShanghuEntity {
    private String goodsName;
    /**
     * credits is a String rather than a number, so a caller that needs arithmetic must parse it
     * and handle non-numeric text.
     */
    private String credits;
    private String userName;
    private String createTime;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
