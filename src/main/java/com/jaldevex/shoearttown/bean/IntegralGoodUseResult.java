/*
 * Holds one goods record with an id, a name, a picture address, credits, a creation time, a status
 * and an order code, all as strings.
 */
package com.jaldevex.shoearttown.bean;

public class IntegralGoodUseResult {
    private String id;
    private String goodsName;
    private String pictureUrl;
    /**
     * credits is text, so totals must be parsed before adding. For example, two records of "30"
     * and "20" join to "3020" with + but sum to 50 once parsed.
     */
    private String credits;
    private String createTime;
    private String status;
    /**
     * orderCode shares its name with the field in GoodsDetail, but nothing links the two classes.
     */
    private String orderCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
