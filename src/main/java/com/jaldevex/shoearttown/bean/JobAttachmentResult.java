/*
 * Wraps the address of one job attachment as text, null until set.
 */
package com.jaldevex.shoearttown.bean;

public class JobAttachmentResult {
    private String attachmentUrl;

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
