/*
 * Holds a qrcode, an order code and a login token. There are setters for the token and the order
 * code, but no getters.
 */
package com.jaldevex.shoearttown.bean;

public class ZingEntity {
    public ZingEntity() {

    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Sets qrcode and loginToken only, so orderCode stays null until setOrderCode is called.
     */
    public ZingEntity(String qrcode, String loginToken) {
        this.qrcode = qrcode;
        this.loginToken = loginToken;
    }


    private String qrcode; //二维码
    private String orderCode;
    private String loginToken;

}
