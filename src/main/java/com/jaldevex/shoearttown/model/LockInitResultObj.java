/*
 * Holds a lock id and a key id, readable through getters.
 */
package com.jaldevex.shoearttown.model;

public class LockInitResultObj {

	int lockId;
	int keyId;

	public int getLockId() {
		return lockId;
	}

	public int getKeyId() {
		return keyId;
	}
	
}
