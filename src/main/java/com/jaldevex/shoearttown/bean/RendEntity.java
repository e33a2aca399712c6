/*
 * Holds one row of a rental list. RentingFragment's Gson call fills one instance per element of
 * the response detail list, by matching JSON keys to these field names.
 */
package com.jaldevex.shoearttown.bean;

public class RendEntity {
    /**
     * When a row is tapped, RentingFragment sends this id as the "id" extra, converted with "" +
     * id. A null id would therefore arrive as the text "null".
     */
    private String id;
    private String name;
    private String photo;
    private String address;
    /**
     * priceDesc is display text rather than a number.
     */
    private String priceDesc;
    private String rentType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }
}
