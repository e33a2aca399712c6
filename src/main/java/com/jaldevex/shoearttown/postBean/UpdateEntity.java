/*
 * Pairs a type string with an androidVersion string, set only by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class UpdateEntity {
    private String type;
    private String androidVersion;

    public UpdateEntity(String type, String androidVersion) {
        this.type = type;
        this.androidVersion = androidVersion;
    }
}
