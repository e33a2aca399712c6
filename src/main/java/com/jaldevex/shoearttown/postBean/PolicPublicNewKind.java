/*
 * Pairs a login token with a pid, both set only by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class PolicPublicNewKind {
    private String loginToken;
    private String pid;
    public PolicPublicNewKind(String loginToken, String pid) {
        this.loginToken = loginToken;
        this.pid = pid;
    }
}
