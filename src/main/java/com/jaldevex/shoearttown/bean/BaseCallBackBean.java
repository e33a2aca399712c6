/*
 * Generic Serializable envelope for one response: an int result code, a message, two record totals
 * typed as Object and a list of T items. Each field has one setter and one getter, with no checks.
 */
package com.jaldevex.shoearttown.bean;

import java.io.Serializable;
import java.util.List;

public class BaseCallBackBean<T> implements Serializable {

	private int resultCode;
	private String msg;
	/**
	 * Both totals are typed as Object, so callers must cast or convert them themselves, and
	 * nothing here checks their type.
	 */
	private Object iTotalRecords;
	private Object iTotalDisplayRecords;
	/**
	 * Stays null until setResultData is called, so readers must handle a null list.
	 */
	private List<T> resultData;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setITotalRecords(Object iTotalRecords) {
		this.iTotalRecords = iTotalRecords;
	}

	public void setITotalDisplayRecords(Object iTotalDisplayRecords) {
		this.iTotalDisplayRecords = iTotalDisplayRecords;
	}

	public void setResultData(List<T> resultData) {
		this.resultData = resultData;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Object getITotalRecords() {
		return iTotalRecords;
	}

	public Object getITotalDisplayRecords() {
		return iTotalDisplayRecords;
	}

	public List<T> getResultData() {
		return resultData;
	}
}
