/*
 * Request body for applying to an event, carrying a login token, a serverMethod string, the event
 * id, the applicant's contact details and a list of ApplyImageEntity images. The two
 * argument-taking constructors fill either a short or a full set of fields. The no-argument
 * constructor relies on the setters to fill fields afterwards. profileList has no getter or
 * setter, so only those two constructors can give it a value.
 */
package com.jaldevex.shoearttown.postBean;

import java.util.List;

public class ApplyPostEntity {
    private String loginToken;
    private String serverMethod;
    private String userName;  //姓名
    private String userTelphone;  //手机号
    private String userPostcode;
    private String userAddress;
    private String eventId;//招展活动id
    /**
     * No accessor reads or writes this list, so it keeps whatever a constructor assigned.
     */
    private List<ApplyImageEntity> profileList;//图片
    /**
     * Short form: userName, userTelphone, userPostcode and userAddress stay null until their
     * setters run.
     */
    public ApplyPostEntity(String loginToken, String serverMethod, String eventId, List<ApplyImageEntity> list) {
        this.loginToken = loginToken;
        this.serverMethod = serverMethod;
        this.eventId = eventId;
        // The caller's list reference is stored as given, so later changes to that list show
        // through here.
        this.profileList = list;
    }
    /**
     * Full form adds name, phone, postcode and address between serverMethod and eventId.
     */
    public ApplyPostEntity(String loginToken, String serverMethod, String userName, String userTelphone, String userPostcode, String userAddress, String eventId, List<ApplyImageEntity> list) {
        this.loginToken = loginToken;
        this.serverMethod = serverMethod;
        this.userName = userName;
        this.userTelphone = userTelphone;
        this.userPostcode = userPostcode;
        this.userAddress = userAddress;
        this.eventId = eventId;
        this.profileList = list;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getServerMethod() {
        return serverMethod;
    }

    public void setServerMethod(String serverMethod) {
        this.serverMethod = serverMethod;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTelphone() {
        return userTelphone;
    }

    public void setUserTelphone(String userTelphone) {
        this.userTelphone = userTelphone;
    }

    public String getUserPostcode() {
        return userPostcode;
    }

    public void setUserPostcode(String userPostcode) {
        this.userPostcode = userPostcode;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Every field starts null here, and profileList cannot be filled afterwards because it has no
     * setter.
     */
    public ApplyPostEntity() {
    }
}
