/*
 * Request body carrying the login token and a boxed id that may be null.
 */
package com.jaldevex.shoearttown.postBean;

public class JobDetailApi {
    private String loginToken;
    private Integer id;

    public JobDetailApi(String loginToken, Integer id) {
        this.loginToken = loginToken;
        this.id = id;
    }
}
