/*
 * Holds sixteen strings with plain accessors and no logic: a result field followed by the job
 * fields. Setters store the reference as given and never check or convert it, so a field never set
 * reads as null. Coded fields and their N-suffixed partners, such as AAC011 and AAC011N, are
 * separate fields, and nothing here keeps them in step.
 */
package com.garterix.kfqyapp.bean;

public class JobDetailsBean {

	/**
	 * Kept as a String like the rest; nothing in this class parses or compares it.
	 */
	private String result;
	private String CCA113;
	private String BCA112;
	private String BCA111;
	private String ACB21R;
	private String AAE031;
	private String AAC011;
	private String AAC011N;
	private String ACC034;
	private String ACC034N;
	private String ACC217;
	private String ACC217N;
	private String CCA114;
	/**
	 * AAE004 and AAE005 also appear in EnterpriseDetailBean, and AAE005 in InfoBean and
	 * RecruitmentBean; each class keeps its own copy.
	 */
	private String AAE004;
	private String AAE005;
	private String ACB204;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCCA113() {
		return CCA113;
	}

	public void setCCA113(String CCA113) {
		this.CCA113 = CCA113;
	}

	public String getBCA112() {
		return BCA112;
	}

	public void setBCA112(String BCA112) {
		this.BCA112 = BCA112;
	}

	public String getBCA111() {
		return BCA111;
	}

	public void setBCA111(String BCA111) {
		this.BCA111 = BCA111;
	}

	public String getACB21R() {
		return ACB21R;
	}

	public void setACB21R(String ACB21R) {
		this.ACB21R = ACB21R;
	}

	public String getAAE031() {
		return AAE031;
	}

	public void setAAE031(String AAE031) {
		this.AAE031 = AAE031;
	}

	public String getAAC011() {
		return AAC011;
	}

	public void setAAC011(String AAC011) {
		this.AAC011 = AAC011;
	}

	public String getAAC011N() {
		return AAC011N;
	}

	public void setAAC011N(String AAC011N) {
		this.AAC011N = AAC011N;
	}

	public String getACC034() {
		return ACC034;
	}

	public void setACC034(String ACC034) {
		this.ACC034 = ACC034;
	}

	public String getACC034N() {
		return ACC034N;
	}

	public void setACC034N(String ACC034N) {
		this.ACC034N = ACC034N;
	}

	public String getACC217() {
		return ACC217;
	}

	public void setACC217(String ACC217) {
		this.ACC217 = ACC217;
	}

	public String getACC217N() {
		return ACC217N;
	}

	public void setACC217N(String ACC217N) {
		this.ACC217N = ACC217N;
	}

	public String getCCA114() {
		return CCA114;
	}

	public void setCCA114(String CCA114) {
		this.CCA114 = CCA114;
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

	public String getACB204() {
		return ACB204;
	}

	public void setACB204(String ACB204) {
		this.ACB204 = ACB204;
	}
}
