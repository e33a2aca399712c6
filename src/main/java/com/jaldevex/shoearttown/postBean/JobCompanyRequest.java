/*
 * Mutable bean describing a company: its registered county, city and province, its name and audit
 * status, an address, license and work-profile strings, a contact name and phone, and the login
 * token. Every field is a String with a plain getter and setter and no validation, so any value,
 * null included, passes through. The implicit no-argument constructor starts every field as null.
 */
package com.jaldevex.shoearttown.postBean;

public class JobCompanyRequest {
	/**
	 * 发布企业信息
	 */
	private String regorgCounty;
	/**
	 * regorgCity and regorgProvince are independent of regorgCounty, so nothing checks that the
	 * three agree.
	 */
	private String regorgCity;
	private String regorgProvince;
	private String entname;
	private String auditStatus;
	/**
	 * 详细地址
	 */
	private String address;
	
	
	private String reqBusinessLicense;
	
	private String reqWorkProfile;
	
	/**
	 * The contact name and telephone are stored as given, with no format check.
	 */
	private String contactName;
	private String contactTel;
	private String loginToken;
	public String getLoginToken() {
		return loginToken;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
	public String getContactTel() {
		return contactTel;
	}
	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getReqWorkProfile() {
		return reqWorkProfile;
	}
	public void setReqWorkProfile(String reqWorkProfile) {
		this.reqWorkProfile = reqWorkProfile;
	}
	public String getReqBusinessLicense() {
		return reqBusinessLicense;
	}
	public void setReqBusinessLicense(String reqBusinessLicense) {
		this.reqBusinessLicense = reqBusinessLicense;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRegorgCounty() {
		return regorgCounty;
	}
	public void setRegorgCounty(String regorgCounty) {
		this.regorgCounty = regorgCounty;
	}
	public String getRegorgCity() {
		return regorgCity;
	}
	public void setRegorgCity(String regorgCity) {
		this.regorgCity = regorgCity;
	}
	public String getRegorgProvince() {
		return regorgProvince;
	}
	public void setRegorgProvince(String regorgProvince) {
		this.regorgProvince = regorgProvince;
	}
	public String getEntname() {
		return entname;
	}
	public void setEntname(String entname) {
		this.entname = entname;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	
}
