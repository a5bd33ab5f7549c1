/*
 * Turns the server's JSON replies into bean objects by reflection. fill copies each non-static
 * String field of a bean class from the key of the same name, and rows applies fill to every
 * element of one named array. one and list add JSONException handling around these. The public
 * getters only choose a bean class and a key: single-record getters return null for malformed
 * text, list getters return an empty map or list. getLogin, getZPH and getResumePreview combine
 * the top level with several arrays.
 */
package com.garterix.kfqyapp.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garterix.kfqyapp.bean.AboutUsBean;
import com.garterix.kfqyapp.bean.CollectedResumeBean;
import com.garterix.kfqyapp.bean.CompanyMapBean;
import com.garterix.kfqyapp.bean.DateBean;
import com.garterix.kfqyapp.bean.EnterpriseDetailBean;
import com.garterix.kfqyapp.bean.InfoBean;
import com.garterix.kfqyapp.bean.JobDetailsBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.bean.NewsBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.OtherBean;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.bean.ReceivedResumeBean;
import com.garterix.kfqyapp.bean.RecruitmentBean;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;
import com.garterix.kfqyapp.bean.ZhiWeiGuanLiBean;

/**
 * 服务器返回数据解析。每个回复是一个 JSON 对象，实体类的每个 String 字段取同名的键（缺少的键为 ""）。
 * 列表行在 "list" 数组中。
 */
public class PullUtil {

	/** 把 obj 中与 cls 的 String 字段同名的键填入一个新实体 */
	private static <T> T fill(Class<T> cls, JSONObject obj) {
		// getDeclaredConstructor needs a no-argument constructor. Any reflection failure is
		// rethrown unchecked, so it reaches the caller instead of being treated as malformed JSON.
		// Only fields declared on cls itself are filled; inherited fields, non-String fields and
		// static fields keep their defaults.
		try {
			T bean = cls.getDeclaredConstructor().newInstance();
			for (Field f : cls.getDeclaredFields()) {
				if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				// Needed because the bean fields may be private.
				f.setAccessible(true);
				// isNull is true both for a missing key and for a JSON null, so both become "". A
				// number or boolean is stored as its text, e.g. {"count":3} gives "3".
				f.set(bean, obj.isNull(f.getName()) ? "" : obj.optString(f.getName(), ""));
			}
			return bean;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** obj 中 key 数组的每行转成实体，没有该数组时为空 list */
	private static <T> List<T> rows(Class<T> cls, JSONObject obj, String key) {
		List<T> list = new ArrayList<T>();
		// optJSONArray gives null when the key is absent or holds something other than an array,
		// and the list then stays empty.
		JSONArray array = obj.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object still yields a bean with every field "", so
				// list positions match array positions.
				JSONObject row = array.optJSONObject(i);
				list.add(fill(cls, row == null ? new JSONObject() : row));
			}
		}
		return list;
	}

	/** 单条记录；格式错误时返回 null */
	private static <T> T one(Class<T> cls, String json) {
		try {
			return fill(cls, new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 列表，放在 map 的 key 下；格式错误时 map 为空 */
	private static <T> Map<String, List<T>> list(Class<T> cls, String json, String key) {
		// The key is put only after a successful parse, so a missing key in the returned map is
		// how callers detect malformed text.
		Map<String, List<T>> map = new HashMap<String, List<T>>();
		try {
			map.put(key, rows(cls, new JSONObject(json), key));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 登录及职位操作：[0] 为顶层的 result 等，[1..] 为 "list" 中的职位。
	 * 没有 result 时为空 list，格式错误时为 null。
	 */
	public static List<LoginBean> getLogin(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			List<LoginBean> list = new ArrayList<LoginBean>();
			// Without a top-level result the reply counts as empty, even if it has a list. For
			// example {"result":"1","list":[{},{}]} gives three beans.
			if (obj.has("result")) {
				list.add(fill(LoginBean.class, obj));
				list.addAll(rows(LoginBean.class, obj, "list"));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 操作结果 */
	public static OperateBean getOperate(String json) {
		return one(OperateBean.class, json);
	}

	/** 只取 result，没有时为 "" */
	public static String getResult(String json) {
		OperateBean bean = one(OperateBean.class, json);
		// A malformed reply gives a null bean and so ""; a reply without result gives "" through
		// fill.
		return bean == null ? "" : bean.getResult();
	}

	/** 关于我们、注册须知 */
	public static AboutUsBean getAbout(String json) {
		return one(AboutUsBean.class, json);
	}

	/** 企业资料 */
	public static EnterpriseDetailBean getEnterpriseDetail(String json) {
		return one(EnterpriseDetailBean.class, json);
	}

	/** 地图坐标 */
	public static CompanyMapBean getMapDate(String json) {
		return one(CompanyMapBean.class, json);
	}

	/** 职位详情 */
	public static JobDetailsBean getJobDetails(String json) {
		return one(JobDetailsBean.class, json);
	}

	/** 招聘会列表 */
	public static List<RecruitmentBean> getJobFairList(String json) {
		// The "list" key is missing only when the parse failed; the null check turns that into an
		// empty list so callers never get null.
		List<RecruitmentBean> list = list(RecruitmentBean.class, json, "list").get("list");
		return list == null ? new ArrayList<RecruitmentBean>() : list;
	}

	/** 招聘会详情：场地 place，日期 date，招聘会 main，展位 booth；格式错误时为 null */
	public static Map<String, List<ZPXiangQingBean>> getZPH(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Map<String, List<ZPXiangQingBean>> map = new HashMap<String, List<ZPXiangQingBean>>();
			// Each array is read on its own and a missing one becomes an empty list, so after a
			// successful parse all four keys are always present.
			map.put("place", rows(ZPXiangQingBean.class, obj, "place"));
			map.put("date", rows(ZPXiangQingBean.class, obj, "date"));
			map.put("main", rows(ZPXiangQingBean.class, obj, "main"));
			map.put("booth", rows(ZPXiangQingBean.class, obj, "booth"));
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 展位的职位管理 */
	public static Map<String, List<ZhiWeiGuanLiBean>> getGuanLi(String json) {
		return list(ZhiWeiGuanLiBean.class, json, "list");
	}

	/** 收到的简历、发出的邀请 */
	public static Map<String, List<ReceivedResumeBean>> getReceived(String json) {
		return list(ReceivedResumeBean.class, json, "list");
	}

	/** 收藏的简历 */
	public static Map<String, List<CollectedResumeBean>> getCollect(String json) {
		return list(CollectedResumeBean.class, json, "list");
	}

	/** 简历搜索结果 */
	public static Map<String, List<PersonListBean>> getJobers(String json) {
		return list(PersonListBean.class, json, "list");
	}

	/**
	 * 简历预览："mGroupData" 为 List&lt;InfoBean&gt;，"mChildData" 为每组一个
	 * Map&lt;Integer, OtherBean&gt;（键为行号）。
	 */
	public static Map<String, Object> getResumePreview(String json) {
		// Both collections are created before the parse, so malformed text still returns both
		// keys, each holding an empty list.
		Map<String, Object> map = new HashMap<String, Object>();
		List<InfoBean> group = new ArrayList<InfoBean>();
		List<Map<Integer, OtherBean>> child = new ArrayList<Map<Integer, OtherBean>>();
		try {
			JSONObject obj = new JSONObject(json);
			// The group rows decide how many child maps exist: extra child arrays are ignored and
			// missing ones give an empty map. For example, two groups with mChildData [[{},{}]]
			// give child maps of size 2 and 0.
			group = rows(InfoBean.class, obj, "mGroupData");
			JSONArray array = obj.optJSONArray("mChildData");
			for (int i = 0; i < group.size(); i++) {
				Map<Integer, OtherBean> item = new HashMap<Integer, OtherBean>();
				// optJSONArray returns null for an index past the end, which covers a short
				// mChildData.
				JSONArray children = array == null ? null : array.optJSONArray(i);
				if (children != null) {
					for (int j = 0; j < children.length(); j++) {
						JSONObject row = children.optJSONObject(j);
						// Keys are the 0-based row positions within the group.
						item.put(j, fill(OtherBean.class, row == null ? new JSONObject() : row));
					}
				}
				child.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("mGroupData", group);
		map.put("mChildData", child);
		return map;
	}

	/** 资讯列表：回复的 "list" 放在 map 的 "qzzx" 下 */
	public static Map<String, List<NewsBean>> getNews(String json) {
		// The reply's "list" is moved under "qzzx". That key is always present, holding an empty
		// list when the parse fails.
		List<NewsBean> list = list(NewsBean.class, json, "list").get("list");
		Map<String, List<NewsBean>> map = new HashMap<String, List<NewsBean>>();
		map.put("qzzx", list == null ? new ArrayList<NewsBean>() : list);
		return map;
	}

	/** 推送“匹配推荐”的内容：人才列表 */
	public static List<PersonListBean> getRenCai(String json) {
		List<PersonListBean> list = list(PersonListBean.class, json, "list").get("list");
		return list == null ? new ArrayList<PersonListBean>() : list;
	}

	/** 推送“其他”的内容 */
	public static List<DateBean> getElse(String json) {
		List<DateBean> list = list(DateBean.class, json, "list").get("list");
		return list == null ? new ArrayList<DateBean>() : list;
	}
}
