/*
 * Collects the fields of a job posting request, together with the sender's login token, in one
 * object. Every field except id is a string.
 */
package com.jaldevex.shoearttown.bean;

public class JobRequest {
    /**
     * As a boxed Integer, this can be null when no id has been given, and unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer id;
    /**
     * The login token is stored in the same object as the job data.
     */
    private String loginToken;
    private String entname;
    private String contact;
    private String contactTel;
    private String address;
    /**
     * Salary and needed headcount are text, so a value such as "5" must be parsed before it can be
     * used as a number.
     */
    private String jobSalary;
    private String needNum;
    private String jobContent;
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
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
}
