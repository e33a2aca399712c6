/*
 * Request body of an activity id, user id, reason and login token, all set by its only constructor
 * and with no setters.
 */
package com.jaldevex.shoearttown.postBean;

public class AcitivityBaoMing {
	private String activityId;
	private String userId;
	private String reqReason;
	private String loginToken;
	public AcitivityBaoMing(String activityId, String userId, String reqReason, String loginToken) {
		super();
		this.activityId = activityId;
		this.userId = userId;
		this.reqReason = reqReason;
		this.loginToken = loginToken;
	}
	
	
}
