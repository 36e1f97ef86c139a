/*
 * Gives read and write access to an express database bundled as a raw resource, with a company
 * table (company_name, company_id) and a history table (company_name, express_id, time). Each
 * public method opens a fresh connection through openDatabase, which first copies the resource
 * into the data folder when the file is missing. No connection is kept in a field between calls.
 */
package com.yang.express2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.chen.hitwh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressDb {
	Context context;
	/**
	 * Example: if getDataDirectory() returns "/data", the database path becomes
	 * "/data/data/com.chen.hitwh/express.db".
	 */
	private final String dbDir = "/data"	// 手机目录
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.chen.hitwh";
	private final String dbName = "express.db";

	/*
	 * the constructor
	 */

	public ExpressDb(Context context) {
		this.context = context;
	}

	/*
	 ***************************************************************************** 
	 * 
	 * 
	 * 数据库操作
	 */
	/*
	 * 开启数据库连接方法
	 */

	private SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			String databaseFilename = dbDir + "/" + dbName;

			// 如果不存在则从资源中复制一个数据库
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.express);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				// Copies in 8 KB chunks until read returns 0 or -1 at the end of the stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			// Any exception from copying or opening is printed, and null is returned instead of a
			// database.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return database;
	}

	/*
	 * 返回公司id方法
	 */

	public String getCompanyId(String companyName) {
		SQLiteDatabase database = this.openDatabase();
		Cursor cursor = database.rawQuery(
				"select * from company where company_name=?",
				new String[] { companyName });
		// If several rows share the name, the company_id of the first matching row is returned.
		cursor.moveToFirst();
		String companyId = cursor.getString(cursor.getColumnIndex("company_id"));

		// 释放资源
		cursor.close();
		database.close();
		return companyId;
	}

	/*
	 * 返回公司名称列表
	 */

	public ArrayList getCompanyNames() {
		SQLiteDatabase database = this.openDatabase();
		Cursor cursor = database.rawQuery("select * from company", null);
		ArrayList companyNames = new ArrayList();
		// Names are added in cursor order; an empty table yields an empty list because isAfterLast
		// is true at once.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			int companyName_index = cursor.getColumnIndex("company_name");
			companyNames.add(cursor.getString(companyName_index));
		}

		// 释放资源
		cursor.close();
		database.close();
		return companyNames;
	}

	/*
	 * 删除历史记录方法
	 */

	public void deleteHistory(String expressId, String time) {
		SQLiteDatabase database = this.openDatabase();
		// Both id and time must match, so other records with the same express id stay.
		database.execSQL("delete from history where express_id=? and time=?",
				new String[] { expressId, time });

		// 释放资源
		database.close();
	}

	/*
	 * 添加记录方法
	 */

	public void addHistory(String companyName, String expressId, String time) {
		// 查询是否已存在
		SQLiteDatabase database = this.openDatabase();
		Cursor cursor = database.rawQuery(
				"select * from history where express_id=?",
				new String[] { expressId });
		// Only a new express_id is inserted; a repeat keeps the earlier row and its time. The
		// values are positional, so the history table's columns must be in the order company name,
		// express id, time.
		if (!cursor.moveToFirst()) {
			// 写入数据库
			database.execSQL("insert into history values (?,?,?)",
					new String[] { companyName, expressId, time });
			database.close();
		}
	}

	/*
	 * 返回记录
	 */

	public List getHistory() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = this.openDatabase();
		Cursor cursor = database.rawQuery("select * from history", null);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// One map per row, keyed by the column names, so callers must read these exact keys.
			Map<String, String> item = new HashMap<String, String>();
			int company_name_index = cursor.getColumnIndex("company_name");
			int express_id_index = cursor.getColumnIndex("express_id");
			int time_index = cursor.getColumnIndex("time");
			item.put("company_name", cursor.getString(company_name_index));
			item.put("express_id", cursor.getString(express_id_index));
			item.put("time", cursor.getString(time_index));
			list.add(item);
		}

		// 释放资源
		cursor.close();
		database.close();
		return list;
	}
}
