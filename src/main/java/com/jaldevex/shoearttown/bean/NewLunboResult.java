/*
 * Pairs a newsId string with a list of attachment URL strings, using plain accessors.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class NewLunboResult {
    private String newsId;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so a change made through either side is seen by both.
     */
    private List<String> attachmentUrlList;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public List<String> getAttachmentUrlList() {
        return attachmentUrlList;
    }

    public void setAttachmentUrlList(List<String> attachmentUrlList) {
        this.attachmentUrlList = attachmentUrlList;
    }
}
