/*
 * Describes one image with its id, address, title, a separate pictureId and a web link, all as
 * plain strings.
 */
package com.jaldevex.shoearttown.bean;

public class ImageEntity {
    private String id;
    private String url;
    private String title;
    private String pictureId;
    /**
     * weburl is separate from url. Both are stored as given, and neither is checked for format.
     */
    private String weburl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
