/*
 * Holds a goods name, an order code and a status, each as a string that stays null until set. No
 * field is checked or converted here.
 */
package com.jaldevex.shoearttown.bean;

public class GoodsDetail {
    private String goodsName;
    private String orderCode;
    private String status;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
