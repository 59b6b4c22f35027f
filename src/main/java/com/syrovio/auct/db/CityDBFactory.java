package com.syrovio.auct.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class CityDBFactory {
	protected SQLiteDatabase database = null;
	protected Context context;
	public String DATABASE_PATH = "";
	private String databaseName;
	public static final int DATABASE_VERSION = 1;
	public static boolean isChange = false;

	public CityDBFactory(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
		DATABASE_PATH = context.getFilesDir() + "/cityDB";
		if (database == null) {
			InputStream inputStream = getDatabaseInputStream(databaseName);
			database = openDatabase(context, inputStream);
		}
	}

	private SQLiteDatabase openDatabase(Context context,
			String databaseFilename) {
		DATABASE_PATH = databaseFilename;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH,
				null);
		return db;
	}

	private InputStream getDatabaseInputStream(String databaseName) {
		return context.getResources().openRawResource(getDatabaseRaw());
	}
	public abstract int getDatabaseRaw();

	// 首次使用时把资源中的数据库复制到本地目录再打开
	public synchronized SQLiteDatabase openDatabase(Context context,
			InputStream databaseInput) {
		SQLiteDatabase db = null;
		int buffersize = 8192;
		try {
			String databaseFilename = DATABASE_PATH + "/" + databaseName;
			File dir = new File(DATABASE_PATH);
			File dbFile = new File(databaseFilename);

			if (isChange && dbFile.exists())  {
				dbFile.delete();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!dbFile.exists()) {
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[buffersize];
				int count = 0;
				while ((count = databaseInput.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				databaseInput.close();
				isChange = false;
			}
			db = SQLiteDatabase.openDatabase(databaseFilename, null,
					DATABASE_VERSION);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
}
