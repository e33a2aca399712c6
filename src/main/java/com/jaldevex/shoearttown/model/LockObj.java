/*
 * Mutable lock record with the same five fields as KeyObj (id, name, alias, MAC and data), each
 * with a getter and a setter.
 */
package com.jaldevex.shoearttown.model;

public class LockObj {

	/**
	 * The fields are package-private, so classes in this package can read and write them directly
	 * as well as through the accessors.
	 */
	int lockId;
	String lockName;
	String lockAlias;
	String lockMac;
	String lockData;

	public int getLockId() {
		return lockId;
	}

	public void setLockId(int lockId) {
		this.lockId = lockId;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public String getLockAlias() {
		return lockAlias;
	}

	public void setLockAlias(String lockAlias) {
		this.lockAlias = lockAlias;
	}

	public String getLockMac() {
		return lockMac;
	}

	public void setLockMac(String lockMac) {
		this.lockMac = lockMac;
	}

	public String getLockData() {
		return lockData;
	}

	public void setLockData(String lockData) {
		this.lockData = lockData;
	}
}
