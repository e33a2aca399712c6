/*
 * Describes one material item of an application: an id and a name, two flags held as strings, and
 * a boolean postImage.
 */
package com.jaldevex.shoearttown.bean;

public class ApplyItemResult {
    private String id;
    private String name;
    private String must;
    private String mutable;
    /**
     * As a primitive boolean, this reads false whenever it was never set, while the string flags
     * above read null.
     */
    private boolean postImage;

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

    public String getMust() {
        return must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getMutable() {
        return mutable;
    }

    public void setMutable(String mutable) {
        this.mutable = mutable;
    }

    public boolean isPostImage() {
        return postImage;
    }

    public void setPostImage(boolean postImage) {
        this.postImage = postImage;
    }
}
