/*
 * Holds one resume section. ResumePreviewAdapter shows getTitle as the group header, while AAC003,
 * AAC004, AAC011 and AAE005 are kept alongside and not read by that adapter. All fields are plain
 * strings, null until set.
 */
package com.garterix.kfqyapp.bean;

public class InfoBean {

	private String title;
	private String AAC003;
	private String AAC004;
	private String AAC011;
	private String AAE005;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAAC003() {
		return AAC003;
	}

	public void setAAC003(String AAC003) {
		this.AAC003 = AAC003;
	}

	public String getAAC004() {
		return AAC004;
	}

	public void setAAC004(String AAC004) {
		this.AAC004 = AAC004;
	}

	public String getAAC011() {
		return AAC011;
	}

	public void setAAC011(String AAC011) {
		this.AAC011 = AAC011;
	}

	public String getAAE005() {
		return AAE005;
	}

	public void setAAE005(String AAE005) {
		this.AAE005 = AAE005;
	}
}
