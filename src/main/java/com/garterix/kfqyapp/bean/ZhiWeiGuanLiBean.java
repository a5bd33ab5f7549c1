/*
 * Holds four strings, ACB210, CCA113, ACB21R and ECC034, the same names as four tab_cmjob columns
 * and four LoginBean fields; nothing here copies values between them.
 */
package com.garterix.kfqyapp.bean;

public class ZhiWeiGuanLiBean {

	private String ACB210;
	private String CCA113;
	private String ACB21R;
	private String ECC034;

	public String getACB210() {
		return ACB210;
	}

	public void setACB210(String ACB210) {
		this.ACB210 = ACB210;
	}

	public String getCCA113() {
		return CCA113;
	}

	public void setCCA113(String CCA113) {
		this.CCA113 = CCA113;
	}

	public String getACB21R() {
		return ACB21R;
	}

	public void setACB21R(String ACB21R) {
		this.ACB21R = ACB21R;
	}

	public String getECC034() {
		return ECC034;
	}

	public void setECC034(String ECC034) {
		this.ECC034 = ECC034;
	}
}
