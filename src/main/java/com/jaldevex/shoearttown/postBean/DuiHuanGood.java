/*
 * Request body of a goods id, user id and login token, set only by the constructor.
 */
package com.jaldevex.shoearttown.postBean;

public class DuiHuanGood {
	private String goodsId;
	private String userId;
	private String loginToken;
	public DuiHuanGood(String goodsId, String userId, String loginToken) {
		super();
		this.goodsId = goodsId;
		this.userId = userId;
		this.loginToken = loginToken;
	}
	
}
