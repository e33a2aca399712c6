/*
 * Combines a keyType/keyValue pair and a selection flag with the same four company strings that
 * OxyCompany holds. It uses plain get/set accessors throughout.
 */
package com.jaldevex.shoearttown.bean;

public class RendSelectResult {
    /**
     * keyType and keyValue are plain strings, and nothing here ties one to the other.
     */
    private String keyType;
    private String keyValue;
    /**
     * A primitive boolean that defaults to false until setIsselect is called.
     */
    private boolean isselect;
    private String entname;
    private String orgCode;
    private String address;
    /**
     * qrcode is stored as given, with no format check.
     */
    private String qrcode;

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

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
