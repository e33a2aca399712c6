/*
 * Read-only lock record of id, name, alias, MAC and data. With no setters, the fields can only be
 * filled by same-package code or by reflection.
 */
package com.jaldevex.shoearttown.model;

public class KeyObj {

	int lockId;
	String lockName;
	String lockAlias;
	String lockMac;
	String lockData;

	public int getLockId() {
		return lockId;
	}

	public String getLockName() {
		return lockName;
	}

	public String getLockAlias() {
		return lockAlias;
	}

	public String getLockMac() {
		return lockMac;
	}

	public String getLockData() {
		return lockData;
	}
}
