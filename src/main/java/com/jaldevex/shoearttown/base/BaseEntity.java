/*
 * Generic wrapper for a server reply. It holds a code and a message beside a payload of type T,
 * kept in detail or in data, plus a total count.
 */
package com.jaldevex.shoearttown.base;

/**
 * Server reply envelope: respCode "00" success, "-1" session invalid.
 */
public class BaseEntity<T> {
    private String respCode;
    private String respMsg;
    private T detail;
    private T data;
    /**
     * Stays 0 unless set, so a reply without a count reads as zero.
     */
    private int totalCount;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
