/*
 * Holds four strings, CABQ01 to CABQ04, with plain accessors and no logic; setters store the
 * reference as given, and unset fields read as null.
 */
package com.garterix.kfqyapp.bean;

public class CompanyMapBean {

	private String CABQ01;
	private String CABQ02;
	private String CABQ03;
	private String CABQ04;

	public String getCABQ01() {
		return CABQ01;
	}

	public void setCABQ01(String CABQ01) {
		this.CABQ01 = CABQ01;
	}

	public String getCABQ02() {
		return CABQ02;
	}

	public void setCABQ02(String CABQ02) {
		this.CABQ02 = CABQ02;
	}

	public String getCABQ03() {
		return CABQ03;
	}

	public void setCABQ03(String CABQ03) {
		this.CABQ03 = CABQ03;
	}

	public String getCABQ04() {
		return CABQ04;
	}

	public void setCABQ04(String CABQ04) {
		this.CABQ04 = CABQ04;
	}
}
