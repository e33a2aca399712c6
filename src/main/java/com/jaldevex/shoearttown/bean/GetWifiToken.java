/*
 * Holds an access token and an authorization URL from a WiFi reply. The underscore in access_token
 * also appears in its getter and setter names.
 */
package com.jaldevex.shoearttown.bean;

public class GetWifiToken {
    private String access_token;
    private String fatApAuthURL;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getFatApAuthURL() {
        return fatApAuthURL;
    }

    public void setFatApAuthURL(String fatApAuthURL) {
        this.fatApAuthURL = fatApAuthURL;
    }
}
