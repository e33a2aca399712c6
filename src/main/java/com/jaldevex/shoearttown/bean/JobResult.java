/*
 * Holds one job record in thirteen private fields, each reached only through a matching getter and
 * setter that store and return the value unchanged, with no checks, copying or defaults.
 */
package com.jaldevex.shoearttown.bean;

public class JobResult {
    /**
     * A boxed Integer rather than an int, so an id that was never set reads back as null, and code
     * that unboxes it has to check for null first.
     */
    private Integer id;
    private String entname;
    private String contact;
    private String contactTel;
    private String address;
    /**
     * jobSalary, needNum and updateTime are Strings, so they hold text exactly as given, and this
     * class does no number or date parsing.
     */
    private String jobSalary;
    private String needNum;
    private String jobContent;
    private String remark;
    private String updateTime;
    private String shareUrl;
    /**
     * status and auditRes accept any text, since no allowed values are enforced here.
     */
    private String status;
    private String auditRes;

    /**
     * Returns null until setId has been called.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuditRes() {
        return auditRes;
    }

    public void setAuditRes(String auditRes) {
        this.auditRes = auditRes;
    }
}
