/*
 * Holds one fatApAuthURL string, read and written through its getter and setter without any
 * checks.
 */
package com.jaldevex.shoearttown.bean;

public class WifiResult {

    private String fatApAuthURL;

    public String getFatApAuthURL() {
        return fatApAuthURL;
    }

    public void setFatApAuthURL(String fatApAuthURL) {
        this.fatApAuthURL = fatApAuthURL;
    }
}
