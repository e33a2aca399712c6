/*
 * Wraps a single qrcode string with a getter and setter; it is null until set.
 */
package com.jaldevex.shoearttown.bean;

public class OxyPeople {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
