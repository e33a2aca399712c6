/*
 * Holds a single volunteer string with one getter and one setter and no checks.
 */
package com.jaldevex.shoearttown.bean;

public class VolunteerResult {

    private String volunteer;

    public String getVolunteer() {
        return volunteer;
    }

    public void setVolunteer(String volunteer) {
        this.volunteer = volunteer;
    }
}
