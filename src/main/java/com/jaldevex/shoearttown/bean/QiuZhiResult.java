/*
 * Holds one row shown by QiuZhiAdpter in MyPushJobFragment, where Gson fills an instance from each
 * element of the response's detail list. The default Gson matches JSON keys to these field names,
 * so a key that is absent leaves its field null, and a renamed field stops receiving its value.
 */
package com.jaldevex.shoearttown.bean;

public class QiuZhiResult {
    private String postName;
    private String companyName;
    private String workAddress;
    /**
     * degree, payLevel and handsOn are kept as plain text with no fixed set of values.
     */
    private String degree;
    private String payLevel;
    private String handsOn;
    /**
     * publishDate is a String, copied from the JSON as is, without date parsing.
     */
    private String publishDate;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getHandsOn() {
        return handsOn;
    }

    public void setHandsOn(String handsOn) {
        this.handsOn = handsOn;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
