/*
 * Holds three strings, attachmentUrl, url and pictureId, through plain accessors that store each
 * value unchanged; every field is null until its setter runs.
 */
package com.jaldevex.shoearttown.bean;

public class LunBoResult {
    private String attachmentUrl;
    /**
     * Kept apart from attachmentUrl, and nothing in this class relates or checks the two values.
     */
    private String url;
    private String pictureId;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }
}
