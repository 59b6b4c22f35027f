/*
 * Opens the local database.db at version 1 and creates a channel table with an auto-increment _id
 * plus id, name, orderId and selected columns.
 */
package com.syrovio.auct.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库 (频道表 channel, 对应 bean.ChannelItem)
 */
public class SQLHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "database.db";
	private static final int VERSION = 1;
	private static final String TABLE_CHANNEL = "channel";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On an upgrade the table is dropped and recreated, so any stored channel rows are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		onCreate(db);
	}
}
