/*
 * Holds the detail of one rental listing: a list of picture strings, several descriptive strings,
 * and nested lists of RendDetailRoom and RendDetailFacilities. Every accessor stores and returns
 * values unchanged.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class RendDetailEntity {
    /**
     * The list reference is kept as passed and returned as is, not copied, so the caller and this
     * object share one list.
     */
    private List<String> picArr;
    private String name;
    private String priceDesc;
    /**
     * sourceType and rentType are free text, so no set of allowed values is enforced.
     */
    private String sourceType;
    private String rentType;
    private String address;
    private String describe;
    /**
     * Each element carries one room's size, layout counts and price, and the list may be null if
     * it was never set.
     */
    private List<RendDetailRoom> rooms;
    /**
     * A list of name and icon pairs; like rooms, it is the caller's own list and is not copied.
     */
    private List<RendDetailFacilities> facilities;

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<RendDetailRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<RendDetailRoom> rooms) {
        this.rooms = rooms;
    }

    public List<RendDetailFacilities> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<RendDetailFacilities> facilities) {
        this.facilities = facilities;
    }
}
