/*
 * Holds a selectable option with an id, a name and a picture address, plus a boolean selection
 * mark.
 */
package com.jaldevex.shoearttown.bean;

public class IntegralResult {
    private String id;
    private String name;
    private String pictureUrl;
    /**
     * Defaults to false, so each new instance starts unselected until setIsselect is called.
     */
    private boolean isselect;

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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
