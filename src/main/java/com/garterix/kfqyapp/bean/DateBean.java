/*
 * Holds one NAME and CODE pair, the row shape of tab_else and of every dictionary table.
 */
package com.garterix.kfqyapp.bean;

public class DateBean {

	private String NAME;
	private String CODE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}
}
