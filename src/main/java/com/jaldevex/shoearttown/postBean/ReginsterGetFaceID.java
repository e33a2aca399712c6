/*
 * Request body of a telephone, an openid and a login token, optionally with a name and idcard.
 */
package com.jaldevex.shoearttown.postBean;

public class ReginsterGetFaceID {
    private String telephone;
    private String openid;
    private String loginToken;
    private String name;
    private String idcard;

    /**
     * The three-argument form leaves name and idcard null.
     */
    public ReginsterGetFaceID(String telephone, String openid, String loginToken) {
        this.telephone = telephone;
        this.openid = openid;
        this.loginToken = loginToken;
    }
    /**
     * The five-argument form takes name and idcard first, then the same three fields.
     */
    public ReginsterGetFaceID(String name, String idcard, String telephone, String openid, String loginToken) {
        this.name = name;
        this.idcard = idcard;
        this.telephone = telephone;
        this.openid = openid;
        this.loginToken = loginToken;
    }
}
