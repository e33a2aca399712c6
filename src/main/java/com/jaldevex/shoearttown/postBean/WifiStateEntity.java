/*
 * Holds a login token and a longLatitude string, set together by the only constructor and
 * changeable later through setters.
 */
package com.jaldevex.shoearttown.postBean;

public class WifiStateEntity {
    private String loginToken;
    /**
     * longLatitude is a single String that nothing here parses or checks.
     */
    private String longLatitude;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLongLatitude() {
        return longLatitude;
    }

    public void setLongLatitude(String longLatitude) {
        this.longLatitude = longLatitude;
    }

    public WifiStateEntity(String loginToken, String longLatitude) {
        this.loginToken = loginToken;
        this.longLatitude = longLatitude;
    }
}
