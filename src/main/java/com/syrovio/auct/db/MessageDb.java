/*
 * Stores socket messages as rows of MESSAGE_TABLE through the db handle inherited from DBHelper.
 * Each public method opens the writable database, runs its statement and closes it again, so the
 * handle is live only inside one call. Reads go through query, which turns a raw cursor into
 * SocketMessage objects. updateOrInstall looks up an existing row, deletes it by ID and then
 * inserts the new message.
 */
package com.syrovio.auct.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrovio.auct.entity.SocketMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDb extends DBHelper {
	/**
	 * The row ID is the current time in milliseconds as text, and IS_READ always starts at 0;
	 * returns the new row id, or -1 if the insert fails.
	 */
	public long install(SocketMessage message) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("ID", System.currentTimeMillis() + "");
		values.put("TYPE", message.getType());
		values.put("CONTENT", message.getContent());
		values.put("PRODUCT_ID", message.getWorksId());
		values.put("IS_READ", 0);
		values.put("ORDER_ID", message.getOrderId());
		values.put("PRODUCT_PHOTO", message.getPhoto());
		values.put("TIMESTAMP", message.getTimestamp());

		long num = db.insert("MESSAGE_TABLE", null, values);
		close();
		return num;
	}

	/**
	 * Replaces the stored message for the same product, or for the same type when there is no
	 * product id, so the new row gets a fresh time-based ID and an unread flag.
	 */
	public long updateOrInstall(SocketMessage message) {
		System.out.println("走后台初始话了");
		openWritable();

		SocketMessage oldMessage = getMessage(message);

		if (oldMessage != null) {
			String sql = String.format("delete from %s where %s = %s",
					"MESSAGE_TABLE", "ID", oldMessage.getId());

			// getMessage closes the database, so reopen it if needed
			if (db == null) {
				db = getWritableDatabase();
			}
			db.execSQL(sql);
		}
		return install(message);
	}

	/**
	 * Returns null for a null cursor or when reading any row throws; the cursor is closed in every
	 * case.
	 */
	public List<SocketMessage> getMessages(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		List<SocketMessage> list = new ArrayList<SocketMessage>();
		try {
			while (cursor.moveToNext()) {
				SocketMessage result = getMessage(cursor);
				list.add(result);
			}
		} catch (Exception e) {
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	private SocketMessage getMessage(Cursor cursor) {
		SocketMessage message = new SocketMessage();
		message.setId(cursor.getString(cursor.getColumnIndex("ID")));
		message.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
		message.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
		message.setWorksId(cursor.getInt(cursor.getColumnIndex("PRODUCT_ID")));
		message.setIsRead(cursor.getInt(cursor.getColumnIndex("IS_READ")));
		message.setOrderId(cursor.getInt(cursor.getColumnIndex("ORDER_ID")));
		message.setPhoto(cursor.getString(cursor
				.getColumnIndex("PRODUCT_PHOTO")));
		message.setTimestamp(cursor.getLong(cursor.getColumnIndex("TIMESTAMP")));
		return message;
	}

	/**
	 * Returns the first matching row or null. With getWorksId() of 0 or less, the match is by TYPE
	 * through a bound argument, so a works id of 0 never matches PRODUCT_ID = 0.
	 */
	private SocketMessage getMessage(SocketMessage message) {
		SocketMessage result = null;
		openWritable();

		// 获取要更新的工作的消息
		String sql = String.format("select * from %s where %s = %s",
				"MESSAGE_TABLE", "PRODUCT_ID", message.getWorksId());
		String[] args = null;

		// 没有作品ID时按消息类型查询
		if (message.getWorksId() <= 0) {
			sql = String.format("select * from %s where %s = ?",
					"MESSAGE_TABLE", "TYPE");
			args = new String[] { String.valueOf(message.getType()) };
		}

		// Runs before close because the cursor reads rows from the open database.
		List<SocketMessage> list = query(sql, args);
		close();

		// 获取的消息不为空，并且第一条不为空消息就是我们要获取的数据
		if (list != null && list.size() > 0) {
			result = list.get(0);
		}
		return result;
	}

	/**
	 * The empty list is replaced by the query result, which is null if reading failed.
	 */
	public List<SocketMessage> getAll() {
		List<SocketMessage> list = new ArrayList<SocketMessage>();
		openWritable();
		String sql = String.format("select * from %s", "MESSAGE_TABLE");
		list = query(sql);
		close();

		return list;
	}

	private List<SocketMessage> query(String sql, String... selectionArgs) {
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		List<SocketMessage> list = getMessages(cursor);
		return list;
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public void deleteAllData() {
		openWritable();
		String sql = String.format("delete from %s", "MESSAGE_TABLE");
		db.execSQL(sql);
		close();
	}
}
