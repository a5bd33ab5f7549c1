/*
 * Holds twelve strings with plain accessors and no logic; each setter stores the reference as
 * given, and each unset field reads as null. Paired names such as AAB056 and AAB056N are separate
 * fields, so setting one never changes the other. AAB004 also appears in LoginBean and
 * ZPXiangQingBean, and AAE004 and AAE005 appear in JobDetailsBean, but nothing here links these
 * classes.
 */
package com.garterix.kfqyapp.bean;

public class EnterpriseDetailBean {

	private String AAB004;
	private String AAB007;
	private String AAB056;
	private String AAB056N;
	private String AAB019;
	private String AAB019N;
	private String AAB040;
	private String AAE004;
	private String AAE005;
	private String AAB015;
	private String ACB206;
	private String ACB205;

	public String getAAB004() {
		return AAB004;
	}

	public void setAAB004(String AAB004) {
		this.AAB004 = AAB004;
	}

	public String getAAB007() {
		return AAB007;
	}

	public void setAAB007(String AAB007) {
		this.AAB007 = AAB007;
	}

	public String getAAB056() {
		return AAB056;
	}

	public void setAAB056(String AAB056) {
		this.AAB056 = AAB056;
	}

	public String getAAB056N() {
		return AAB056N;
	}

	public void setAAB056N(String AAB056N) {
		this.AAB056N = AAB056N;
	}

	public String getAAB019() {
		return AAB019;
	}

	public void setAAB019(String AAB019) {
		this.AAB019 = AAB019;
	}

	public String getAAB019N() {
		return AAB019N;
	}

	public void setAAB019N(String AAB019N) {
		this.AAB019N = AAB019N;
	}

	public String getAAB040() {
		return AAB040;
	}

	public void setAAB040(String AAB040) {
		this.AAB040 = AAB040;
	}

	public String getAAE004() {
		return AAE004;
	}

	public void setAAE004(String AAE004) {
		this.AAE004 = AAE004;
	}

	public String getAAE005() {
		return AAE005;
	}

	public void setAAE005(String AAE005) {
		this.AAE005 = AAE005;
	}

	public String getAAB015() {
		return AAB015;
	}

	public void setAAB015(String AAB015) {
		this.AAB015 = AAB015;
	}

	public String getACB206() {
		return ACB206;
	}

	public void setACB206(String ACB206) {
		this.ACB206 = ACB206;
	}

	public String getACB205() {
		return ACB205;
	}

	public void setACB205(String ACB205) {
		this.ACB205 = ACB205;
	}
}
