/*
 * Holds eighteen strings with plain accessors and no logic. DatabaseUtils.getCMJob builds one per
 * tab_cmjob row, fills only ACB210, AAB001, CCA113, ACB21R, ECC034, ACB208 and CCPR05, and leaves
 * the other eleven null. Setters store references as given with no parsing, so RRCOUNT and YQCOUNT
 * stay strings.
 */
package com.garterix.kfqyapp.bean;

public class LoginBean {

	/**
	 * Stored as a plain string like every other field; nothing here interprets it.
	 */
	private String result;
	private String CCMU01;
	private String AAB001;
	private String AAB004;
	private String FBZ;
	private String ZWSQ;
	private String ZPH;
	private String BOOTH;
	private String RRCOUNT;
	private String YQCOUNT;
	private String CCMU15;
	/**
	 * weburl also appears in AboutUsBean, and the two copies are independent.
	 */
	private String weburl;
	/**
	 * ACB210 to CCPR05 match, in order, six of the seven tab_cmjob columns; the seventh, aab001,
	 * goes to AAB001.
	 */
	private String ACB210;
	private String CCA113;
	private String ACB21R;
	private String ECC034;
	private String ACB208;
	private String CCPR05;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCCMU01() {
		return CCMU01;
	}

	public void setCCMU01(String CCMU01) {
		this.CCMU01 = CCMU01;
	}

	public String getAAB001() {
		return AAB001;
	}

	public void setAAB001(String AAB001) {
		this.AAB001 = AAB001;
	}

	public String getAAB004() {
		return AAB004;
	}

	public void setAAB004(String AAB004) {
		this.AAB004 = AAB004;
	}

	public String getFBZ() {
		return FBZ;
	}

	public void setFBZ(String FBZ) {
		this.FBZ = FBZ;
	}

	public String getZWSQ() {
		return ZWSQ;
	}

	public void setZWSQ(String ZWSQ) {
		this.ZWSQ = ZWSQ;
	}

	public String getZPH() {
		return ZPH;
	}

	public void setZPH(String ZPH) {
		this.ZPH = ZPH;
	}

	public String getBOOTH() {
		return BOOTH;
	}

	public void setBOOTH(String BOOTH) {
		this.BOOTH = BOOTH;
	}

	public String getRRCOUNT() {
		return RRCOUNT;
	}

	public void setRRCOUNT(String RRCOUNT) {
		this.RRCOUNT = RRCOUNT;
	}

	public String getYQCOUNT() {
		return YQCOUNT;
	}

	public void setYQCOUNT(String YQCOUNT) {
		this.YQCOUNT = YQCOUNT;
	}

	public String getCCMU15() {
		return CCMU15;
	}

	public void setCCMU15(String CCMU15) {
		this.CCMU15 = CCMU15;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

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

	public String getACB208() {
		return ACB208;
	}

	public void setACB208(String ACB208) {
		this.ACB208 = ACB208;
	}

	/**
	 * getCMJob fills CCPR05 from the tab_cmjob column cczy09, not from a column of the same name.
	 */
	public String getCCPR05() {
		return CCPR05;
	}

	public void setCCPR05(String CCPR05) {
		this.CCPR05 = CCPR05;
	}
}
