/*
 * Plain data holder for one user's details. It keeps a credit level, hobby and credit value, an
 * attachment URL, and the id card and telephone in plain and masked forms. It also keeps a login
 * token, name, address, id, invite code, auth type, two URLs, a volunteer string and a list of
 * LoginRoleList roles. Each field is read and written through its own getter and setter, with no
 * checks.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class UserMessage {

    private String creditLevel;
    private String hobby;
    private String creditVaild;
    private String attachmentUrl;
    private String idcard;
    /**
     * The masked and plain forms of the telephone and id card are separate fields, and nothing
     * here derives one from the other, so both must be set.
     */
    private String maskTelephone;
    private String telephone;
    private String loginToken;
    private String name;
    private String regaddress;
    private String maskIdcard;
    private String id;
    private String regInviteCode;
    private String authType;

    private String mptLoginUrl;

    private String volunteer;

    private String zwgkUrl;

    /**
     * These accessors come before the roleList field they use. That field starts null, so
     * getRoleList returns null until setRoleList is called.
     */
    public List<LoginRoleList> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<LoginRoleList> roleList) {
        this.roleList = roleList;
    }

    private List<LoginRoleList> roleList;

    public String getZwgkUrl() {
        return zwgkUrl;
    }

    public void setZwgkUrl(String zwgkUrl) {
        this.zwgkUrl = zwgkUrl;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getVolunteer() {
        return volunteer;
    }

    public void setVolunteer(String volunteer) {
        this.volunteer = volunteer;
    }

    public String getMptLoginUrl() {
        return mptLoginUrl;
    }

    public void setMptLoginUrl(String mptLoginUrl) {
        this.mptLoginUrl = mptLoginUrl;
    }

    public String getCreditVaild() {
        return creditVaild;
    }

    public void setCreditVaild(String creditVaild) {
        this.creditVaild = creditVaild;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMaskTelephone() {
        return maskTelephone;
    }

    public void setMaskTelephone(String maskTelephone) {
        this.maskTelephone = maskTelephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getRegaddress() {
        return regaddress;
    }

    public void setRegaddress(String regaddress) {
        this.regaddress = regaddress;
    }

    public String getMaskIdcard() {
        return maskIdcard;
    }

    public void setMaskIdcard(String maskIdcard) {
        this.maskIdcard = maskIdcard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegInviteCode() {
        return regInviteCode;
    }

    public void setRegInviteCode(String regInviteCode) {
        this.regInviteCode = regInviteCode;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
