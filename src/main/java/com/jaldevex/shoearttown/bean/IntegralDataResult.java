/*
 * Holds one record with its identity, titles, time, place, counts, two image fields, a share link,
 * a detail link and content. Each is stored as a string with no checks or conversion.
 */
package com.jaldevex.shoearttown.bean;

public class IntegralDataResult {
    private String id;
    private String name;
    /**
     * Both name and title are kept, and this class does not choose between them.
     */
    private String title;
    private String createTime;
    private String address;
    /**
     * numbers and recordSale are strings, so any arithmetic needs parsing first, and a value that
     * is not a number fails at that point.
     */
    private String numbers;
    private String recordSale;
    /**
     * pictureUrl and photo are separate fields and are not kept in step with each other.
     */
    private String pictureUrl;
    private String photo;
    /**
     * shareUrl and newsZwDetailUrl are two distinct links, each stored as given.
     */
    private String shareUrl;
    private String newsZwDetailUrl;
    private String content;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getRecordSale() {
        return recordSale;
    }

    public void setRecordSale(String recordSale) {
        this.recordSale = recordSale;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNewsZwDetailUrl() {
        return newsZwDetailUrl;
    }

    public void setNewsZwDetailUrl(String newsZwDetailUrl) {
        this.newsZwDetailUrl = newsZwDetailUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
