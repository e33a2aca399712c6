/*
 * One page of KeyObj entries with paging counters; only the list has a getter.
 */
package com.jaldevex.shoearttown.model;

import java.util.ArrayList;

public class KeyListObj {

	int pageNo;
	int pageSize;
	int total;
	int pages; 
	ArrayList<KeyObj> list;
	
	public ArrayList<KeyObj> getList() {
		return list;
	}
}
