/*
 * Holds four display strings, name, address, priceDesc and createTime, with plain get/set pairs
 * and no validation.
 */
package com.jaldevex.shoearttown.bean;

public class MyHouseResult {
    private String name;
    private String address;
    /**
     * priceDesc and createTime are Strings, so a price or a time arrives as text and is never
     * parsed into a number or date here.
     */
    private String priceDesc;
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
