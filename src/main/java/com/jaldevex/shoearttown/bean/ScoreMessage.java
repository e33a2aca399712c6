/*
 * Carries two credit values, creditVaild and creditMax, both held as strings, so any numeric
 * comparison needs the caller to parse them.
 */
package com.jaldevex.shoearttown.bean;

public class ScoreMessage {
    private String creditVaild;
    private String creditMax ;

    public String getCreditVaild() {
        return creditVaild;
    }

    public void setCreditVaild(String creditVaild) {
        this.creditVaild = creditVaild;
    }

    public String getCreditMax() {
        return creditMax;
    }

    public void setCreditMax(String creditMax) {
        this.creditMax = creditMax;
    }
}
