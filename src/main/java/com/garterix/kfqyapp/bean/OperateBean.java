/*
 * Holds seven strings with plain accessors and no logic; each setter stores the reference as
 * given, and an unset field reads as null.
 */
package com.garterix.kfqyapp.bean;

public class OperateBean {

	private String result;
	/**
	 * url, sucess and fail are independent strings, and this class keeps no link between them.
	 */
	private String url;
	private String sucess;
	private String fail;
	private String username;
	private String password;
	/**
	 * picnooff is a String, not a boolean; nothing here converts it.
	 */
	private String picnooff;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSucess() {
		return sucess;
	}

	public void setSucess(String sucess) {
		this.sucess = sucess;
	}

	public String getFail() {
		return fail;
	}

	public void setFail(String fail) {
		this.fail = fail;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPicnooff() {
		return picnooff;
	}

	public void setPicnooff(String picnooff) {
		this.picnooff = picnooff;
	}
}
