/*
 * Holds three strings, content, credit and createTime, with plain getters and setters that start
 * as null.
 */
package com.jaldevex.shoearttown.bean;

public class MyIntegralResult {
    private String content;
    /**
     * credit is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String credit;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
