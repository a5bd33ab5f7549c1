/*
 * Holds one job fair as eight strings and is Serializable, so it can travel through Java
 * serialization, for example in an Intent extra. RecruitmentAdapter shows ACB331 as the name,
 * ACB333 after the time label and ADDRESS after the place label; the other five fields are not
 * displayed there.
 */
package com.garterix.kfqyapp.bean;

import java.io.Serializable;

public class RecruitmentBean implements Serializable {

	/**
	 * A fixed version id keeps serialized data readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ACB330;
	private String ACB331;
	private String ACB333;
	private String ACB335N;
	private String ACD202;
	private String ADDRESS;
	private String BUS;
	private String AAE005;

	public String getACB330() {
		return ACB330;
	}

	public void setACB330(String ACB330) {
		this.ACB330 = ACB330;
	}

	public String getACB331() {
		return ACB331;
	}

	public void setACB331(String ACB331) {
		this.ACB331 = ACB331;
	}

	public String getACB333() {
		return ACB333;
	}

	public void setACB333(String ACB333) {
		this.ACB333 = ACB333;
	}

	public String getACB335N() {
		return ACB335N;
	}

	public void setACB335N(String ACB335N) {
		this.ACB335N = ACB335N;
	}

	public String getACD202() {
		return ACD202;
	}

	public void setACD202(String ACD202) {
		this.ACD202 = ACD202;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getBUS() {
		return BUS;
	}

	public void setBUS(String BUS) {
		this.BUS = BUS;
	}

	public String getAAE005() {
		return AAE005;
	}

	public void setAAE005(String AAE005) {
		this.AAE005 = AAE005;
	}
}
