/*
 * Holds three strings, weburl, gywm and grzcxz, with plain accessors; nothing checks or converts
 * them, and unset fields read as null.
 */
package com.garterix.kfqyapp.bean;

public class AboutUsBean {

	private String weburl;
	private String gywm;
	private String grzcxz;

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getGywm() {
		return gywm;
	}

	public void setGywm(String gywm) {
		this.gywm = gywm;
	}

	public String getGrzcxz() {
		return grzcxz;
	}

	public void setGrzcxz(String grzcxz) {
		this.grzcxz = grzcxz;
	}
}
