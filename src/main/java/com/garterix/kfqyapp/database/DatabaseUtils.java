/*
 * Reads and writes the tables of DatabaseHelper, opening and closing one SQLiteDatabase per call.
 * Only getType uses the table, selection and ids given to the constructor; the other methods name
 * their own table. Reads are ordered by rowid, which is insertion order. The pushed-data tables
 * are read in rowid desc order so the newest row comes first.
 */
package com.garterix.kfqyapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garterix.kfqyapp.bean.DateBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库的读写. table 为要操作的表; selection 不为空时是查询的列名, ids 是它的值.
 */
public class DatabaseUtils<T> {

	private DatabaseHelper helper;
	private String table;
	private String selection;
	private String ids;

	public DatabaseUtils(Context context, String table, String selection, String ids) {
		this.helper = new DatabaseHelper(context);
		this.table = table;
		this.selection = selection;
		this.ids = ids;
	}

	/**
	 * 字典表的全部行(NAME, CODE)
	 */
	public List<DateBean> getType() {
		// Filters only when both selection and ids are set. selection is put into the SQL text as
		// a column name, and ids is bound as the value. With either one null, every row comes back
		// in insertion order, which for a dictionary table is file order.
		if (selection != null && ids != null) {
			return nameCodeRows(table, selection + "=?", new String[] { ids }, "rowid");
		}
		return nameCodeRows(table, null, null, "rowid");
	}

	/**
	 * Shared by getType and getSweepRecord. Cursor columns 0 and 1 are NAME and CODE in that
	 * order, and an empty table gives an empty list.
	 */
	private List<DateBean> nameCodeRows(String table, String where, String[] args, String order) {
		List<DateBean> list = new ArrayList<DateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { "NAME", "CODE" }, where,
				args, null, null, order);
		while (cursor.moveToNext()) {
			DateBean bean = new DateBean();
			bean.setNAME(cursor.getString(0));
			bean.setCODE(cursor.getString(1));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 本地保存的职位(tab_cmjob)
	 */
	public List<LoginBean> getCMJob() {
		List<LoginBean> list = new ArrayList<LoginBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("tab_cmjob", new String[] { "acb210",
				"aab001", "cca113", "acb21r", "ecc034", "acb208", "cczy09" },
				null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			LoginBean bean = new LoginBean();
			bean.setACB210(cursor.getString(0));
			bean.setAAB001(cursor.getString(1));
			bean.setCCA113(cursor.getString(2));
			bean.setACB21R(cursor.getString(3));
			bean.setECC034(cursor.getString(4));
			bean.setACB208(cursor.getString(5));
			// Column cczy09 goes into CCPR05. Columns map to setters by position, so the
			// projection and the getString indexes must change together.
			bean.setCCPR05(cursor.getString(6));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 一页展位, limit 为 "偏移,条数"
	 */
	public List<ZPXiangQingBean> getBooth(String limit) {
		return booth(null, null, limit);
	}

	/**
	 * 一页 column 等于 value 的展位, limit 为 "偏移,条数"
	 */
	public List<ZPXiangQingBean> getNoBooth(String column, String value, String limit) {
		// column is put into the SQL text and must be a tab_booth column name; value is bound.
		return booth(column + "=?", new String[] { value }, limit);
	}

	/**
	 * limit is passed as the SQLite LIMIT clause, and null returns every row. For example, "10,10"
	 * skips the first ten rows by rowid and returns up to the next ten, the second page of ten.
	 */
	private List<ZPXiangQingBean> booth(String where, String[] args, String limit) {
		List<ZPXiangQingBean> list = new ArrayList<ZPXiangQingBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("tab_booth", new String[] { "ace201",
				"cczy01", "eczy05", "aab004", "cczy13", "aae036" }, where,
				args, null, null, "rowid", limit);
		while (cursor.moveToNext()) {
			ZPXiangQingBean bean = new ZPXiangQingBean();
			bean.setACE201(cursor.getString(0));
			bean.setCCZY01(cursor.getString(1));
			bean.setECZY05(cursor.getString(2));
			bean.setAAB004(cursor.getString(3));
			bean.setCCZY13(cursor.getString(4));
			bean.setAAE036(cursor.getString(5));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 保存推送的匹配人才
	 */
	public void insertRenCai(List<PersonListBean> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each bean is a separate insert with no transaction and no duplicate check, so repeated
		// pushes add repeated rows. The list must not be null, and an empty list writes nothing.
		for (PersonListBean bean : list) {
			ContentValues values = new ContentValues();
			values.put("aac001", bean.getAAC001());
			values.put("num", bean.getNUM());
			values.put("aac003", bean.getAAC003());
			values.put("aac004", bean.getAAC004());
			values.put("aac011", bean.getAAC011());
			values.put("cca113", bean.getCCA113());
			values.put("aae036", bean.getAAE036());
			db.insert("tab_talents", null, values);
		}
		db.close();
	}

	/**
	 * 推送的匹配人才, 最新的在前
	 */
	public List<PersonListBean> getRenCai() {
		List<PersonListBean> list = new ArrayList<PersonListBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// rowid desc reverses insertion order even within one batch: inserting [A, B] and then [C]
		// reads back C, B, A.
		Cursor cursor = db.query("tab_talents", new String[] { "aac001",
				"num", "aac003", "aac004", "aac011", "cca113", "aae036" },
				null, null, null, null, "rowid desc");
		while (cursor.moveToNext()) {
			PersonListBean bean = new PersonListBean();
			bean.setAAC001(cursor.getString(0));
			bean.setNUM(cursor.getString(1));
			bean.setAAC003(cursor.getString(2));
			bean.setAAC004(cursor.getString(3));
			bean.setAAC011(cursor.getString(4));
			bean.setCCA113(cursor.getString(5));
			bean.setAAE036(cursor.getString(6));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 保存推送的其他消息
	 */
	public void insertElse(List<DateBean> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (DateBean bean : list) {
			ContentValues values = new ContentValues();
			values.put("NAME", bean.getNAME());
			values.put("CODE", bean.getCODE());
			db.insert("tab_else", null, values);
		}
		db.close();
	}

	/**
	 * 推送的其他消息, 最新的在前
	 */
	public List<DateBean> getSweepRecord() {
		// Gives the same newest-first order as getRenCai, over the NAME, CODE rows written by
		// insertElse.
		return nameCodeRows("tab_else", null, null, "rowid desc");
	}
}
