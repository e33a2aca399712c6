/*
 * Pairs an entname with a qrcode string, using plain getters and setters that start as null.
 */
package com.jaldevex.shoearttown.bean;

public class ScanResult {
    private String entname;
    private String qrcode;

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
