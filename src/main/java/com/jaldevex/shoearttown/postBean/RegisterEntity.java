/*
 * Registration body holding a name, an idcard value, a face id and the login token, all set only
 * through the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class RegisterEntity {
    private String name;
    private String idcard;
    private String faceId;
    private String loginToken;

    public RegisterEntity(String name, String idcard, String faceId, String loginToken) {
        this.name = name;
        this.idcard = idcard;
        this.faceId = faceId;
        this.loginToken = loginToken;
    }
}
