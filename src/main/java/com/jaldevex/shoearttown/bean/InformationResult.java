/*
 * Holds one news item as strings: id, title, a short text in miniContent beside the full content,
 * a photo address, a detail link and a push time.
 */
package com.jaldevex.shoearttown.bean;

public class InformationResult {
    private String id;
    private String title;
    /**
     * miniContent and content are filled independently, and nothing here derives the short text
     * from the full one.
     */
    private String miniContent;
    private String photo;
    private String newsDetailUrl;
    /**
     * The time is kept as text as sent and is not parsed here.
     */
    private String pushTime;
    private String content;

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

    public String getMiniContent() {
        return miniContent;
    }

    public void setMiniContent(String miniContent) {
        this.miniContent = miniContent;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNewsDetailUrl() {
        return newsDetailUrl;
    }

    public void setNewsDetailUrl(String newsDetailUrl) {
        this.newsDetailUrl = newsDetailUrl;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
