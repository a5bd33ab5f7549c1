/*
 * Holds the shared string constants: SharedPreferences file names and keys, a few stored values,
 * message-type codes and broadcast action strings. NotificationUtils uses MEI_RI and BIAO_SHI as
 * preference file names, and CONTEXT, ON_READ_MEI and CCMU01 as keys inside them.
 */
package com.garterix.kfqyapp.utils;

/**
 * 缓存共享参数常量
 *
 */
public class Const {
	public static final String USER_NAME = "username";					// 用户名
	public static final String WEBURL = "weburl";						// 地址
	public static final String PASS_WORD = "password";					// 密码
	public static final String BASE_ID = "baseid";						// baseid
	public static final String LOCATION = "location";					// 经纬度
	/**
	 * Used as a preference file name, not a key: NotificationUtils reads CCMU01 from this file,
	 * and an empty value there means no user is logged in.
	 */
	public static final String BIAO_SHI = "denglu";						// 单纯的用来标识是否登陆了的标志
	public static final String WINDOW_MANAGER = "windowmanager";		// 窗口管理者
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	/**
	 * In the MEI_RI file this key holds the raw pushed text saved by ShowNotification for the 招聘会
	 * and 职位申请 types.
	 */
	public static final String CONTEXT = "context";
	public static final String MARK = "mark";
	public static final String LAT = "lat";
	public static final String LNG = "lng";
	public static final String ADDRESS = "address";
	public static final String FANWEI = "fanwei";
	public static final String BOOTH = "BOOTH";
	public static final String FRISE = "frist";
	public static final String SHAKESET = "shakeset";
	
	
	/**
	 * 各种键
	 */
	public static final String CCMU01 = "CCMU01";						// 用户id
	public static final String CCMU15 = "CCMU15";
	public static final String AAB001 = "aab001";						// 公司id
	public static final String AAB004 = "AAB004";						// 公司名
	
	public static final String PICURL = "picurl";
	public static final String HINT_TEXT = "hint";
	public static final String RESUME_LIST = "resumelist";				// 获取到的简历列表
	public static final String ZSXM = "zsxm";
	public static final String ZHIWEI = "zhiwei";
	public static final String ZHIWEIID = "zhiweiid";
	public static final String XINZI = "xinzi";
	public static final String XINZIID = "xinziid";
	public static final String SFZ = "sfz";
	public static final String DATA_JOBS = "datajobs";
	public static final String DATA_CHANGES = "datachanges";
	public static final String YQCOUNT = "yqcount";
	public static final String RRCOUNT = "rrcount";
	public static final String CONNECT_PERSON = "person";		// 联系人姓名
	public static final String CONNECT_PLACE = "place";			// 地址
	public static final String CONNECT_PHONE = "phone";			// 电话
	public static final String IS_TRUE = "istrue";
	/**
	 * These two are stored values rather than keys, so they are compared against a field's
	 * content, not used to look one up.
	 */
	public static final String RESUME_JIEDONG = "n";			// 简历解冻
	public static final String RESUME_DONGJIE = "y";			// 简历冻结
	public static final String ON_READ = "onread";				// 是否已阅读过
	public static final String IF_TUI_SONG = "iftuisong";
	public static final String REMEMBER_LOGIN = "remember_login";	// 记住登陆状态
	public static final String REMEMBER_NAME = "name";				// 记住的用户名
	public static final String REMEMBER_PSW = "psw";				// 记住的密码
	public static final String REMEMBER_FLAG = "remember_flag";		// 自动登陆标志
	/**
	 * A value, not a key: "no" is what marks location as switched off.
	 */
	public static final String LOCATION_SWITCH = "no";				// 关闭
	public static final String KEY = "getlocation";					// 接受返回的位置
	public static final String IS_POTO = "ispoto";					// 是否上传头像
	public static final String MEI_RI = "meiri";
	/**
	 * ShowNotification resets this to "0" each time a 招聘会 or 职位申请 push arrives, next to the text
	 * under CONTEXT.
	 */
	public static final String ON_READ_MEI = "meiri_weidu";			// 每日是否有更新，未读为0，已读为1
	
	/**
	 * GET_NEWS_BC is an intent action string, while GET_NEWS_STORE is a plain storage key.
	 */
	public static final String GET_NEWS_BC = "com.chaorui.getnews";
	public static final String GET_NEWS_STORE = "storenews";
	
	
	/**
	 * 消息类型： QITA 其他 FBZ 非编制 ZPH 招聘会 MEIRITUIJIAN 每日推荐 ZWSQ
	 * 职位申请 RENCAIPIPEI 人才匹配 ZHAOPINHUI 招聘会
	 * SHOUDAODEJIANLI 接收邀请面试 SHUIKANLEWO
	 */
	public static final String QITA = "QITA";
	/**
	 * These are codes; ShowNotification matches Chinese labels such as 招聘会 and 其他 instead, so
	 * these codes play no part there.
	 */
	public static final String FBZ = "FBZ";
	public static final String ZPH = "ZPH";
	public static final String MEIRITUIJIAN = "MEIRITUIJIAN";
	public static final String ZWSQ = "ZWSQ";
	public static final String RENCAIPIPEI = "RENCAIPIPEI";
	public static final String ZHAOPINHUI = "ZHAOPINHUI";
	/**
	 * The value is SHUIKANLEWO, not the constant's own name, so a comparison against this constant
	 * matches the SHUIKANLEWO code.
	 */
	public static final String SHOUDAODEJIANLI = "SHUIKANLEWO";
	
	
	// 广播常量
	public static final String RECEIVER = "com.chaorui.getlocation";
	/**
	 * RECEIVER and RESULT are separate intent actions that differ only in the last word; intent
	 * actions match exactly, so a receiver only gets the one it registers for.
	 */
	public static final String RESULT = "com.chaorui.sendlocation";
	public static final String REC_DATE = "";
	public static final String REC_PLACE = "";
	
}
