/*
 * Paged query with name and type filters. The second constructor also carries an optional record
 * range in beginRecord and endRecord.
 */
package com.jaldevex.shoearttown.postBean;

public class IntegralEntity {
    private String name;
    private String type;
    private String pageNum;
    private int pageSize;
    private String loginToken;
    /**
     * These stay null when the five-argument constructor is used, and Gson by default leaves null
     * fields out of the JSON.
     */
    private String beginRecord;
    private String endRecord;

    public IntegralEntity(String name, String type, String pageNum, int pageSize, String loginToken) {
        this.name = name;
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
    }

    /**
     * Sets the same fields as the shorter constructor and also fills the begin and end bounds.
     */
    public IntegralEntity(String name, String type, String pageNum, int pageSize, String loginToken, String beginRecord, String endRecord) {
        this.name = name;
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.loginToken = loginToken;
        this.beginRecord = beginRecord;
        this.endRecord = endRecord;
    }
}
