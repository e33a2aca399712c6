/*
 * Request body of an id, user id and login token, each set only by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class IntegralGoodUse {
	private String id;
	private String userId;
	private String loginToken;

	public IntegralGoodUse(String id, String userId, String loginToken) {
		super();
		this.id = id;
		this.userId = userId;
		this.loginToken = loginToken;
	}


}
