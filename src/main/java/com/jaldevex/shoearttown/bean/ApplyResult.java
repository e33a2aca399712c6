/*
 * Describes one application type as the server returns it. It has text fields for its type,
 * department, profile and address, plus profileList, whose elements are ApplyItemResult records.
 */
package com.jaldevex.shoearttown.bean;

import java.util.List;

public class ApplyResult {
    private String id;
    private String eventType;
    private String eventDepart;
    private String profile;
    private String address;
    /**
     * Null until set, so a reply without the list leaves it null rather than empty, and callers
     * that loop over it must check first.
     */
    private List<ApplyItemResult> profileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDepart() {
        return eventDepart;
    }

    public void setEventDepart(String eventDepart) {
        this.eventDepart = eventDepart;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<ApplyItemResult> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<ApplyItemResult> profileList) {
        this.profileList = profileList;
    }
}
