/*
 * Holds an id, an int position and a list of ApplyMorePhoto items, each read and written through a
 * plain getter and setter.
 */
package com.jaldevex.shoearttown.bean;

import java.util.ArrayList;
import java.util.List;

public class ApplyMorePhotoList {
	private String id;
	private int posion;
	/**
	 * Starts as an empty ArrayList, so getMorePhotoList returns a non-null list until
	 * setMorePhotoList replaces it with whatever reference is passed, null included.
	 */
	private List<ApplyMorePhoto> morePhotoList =new ArrayList<>();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getPosion() {
		return posion;
	}
	public void setPosion(int posion) {
		this.posion = posion;
	}
	public List<ApplyMorePhoto> getMorePhotoList() {
		return morePhotoList;
	}
	public void setMorePhotoList(List<ApplyMorePhoto> morePhotoList) {
		this.morePhotoList = morePhotoList;
	}
	
	

}
