/*
 * Plain data holder for one request history record. It keeps the creation time, the audit status
 * as a code and as text, and contact details. It also keeps the requester's name and id, an
 * address split into county, city and province, an entity name, the audit result, the last request
 * id, its own id and a request count. Every field has a getter and setter with no checks, and
 * toString prints them all.
 */
package com.jaldevex.shoearttown.bean;

public class JobRequestHistoryResult {

    private String createTime;
    /**
     * auditStatus and auditStatusStr are set separately, and nothing here keeps the code and its
     * text in step, so callers must set both.
     */
    private String auditStatus;
    private String auditStatusStr;
    private String contactTel;
    private String contactName;
    private String reqWorkProfile;
    private String reqBusinessLicense;
    private String reqUserName;
    /**
     * The int fields reqUserId, lastReqId, id and requestCount default to 0 when never set, so a 0
     * cannot be told apart from a missing value.
     */
    private int reqUserId;
    private String address;
    private String regorgCounty;
    private String regorgCity;
    private String regorgProvince;
    private String entname;
    private String auditRes;
    private int lastReqId;
    private int id;

    public String getAuditRes() {
        return auditRes;
    }

    public void setAuditRes(String auditRes) {
        this.auditRes = auditRes;
    }

    /**
     * This field is declared after the auditRes accessors but is an ordinary field like the
     * others. It is printed last by toString.
     */
    private int requestCount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditStatusStr() {
        return auditStatusStr;
    }

    public void setAuditStatusStr(String auditStatusStr) {
        this.auditStatusStr = auditStatusStr;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getReqWorkProfile() {
        return reqWorkProfile;
    }

    public void setReqWorkProfile(String reqWorkProfile) {
        this.reqWorkProfile = reqWorkProfile;
    }

    public String getReqBusinessLicense() {
        return reqBusinessLicense;
    }

    public void setReqBusinessLicense(String reqBusinessLicense) {
        this.reqBusinessLicense = reqBusinessLicense;
    }

    public String getReqUserName() {
        return reqUserName;
    }

    public void setReqUserName(String reqUserName) {
        this.reqUserName = reqUserName;
    }

    public int getReqUserId() {
        return reqUserId;
    }

    public void setReqUserId(int reqUserId) {
        this.reqUserId = reqUserId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegorgCounty() {
        return regorgCounty;
    }

    public void setRegorgCounty(String regorgCounty) {
        this.regorgCounty = regorgCounty;
    }

    public String getRegorgCity() {
        return regorgCity;
    }

    public void setRegorgCity(String regorgCity) {
        this.regorgCity = regorgCity;
    }

    public String getRegorgProvince() {
        return regorgProvince;
    }

    public void setRegorgProvince(String regorgProvince) {
        this.regorgProvince = regorgProvince;
    }

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public int getLastReqId() {
        return lastReqId;
    }

    public void setLastReqId(int lastReqId) {
        this.lastReqId = lastReqId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation. String fields are wrapped in single quotes, and
        // null ones print as null. Int fields are printed bare, so an unset reqUserId shows as
        // reqUserId=0. A new field must be added here as well, or it is left out of the output.
        return "JobRequestHistoryResult{" +
                "createTime='" + createTime + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", auditStatusStr='" + auditStatusStr + '\'' +
                ", contactTel='" + contactTel + '\'' +
                ", contactName='" + contactName + '\'' +
                ", reqWorkProfile='" + reqWorkProfile + '\'' +
                ", reqBusinessLicense='" + reqBusinessLicense + '\'' +
                ", reqUserName='" + reqUserName + '\'' +
                ", reqUserId=" + reqUserId +
                ", address='" + address + '\'' +
                ", regorgCounty='" + regorgCounty + '\'' +
                ", regorgCity='" + regorgCity + '\'' +
                ", regorgProvince='" + regorgProvince + '\'' +
                ", entname='" + entname + '\'' +
                ", lastReqId=" + lastReqId +
                ", id=" + id +
                ", requestCount=" + requestCount +
                '}';
    }
}
