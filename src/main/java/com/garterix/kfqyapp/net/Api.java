/*
 * Holds the server base address and the endpoint names that are appended to it. BASE_URI is read
 * from the kfqy.server system property once, when the class is first initialized. The property
 * must therefore be set before any code touches Api; changing it later has no effect. Each
 * endpoint value equals its constant's name, so the address for LOGIN is BASE_URI followed by
 * "LOGIN".
 */
package com.garterix.kfqyapp.net;

/**
 * 接口地址：BASE_URI + 接口名
 */
public class Api {

	/** 服务器地址，取系统属性kfqy.server，以"/"结尾 */
	public static final String BASE_URI = System.getProperty("kfqy.server", "http://127.0.0.1:8080/");

	/**
	 * Each value is used verbatim as the path after BASE_URI, so changing its spelling changes
	 * which endpoint the request reaches.
	 */
	public static final String ABOUT_US = "ABOUT_US";
	public static final String ADD_APPLY = "ADD_APPLY";
	public static final String ADD_UPDATE_JOB = "ADD_UPDATE_JOB";
	public static final String BOOKING_JOB_FAIR = "BOOKING_JOB_FAIR";
	public static final String BOOK_SAVE = "BOOK_SAVE";
	public static final String COLLECT_RESUME = "COLLECT_RESUME";
	public static final String COMPANY_RESUME_LIST = "COMPANY_RESUME_LIST";
	public static final String COMS_REGISTER = "COMS_REGISTER";
	public static final String DELETE_JOBS = "DELETE_JOBS";
	public static final String DEL_APPLY = "DEL_APPLY";
	public static final String DEL_RESUME = "DEL_RESUME";
	public static final String FAIR_LIST = "FAIR_LIST";
	public static final String FEEDBACK_ADD = "FEEDBACK_ADD";
	public static final String FIND_PASSWORD = "FIND_PASSWORD";
	public static final String GET_APPLY = "GET_APPLY";
	public static final String GET_COMPANY_DATE = "GET_COMPANY_DATE";
	public static final String GET_INFOS = "GET_INFOS";
	public static final String GET_MAP_POINT = "GET_MAP_POINT";
	public static final String GET_RECEIVED = "GET_RECEIVED";
	public static final String GET_RESUME_LIST = "GET_RESUME_LIST";
	public static final String LOGIN = "LOGIN";
	public static final String PREVIEW_RESUME = "PREVIEW_RESUME";
	public static final String QUICK_LIST = "QUICK_LIST";
	public static final String QUICK_RELEASE = "QUICK_RELEASE";
	public static final String QY_JOB_INFO = "QY_JOB_INFO";
	public static final String SET_JOB_STATUS = "SET_JOB_STATUS";
	public static final String UODATE_COMPANY_DATE = "UODATE_COMPANY_DATE";
	public static final String UPDATE_MAP_POINT = "UPDATE_MAP_POINT";
	public static final String UPLOAD_PIC = "UPLOAD_PIC";
	public static final String UP_LOADPICTURE = "UP_LOADPICTURE";
}
