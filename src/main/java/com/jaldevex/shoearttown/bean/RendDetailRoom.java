/*
 * Holds one room entry of a rental detail as seven strings: id, name, size, room, parlour, toilet
 * and price. All of them use plain accessors with no validation.
 */
package com.jaldevex.shoearttown.bean;

public class RendDetailRoom {
    private String id;
    private String name;
    /**
     * size, room, parlour, toilet and price are all Strings, so counts and amounts come as text
     * and a caller must parse them before any arithmetic.
     */
    private String size;
    private String room;
    private String parlour;
    private String toilet;
    private String price;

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getParlour() {
        return parlour;
    }

    public void setParlour(String parlour) {
        this.parlour = parlour;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
