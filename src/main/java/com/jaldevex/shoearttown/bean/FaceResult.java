/*
 * Holds an id and a status from a face check reply, both as text and null until set.
 */
package com.jaldevex.shoearttown.bean;

public class FaceResult {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
