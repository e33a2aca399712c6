/*
 * Pairs a role string with a name string through plain getters and setters; both fields start as
 * null.
 */
package com.jaldevex.shoearttown.bean;

public class LoginRoleList {
    private String role;
    private String name;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
