/*
 * Wraps one roomId that is set only by the constructor and has no getter or setter.
 */
package com.jaldevex.shoearttown.bean;

public class RendWxResult {

    public RendWxResult(String roomId) {
        this.roomId = roomId;
    }


    private String roomId;
}
