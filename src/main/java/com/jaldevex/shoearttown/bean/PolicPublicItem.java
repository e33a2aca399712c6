/*
 * Holds an id and a title string plus a selection flag, with plain accessors.
 */
package com.jaldevex.shoearttown.bean;

public class PolicPublicItem {
    private String id;
    private String title;
    /**
     * A primitive boolean, so it defaults to false; the accessors isIsselect and setIsselect
     * follow the bean naming for a field called isselect.
     */
    private boolean isselect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
