/*
 * Reads a bundled SQLite database of provinces and cities, and stores the user's chosen city in
 * it. openDatabase copies the raw resource into the app's data directory the first time, then
 * opens that file. Each public method opens its own connection, runs its queries and closes the
 * connection before returning. province_code links to city_info.belong, and the select_city row
 * with id 1 holds the chosen city code.
 */
package com.yang.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.chen.hitwh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDatabase {
	private final String dbDirectory;
	private final String dbFileName;
	Context context;
	
	public CityDatabase(Context context){
		// Environment.getDataDirectory() is normally /data, so the path becomes
		// /data/data/com.chen.hitwh.
		this.dbDirectory = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.chen.hitwh";
		this.dbFileName = "cityinfo.db";
		this.context = context;
	}

	/**
	 * Returns an open handle, or null if copying or opening throws; in that case only the
	 * exception message is printed.
	 */
	private SQLiteDatabase openDatabase(){
		File dbPath = null;
		SQLiteDatabase cityDb = null;
		try {
			String cityDbPath = this.dbDirectory + "/" + this.dbFileName;
			dbPath = new File(cityDbPath);
			// copy the bundled database on first use
			if (!dbPath.exists()) {
				InputStream is = this.context.getResources().openRawResource(R.raw.cityinfo);
				FileOutputStream fos = new FileOutputStream(cityDbPath);
				int buffLen = 8 * 1024;
				byte[] buffArray = new byte[buffLen];
				int readLen = 0;
				// Copies in 8 KB chunks until read reports no more bytes, writing only readLen
				// bytes of a partial final chunk.
				while ((readLen = is.read(buffArray)) > 0) {
					fos.write(buffArray, 0, readLen);
				}
				fos.close();
				is.close();
			}

			cityDb = SQLiteDatabase.openOrCreateDatabase(cityDbPath, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return cityDb;
	}

	public ArrayList getProvinces(){		
		SQLiteDatabase cityDb = openDatabase();
		Cursor cursor = cityDb.rawQuery("select * from province_info", null);
		ArrayList<String> provinces = new ArrayList<String>();
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			provinces.add(cursor.getString(cursor.getColumnIndex("province_name")));
		}
		cursor.close();
		cityDb.close();
		return provinces;
	}
	
	
	/**
	 * Does two lookups. The first province row matching the name gives its province_code, then
	 * every city_info row whose belong equals that code adds a city name.
	 */
	public ArrayList getCities(String provinceName){
		SQLiteDatabase cityDb = openDatabase();
		Cursor cursor = cityDb.rawQuery("select * from province_info where province_name=?",new String[]{provinceName});
		cursor.moveToFirst();
		int bid = cursor.getInt(cursor.getColumnIndex("province_code"));
		cursor.close();
		
		ArrayList<String> cities = new ArrayList<String>();
		cursor = cityDb.rawQuery("select * from city_info where belong=?", new String[]{String.valueOf(bid)});
		for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){			
			cities.add(cursor.getString(cursor.getColumnIndex("city_name")));
		}
		cursor.close();
		cityDb.close();
		
		return cities;
	}
	
	public int getSelectedCityCode(){
		SQLiteDatabase cityDb = openDatabase();
		Cursor cursor = cityDb.rawQuery("select * from select_city where id=?", new String[]{"1"});
		cursor.moveToFirst();
		int code = cursor.getInt(cursor.getColumnIndex("city_code"));
		cursor.close();
		cityDb.close();
		
		return code;
	}
	
	/**
	 * Reads city_code from the first city_info row with this name and writes it into the
	 * select_city row with id 1, which getSelectedCityCode reads back.
	 */
	public void setSelectedCity(String cityName){		
		SQLiteDatabase cityDb = openDatabase();
		Cursor cursor = cityDb.rawQuery("select * from city_info where city_name=?", new String[] { cityName });
		cursor.moveToFirst();
		String code = cursor.getString(cursor.getColumnIndex("city_code"));
		cursor.close();
		cityDb.execSQL("update select_city set city_code =? where id=1", new Object[] { code });
		cityDb.close();
	}
}
