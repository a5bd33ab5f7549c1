/*
 * Holds one booth record as ten strings with plain accessors. DatabaseUtils.booth fills ACE201,
 * CCZY01, ECZY05, AAB004, CCZY13 and AAE036 from the tab_booth columns of the same names. Beans
 * from getBooth and getNoBooth therefore always have ACD250, ACD253, date and ACB331 null.
 */
package com.garterix.kfqyapp.bean;

public class ZPXiangQingBean {

	private String ACD250;
	private String ACD253;
	private String date;
	/**
	 * ACB331 is also the field RecruitmentAdapter shows as a fair name, but here it is a separate
	 * copy on a different class.
	 */
	private String ACB331;
	private String ACE201;
	private String CCZY01;
	private String ECZY05;
	private String AAB004;
	private String CCZY13;
	private String AAE036;

	public String getACD250() {
		return ACD250;
	}

	public void setACD250(String ACD250) {
		this.ACD250 = ACD250;
	}

	public String getACD253() {
		return ACD253;
	}

	public void setACD253(String ACD253) {
		this.ACD253 = ACD253;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getACB331() {
		return ACB331;
	}

	public void setACB331(String ACB331) {
		this.ACB331 = ACB331;
	}

	public String getACE201() {
		return ACE201;
	}

	public void setACE201(String ACE201) {
		this.ACE201 = ACE201;
	}

	public String getCCZY01() {
		return CCZY01;
	}

	public void setCCZY01(String CCZY01) {
		this.CCZY01 = CCZY01;
	}

	public String getECZY05() {
		return ECZY05;
	}

	public void setECZY05(String ECZY05) {
		this.ECZY05 = ECZY05;
	}

	public String getAAB004() {
		return AAB004;
	}

	public void setAAB004(String AAB004) {
		this.AAB004 = AAB004;
	}

	public String getCCZY13() {
		return CCZY13;
	}

	public void setCCZY13(String CCZY13) {
		this.CCZY13 = CCZY13;
	}

	public String getAAE036() {
		return AAE036;
	}

	public void setAAE036(String AAE036) {
		this.AAE036 = AAE036;
	}
}
