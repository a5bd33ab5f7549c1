/*
 * Holds one NAME and VALUE pair; ResumePreviewAdapter shows NAME followed by a full-width colon,
 * then VALUE.
 */
package com.garterix.kfqyapp.bean;

public class OtherBean {

	private String NAME;
	private String VALUE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String VALUE) {
		this.VALUE = VALUE;
	}
}
