/*
 * Holds a login token and an invite code, filled either by the two-argument constructor or by the
 * no-argument one followed by setters.
 */
package com.jaldevex.shoearttown.postBean;

public class CorUserEntity {

    private String loginToken;
    private String inviteCode;

    public CorUserEntity(String loginToken, String inviteCode) {
        this.loginToken = loginToken;
        this.inviteCode = inviteCode;
    }
    /**
     * Both fields stay null until their setters are called.
     */
    public CorUserEntity() {
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

}
