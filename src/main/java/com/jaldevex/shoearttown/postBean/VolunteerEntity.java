/*
 * Body carrying sex and hobby values together with the login token, all set only in the
 * constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class VolunteerEntity {
    private String sex;
    private String hobby;
    private String loginToken;

    public VolunteerEntity(String sex, String hobby, String loginToken) {
        this.sex = sex;
        this.hobby = hobby;
        this.loginToken = loginToken;
    }
}
