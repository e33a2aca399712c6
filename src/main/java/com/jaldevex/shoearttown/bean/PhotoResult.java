/*
 * Pairs an attachmentId with an attachmentUrl, both plain strings with get/set accessors and no
 * checks.
 */
package com.jaldevex.shoearttown.bean;

public class PhotoResult {
    private String attachmentId;
    private String attachmentUrl;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
