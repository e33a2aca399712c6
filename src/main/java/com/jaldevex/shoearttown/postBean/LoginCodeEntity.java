/*
 * Holds a telephone number and an optional login token, with a getter and setter for each. There
 * is no no-argument constructor, so every instance is built with a telephone argument.
 */
package com.jaldevex.shoearttown.postBean;

public class LoginCodeEntity {
     private String telephone;
     private String loginToken;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Telephone-only form; loginToken stays null until setLoginToken is called.
     */
    public LoginCodeEntity(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Fills both fields at once.
     */
    public LoginCodeEntity(String telephone, String loginToken) {
        this.telephone = telephone;
        this.loginToken = loginToken;
    }
}
