/*
 * Opens the phone SQLite database at a fixed file path. On the first open it copies the bundled
 * raw resource to that path, so later opens reuse the copy.
 */
package com.example.tel1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.chen.hitwh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhoneDbHelper {
	private final String dbDirectory = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.chen.hitwh";
	private final String dbFileName = "phone.db";
	Context context;
	public PhoneDbHelper(Context context) {	//构造函数
		this.context = context;
	}
	public SQLiteDatabase openDatabase(){//打开通讯信息数据库
		try {
			String dbFilePath = dbDirectory + "/" + dbFileName;
			//如果数据库文件不存在，建立.db文件，并读取raw文件夹中的数据写入
			if (!(new File(dbFilePath).exists())){
					InputStream is = context.getResources().openRawResource(R.raw.phone);
					FileOutputStream fos = new FileOutputStream(dbFilePath);
					byte[] buf = new byte[8192];
					int len;
					// Copies in 8192-byte chunks. read returns -1 at end of stream, so any count
					// that is not positive ends the loop.
					while (true) {
						len = is.read(buf);
						if (len > 0) {
							fos.write(buf, 0, len);
						} else {
							break;
						}
					}
					fos.close();
					is.close();
			}
			//使用工厂模式创启已有数据库
			return SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
		} catch (Exception e) {
			// Any failure, including a failed copy, is printed and becomes a null return, so
			// callers get null instead of an exception.
			System.out.println(e.getMessage());
			return null;
		}
	}
}
