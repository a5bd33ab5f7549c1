/*
 * Holds one received resume as seven strings with plain accessors, and ReceivedAdapter takes a
 * list of these. It has the same fields as PersonListBean except that ACC220 takes the place of
 * NUM, but the two types are not interchangeable. Unset fields read as null.
 */
package com.garterix.kfqyapp.bean;

public class ReceivedResumeBean {

	private String ACC220;
	private String AAC001;
	private String AAC003;
	private String AAC004;
	private String AAC011;
	private String CCA113;
	private String AAE036;

	public String getACC220() {
		return ACC220;
	}

	public void setACC220(String ACC220) {
		this.ACC220 = ACC220;
	}

	public String getAAC001() {
		return AAC001;
	}

	public void setAAC001(String AAC001) {
		this.AAC001 = AAC001;
	}

	public String getAAC003() {
		return AAC003;
	}

	public void setAAC003(String AAC003) {
		this.AAC003 = AAC003;
	}

	public String getAAC004() {
		return AAC004;
	}

	public void setAAC004(String AAC004) {
		this.AAC004 = AAC004;
	}

	public String getAAC011() {
		return AAC011;
	}

	public void setAAC011(String AAC011) {
		this.AAC011 = AAC011;
	}

	public String getCCA113() {
		return CCA113;
	}

	public void setCCA113(String CCA113) {
		this.CCA113 = CCA113;
	}

	public String getAAE036() {
		return AAE036;
	}

	public void setAAE036(String AAE036) {
		this.AAE036 = AAE036;
	}
}
