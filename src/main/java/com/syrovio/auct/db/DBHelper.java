package com.syrovio.auct.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrovio.auct.AppStart;

public class DBHelper extends SQLiteOpenHelper {
	private static final String CREATE_MESSAGE_TABLE_SQL = "create table "
			+ DBHelper.MESSAGE_TABLE;

	private static final String SQL_CREATE_MESSAGE = "CREATE TABLE " + DBHelper.MESSAGE_TABLE + " ("
			
			+ DBHelper.ID_TABLE + " TEXT(50) primary key,"
			+ DBHelper.PRODUCT_ID + " TEXT(50),"
			+ DBHelper.TYPE + " TEXT(50),"
			+ DBHelper.CONTENT + " TEXT(1000),"
			+ DBHelper.PRODUCT_PHOTO + " TEXT(50),"
			+ DBHelper.ORDER_ID + " TEXT(5),"
			+ DBHelper.TIMESTAMP + " LONG(13),"
			+ DBHelper.IS_READ + " TEXT(5))";
	protected static final String MESSAGE_TABLE = "MESSAGE_TABLE";
	protected static final String ID_TABLE = "ID";
	protected static final String PRODUCT_ID = "PRODUCT_ID";
	protected static final String TYPE = "TYPE";
	protected static final String CONTENT = "CONTENT";
	protected static final String PRODUCT_PHOTO = "PRODUCT_PHOTO";
	protected static final String ORDER_ID = "ORDER_ID";
	protected static final String TIMESTAMP = "TIMESTAMP";
	protected static final String IS_READ = "IS_READ";
	
	public static final int VERSION = 1;
	private static final String DB_NAME = "db.db"; 
	protected SQLiteDatabase db;

	public DBHelper() {
		super(AppStart.getContext(), DB_NAME, null, VERSION); 
	}

	public void openWritable() {
		db = getWritableDatabase();
	}

	public void openReadable() {
		db = getReadableDatabase();
	}

	@Override
	public void close(){
		db.close();
		db = null;
	}
	// SQLiteOpenHelper 回调函数

	@Override
	public void onCreate(SQLiteDatabase db) {  
		db.execSQL(SQL_CREATE_MESSAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void deleteAllDbData() {
		db.delete(MESSAGE_TABLE, null, null);
	}
	
}
