/*
 * Creates and upgrades the local SQLite file kfqy.db. onCreate runs once, on the first
 * getReadableDatabase or getWritableDatabase call. It builds four fixed tables plus one NAME, CODE
 * table per DICTIONARY entry, then fills the dictionary tables from the raw dictionary resource.
 * onUpgrade drops every table and rebuilds, so any version bump wipes saved jobs, booths, talents
 * and messages.
 */
package com.garterix.kfqyapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garterix.kfqyapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * 本地数据库: 职位表, 展位表, 推送的人才/其他消息, 以及选择列表的字典表(由 res/raw/dictionary.txt 填充)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kfqy.db";
	/**
	 * Raise this to change the schema; onUpgrade then discards all stored rows.
	 */
	private static final int VERSION = 1;
	/** 字典表: 每行 NAME, CODE */
	public static final List<String> DICTIONARY = Arrays.asList("tab_salary",
			"tab_education", "tab_workyears", "tab_craft", "tab_ucttype",
			"tab_scope", "tab_character");

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tab_cmjob (acb210 text, aab001 text, cca113 text, acb21r text, ecc034 text, acb208 text, cczy09 text)");
		db.execSQL("create table tab_booth (ace201 text, cczy01 text, eczy05 text, aab004 text, cczy13 text, aae036 text)");
		db.execSQL("create table tab_talents (aac001 text, num text, aac003 text, aac004 text, aac011 text, cca113 text, aae036 text)");
		db.execSQL("create table tab_else (NAME text, CODE text)");
		for (String table : DICTIONARY) {
			// Table names come only from DICTIONARY, the same list insertDictionary checks, so
			// every line it accepts has a table to go into.
			db.execSQL("create table " + table + " (NAME text, CODE text)");
		}
		insertDictionary(db);
	}

	/**
	 * 读取字典文件, 每行: 表名<TAB>NAME<TAB>CODE
	 */
	private void insertDictionary(SQLiteDatabase db) {
		InputStream in = context.getResources().openRawResource(R.raw.dictionary);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				// split drops trailing empty fields, so "tab_scope\tA\t" has two fields and is
				// skipped. "tab_scope\tA\t1\tx" inserts (A, 1) and ignores x, and lines naming an
				// unknown table are skipped too.
				if (fields.length < 3 || !DICTIONARY.contains(fields[0])) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("NAME", fields[1]);
				values.put("CODE", fields[2]);
				db.insert(fields[0], null, values);
			}
		} catch (IOException e) {
			// Rows read before the error stay inserted, and onCreate still completes.
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tab_cmjob");
		db.execSQL("drop table if exists tab_booth");
		db.execSQL("drop table if exists tab_talents");
		db.execSQL("drop table if exists tab_else");
		for (String table : DICTIONARY) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}
}
