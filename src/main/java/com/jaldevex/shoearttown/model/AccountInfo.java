/*
 * Holds a user id and access token pair, read and written through plain getters and setters.
 */
package com.jaldevex.shoearttown.model;

public class AccountInfo {

	int uid;
	String accessToken;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
