/*
 * Holds four strings and implements Serializable, so instances can travel through Java
 * serialization, for example in an Intent extra.
 */
package com.garterix.kfqyapp.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {

	/**
	 * A fixed version id keeps serialized data readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String infourl;
	private String CAND01;
	private String CAND02;
	private String AAE036;

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

	public String getCAND01() {
		return CAND01;
	}

	public void setCAND01(String CAND01) {
		this.CAND01 = CAND01;
	}

	public String getCAND02() {
		return CAND02;
	}

	public void setCAND02(String CAND02) {
		this.CAND02 = CAND02;
	}

	public String getAAE036() {
		return AAE036;
	}

	public void setAAE036(String AAE036) {
		this.AAE036 = AAE036;
	}
}
