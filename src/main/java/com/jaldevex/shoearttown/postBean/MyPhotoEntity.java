/*
 * Request body pairing a business id and an attachment id with a login token.
 */
package com.jaldevex.shoearttown.postBean;

public class MyPhotoEntity {
    private String businessId;
    private String attachmentId;
    private String loginToken;

    public MyPhotoEntity(String businessId, String attachmentId, String loginToken) {
        this.businessId = businessId;
        this.attachmentId = attachmentId;
        this.loginToken = loginToken;
    }

    /**
     * All three fields stay null, and there are no setters to fill them.
     */
    public MyPhotoEntity() {
    }
}
