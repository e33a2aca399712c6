/*
 * Mutable pair of a single id string and an ids string, both read and written through getters and
 * setters.
 */
package com.jaldevex.shoearttown.postBean;

public class ApplyImageEntity {
    private String id;
    private String ids;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
