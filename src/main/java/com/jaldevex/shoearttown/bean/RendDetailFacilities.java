/*
 * Pairs a facility name with an int icon id, using plain getters and setters.
 */
package com.jaldevex.shoearttown.bean;

public class RendDetailFacilities {
    private String name;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int iconid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconid() {
        return iconid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }
}
