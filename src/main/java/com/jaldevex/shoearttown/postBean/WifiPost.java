/*
 * Mutable bean with a ticket, a portal URL, a phone, and a public user IP and port, all Strings
 * with getters and setters.
 */
package com.jaldevex.shoearttown.postBean;

public class WifiPost {
	private String ticket;
	private String portalURL;
	private String phone;
	private String publicUserIp;
	/**
	 * The port is held as a String, and nothing here checks that it is numeric or in range.
	 */
	private String publicUserPort;
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getPortalURL() {
		return portalURL;
	}
	public void setPortalURL(String portalURL) {
		this.portalURL = portalURL;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPublicUserIp() {
		return publicUserIp;
	}
	public void setPublicUserIp(String publicUserIp) {
		this.publicUserIp = publicUserIp;
	}
	public String getPublicUserPort() {
		return publicUserPort;
	}
	public void setPublicUserPort(String publicUserPort) {
		this.publicUserPort = publicUserPort;
	}
	/**
	 * Sets all five fields in one call, taking them in the order they are declared.
	 */
	public WifiPost(String ticket, String portalURL, String phone, String publicUserIp, String publicUserPort
			) {
		super();
		this.ticket = ticket;
		this.portalURL = portalURL;
		this.phone = phone;
		this.publicUserIp = publicUserIp;
		this.publicUserPort = publicUserPort;
	}
	/**
	 * Every field stays null until the setters fill it.
	 */
	public WifiPost() {
		super();
	}
    
}
