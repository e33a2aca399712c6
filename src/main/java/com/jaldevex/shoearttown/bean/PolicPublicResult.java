/*
 * Holds four strings, id, title, photo and pushTime, through plain get/set pairs that store values
 * unchanged and start as null.
 */
package com.jaldevex.shoearttown.bean;

public class PolicPublicResult {
    private String id;
    private String title;
    private String photo;
    /**
     * pushTime is text, so this class does no date parsing or ordering.
     */
    private String pushTime;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
