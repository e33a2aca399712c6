/*
 * Holds four company strings, entname, orgCode, address and qrcode, through plain getters and
 * setters that store values as given and start as null.
 */
package com.jaldevex.shoearttown.bean;

public class OxyCompany {
    private String entname;
    private String orgCode;
    private String address;
    /**
     * Kept as an opaque string, and no format is checked here.
     */
    private String qrcode;

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
