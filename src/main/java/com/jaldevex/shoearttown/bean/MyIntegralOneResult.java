/*
 * Pairs a list of MyIntegralResult records with a creditValid string, each reachable through its
 * getter and setter.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class MyIntegralOneResult {

    /**
     * Null until setCreditRecords runs, because no empty list is created by default.
     */
    private List<MyIntegralResult> creditRecords;


    private String creditValid;

    public String getCreditValid() {
        return creditValid;
    }

    public void setCreditValid(String creditValid) {
        this.creditValid = creditValid;
    }

    public List<MyIntegralResult> getCreditRecords() {
        return creditRecords;
    }

    public void setCreditRecords(List<MyIntegralResult> creditRecords) {
        this.creditRecords = creditRecords;
    }
}
