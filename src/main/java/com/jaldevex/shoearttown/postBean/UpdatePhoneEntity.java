/*
 * Request body pairing an identifier string with the login token, set once in the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class UpdatePhoneEntity {
    private String identifier;
    private String loginToken;

    public UpdatePhoneEntity(String identifier, String loginToken) {
        this.identifier = identifier;
        this.loginToken = loginToken;
    }
}
