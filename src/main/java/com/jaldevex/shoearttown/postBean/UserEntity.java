/*
 * Body carrying a telephone number and a code, both set at construction.
 */
package com.jaldevex.shoearttown.postBean;

public class UserEntity {
    private String telephone;
    private String code;

    public UserEntity(String telephone, String code) {
        this.telephone = telephone;
        this.code = code;
    }
}
