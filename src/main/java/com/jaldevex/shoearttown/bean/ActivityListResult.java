/*
 * Holds one activity record as the server sends it. Its scalar fields are all strings, and its two
 * lists hold elements of the nested Picture and ReqPeople types.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class ActivityListResult {
    private String id;
    private String title;
    /**
     * status is the raw value and statusName its text. Both are stored as given, and nothing here
     * keeps them in step.
     */
    private String status;
    private String statusName;
    /**
     * Times are strings in whatever format the server sends, and nothing here parses or checks
     * them.
     */
    private String startTime;
    private String endTime;
    private String pushTime;
    private String address;
    private String manager;
    private String content;
    /**
     * The link to the detail page is kept as text and not checked here.
     */
    private String activityDetailUrl;
    /**
     * Counts are strings, so a caller must parse them before any arithmetic and handle text that
     * is not a number.
     */
    private String seeCount;
    private String fabulousCount;
    /**
     * These three flags are strings rather than booleans, and they are stored exactly as received.
     */
    private String isReq;
    private String isCollection;
    private String isFabulous;
    /**
     * Both lists stay null until set, so a reply without them gives null rather than an empty
     * list.
     */
    private List<Picture> pictureList;
    private List<ReqPeople> reqList;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivityDetailUrl() {
        return activityDetailUrl;
    }

    public void setActivityDetailUrl(String activityDetailUrl) {
        this.activityDetailUrl = activityDetailUrl;
    }

    public String getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(String seeCount) {
        this.seeCount = seeCount;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(String fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public String getIsReq() {
        return isReq;
    }

    public void setIsReq(String isReq) {
        this.isReq = isReq;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsFabulous() {
        return isFabulous;
    }

    public void setIsFabulous(String isFabulous) {
        this.isFabulous = isFabulous;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<Picture> pictureList) {
        this.pictureList = pictureList;
    }

    public List<ReqPeople> getReqList() {
        return reqList;
    }

    public void setReqList(List<ReqPeople> reqList) {
        this.reqList = reqList;
    }

    /**
     * Because this class is static and nested, an instance can be created without an enclosing
     * ActivityListResult.
     */
    public static class Picture {
        private String attachmentUrl;
        private String attachmentName;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }
    }

    /**
     * One sign-up entry: the person's name, the given reason and when it was made, all kept as
     * text.
     */
    public static class ReqPeople {
        private String name;
        private String reqReason;
        private String createTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReqReason() {
            return reqReason;
        }

        public void setReqReason(String reqReason) {
            this.reqReason = reqReason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
