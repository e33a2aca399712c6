/*
 * Pairs a login token with a newsZwId; only the constructor sets them.
 */
package com.jaldevex.shoearttown.postBean;

public class ApplyEntity {
    private String loginToken;
    private String newsZwId;

    public ApplyEntity(String loginToken, String newsZwId){
        this.loginToken = loginToken;
        this.newsZwId = newsZwId;
    }
}
