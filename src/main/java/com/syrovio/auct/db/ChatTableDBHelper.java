package com.syrovio.auct.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrovio.auct.activity.Chat;
import com.syrovio.auct.entity.User;
import com.syrovio.auct.enums.ChatStatusEnum;
import com.syrovio.auct.util.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatTableDBHelper extends ShaiBaoDBHelper {
	
	
	public long insert(Chat chat) {
		User user=UserUtil.getUser();
		ContentValues cv = new ContentValues();
		if(!chat.getId().equals(""))
		{
			cv.put(CHAT_ID, Integer.valueOf(chat.getId()));
		}
		cv.put(CHAT_TYPE, chat.getType());
		cv.put(CHAT_CHAT_TYPE, chat.getChatType());
		cv.put(CHAT_CONTENT, chat.getContent());
		cv.put(CHAT_FILE, chat.getLocalhotFilePath());
		cv.put(CHAT_FILE_PATH, chat.getFilePath());
		cv.put(CHAT_FILE_TYPE, chat.getFileType());
		cv.put(CHAT_FORMAT, chat.getFormat());
		cv.put(CHAT_GROUP_ID, chat.getGroupId());
		cv.put(CHAT_HANDLER_TYPE, chat.getHandlerType());
		cv.put(CHAT_IS_GROUP, chat.getIsGroup());
		cv.put(CHAT_RECEIVER_ID, chat.getReceiver());
		cv.put(CHAT_SENDER_ID, chat.getSender());
		cv.put(CHAT_SENDER_NAME, chat.getSenderShowName());
		cv.put(CHAT_SENDER_PHOTO, chat.getSenderPhoto());
		cv.put(CHAT_TIME, chat.getTime());
		cv.put(CHAT_IS_READ, "0");
		cv.put(CHAT_MUSIC_LENGTH, chat.getMusicLength());
		cv.put(CHAT_IS_ME_SENDER_MSG, chat.getIsMeSenderMsg());
		if (String.valueOf(user.getId()).equals(chat.getSender())) {
			cv.put(CHAT_MY_ID, chat.getSender());
			cv.put(CHAT_YOUR_ID, chat.getReceiver());
		}
		else {
			cv.put(CHAT_MY_ID, chat.getReceiver());
			cv.put(CHAT_YOUR_ID, chat.getSender());
		}
		if (chat.getIsGroup().equals("1")) {
			cv.put(CHAT_YOUR_ID, chat.getGroupId());
		}
		cv.put(CHAT_GROUP_PHOTO, chat.getGroupPhoto());
		cv.put(CHAT_GROUP_NAME, chat.getGroupName());
		cv.put(CHAT_NOT_READ_COUNT, 0);

		return db.insert("CHAT", null, cv);
	}

	private Chat getChat(Cursor cursor){
		Chat chat = new Chat();
		try {
			chat.setCount(cursor.getString(cursor.getColumnIndex("count")));
		} catch (Exception e) {
		}
		chat.setId(cursor.getString(cursor.getColumnIndex(CHAT_ID)));
		chat.setType(cursor.getString(cursor.getColumnIndex(CHAT_TYPE)));
		chat.setChatType(cursor.getString(cursor.getColumnIndex(CHAT_CHAT_TYPE)));
		chat.setContent(cursor.getString(cursor.getColumnIndex(CHAT_CONTENT)));
		chat.setFile(new File(cursor.getString(cursor.getColumnIndex(CHAT_FILE))));
		chat.setFilePath(cursor.getString(cursor.getColumnIndex(CHAT_FILE_PATH)));
		chat.setFileType(cursor.getString(cursor.getColumnIndex(CHAT_FILE_TYPE)));
		chat.setFormat(cursor.getString(cursor.getColumnIndex(CHAT_FORMAT)));
		chat.setGroupId(cursor.getString(cursor.getColumnIndex(CHAT_GROUP_ID)));
		chat.setHandlerType(cursor.getString(cursor.getColumnIndex(CHAT_HANDLER_TYPE)));
		chat.setIsGroup(cursor.getString(cursor.getColumnIndex(CHAT_IS_GROUP)));
		chat.setReceiver(cursor.getString(cursor.getColumnIndex(CHAT_RECEIVER_ID)));
		chat.setSender(cursor.getString(cursor.getColumnIndex(CHAT_SENDER_ID)));
		chat.setSenderShowName(cursor.getString(cursor.getColumnIndex(CHAT_SENDER_NAME)));
		chat.setSenderPhoto(cursor.getString(cursor.getColumnIndex(CHAT_SENDER_PHOTO)));
		chat.setTime(cursor.getString(cursor.getColumnIndex(CHAT_TIME)));
		chat.setIsRead(cursor.getString(cursor.getColumnIndex(CHAT_IS_READ)));
		chat.setMusicLength(cursor.getString(cursor.getColumnIndex(CHAT_MUSIC_LENGTH)));
		chat.setIsMeSenderMsg(cursor.getInt(cursor.getColumnIndex(CHAT_IS_ME_SENDER_MSG)));
		chat.setGroupPhoto(cursor.getString(cursor.getColumnIndex(CHAT_GROUP_PHOTO)));
		chat.setGroupName(cursor.getString(cursor.getColumnIndex(CHAT_GROUP_NAME)));
		chat.setCount(cursor.getString(cursor.getColumnIndex(CHAT_NOT_READ_COUNT)));

		return chat;
	}
	private List<Chat> getChats(Cursor cursor) {
		List<Chat> list = null;
		if (cursor != null) {
			list = new ArrayList<Chat>();
			try {
				while (cursor.moveToNext()) {
					Chat chat = getChat(cursor);
					list.add(chat);

				}
			} catch (Exception e) {
				list = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}  
			}
		}
		return list;
	}

	public List<Chat> select() {
		List<Chat> list = null;

		String sqlString = String.format("select * from Chat where %s != 1 group by %s,%s,%s,%s;", 
				CHAT_IS_READ, 
				CHAT_TYPE, 
				CHAT_IS_GROUP, 
				CHAT_MY_ID,
				CHAT_YOUR_ID);
		Cursor cursor = db.rawQuery(sqlString, null);
		list = getChats(cursor);



		return list;
	}

	public List<Chat> select(String senderID,ChatStatusEnum chatStatus ) {
		List<Chat> list = null;
		String whereString = null;
		String[] whereStrings = null;

		if (chatStatus == ChatStatusEnum.QUN_ZU) {

			// CHAT_GROUP_ID==190 and CHAT_IS_GROUP== 1
			whereString = String.format(
					"%s==? and %s== ?", 
					CHAT_GROUP_ID, 
					CHAT_IS_GROUP); 
			whereStrings = new String[] { senderID, "1" };
		} else if (chatStatus == ChatStatusEnum.HAO_YOU) {
			whereString = String.format(
					"%s==? and %s== ?", 
					CHAT_SENDER_ID, 
					CHAT_IS_GROUP); 
			whereStrings = new String[] { senderID, "0" };
		}
		Cursor cursor = db.query("CHAT", CHAT_COLUMNS, whereString, whereStrings,
				null, null, null);
		list = getChats(cursor);

		return list;
	}

	public List<Chat> select(String myId,String yourId, ChatStatusEnum chatStatus ) {
		String sql = String.format("select * from chat where %s == ? and %s == ? and %s == ?",
				CHAT_MY_ID, CHAT_YOUR_ID, CHAT_IS_GROUP, CHAT_IS_READ);
		String[] strings = new String[]{myId, yourId, "0"};
		if (chatStatus == ChatStatusEnum.QUN_ZU) {
			strings[2] = "1";
		}
		
		return query(sql, strings);
	}
	
	public long delete(String senderID) {
		return db.delete("CHAT", String.format("%s = ?", CHAT_ID),
				new String[] { senderID });
	}

	public long updateRead(String senderID,String isRead) {
		long count  = 0;
		ContentValues cv = new ContentValues();
		cv.put(CHAT_IS_READ, isRead);

		db.update("CHAT", cv, "CHAT_ID = ?", new String[]{senderID});
		return count;
	}

	public long getMsgCount( ) {

		String sqlString = String.format("select sum(count) from (select max(%s) as count from chat group by %s, %s, %s, %s)",
				CHAT_NOT_READ_COUNT,
				CHAT_TYPE,
				CHAT_IS_GROUP,
				CHAT_MY_ID,
				CHAT_YOUR_ID
				);
		
		Cursor cursor = db.rawQuery(sqlString, null);
		int count = 0 ;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);	
		}
		if (cursor!=null) {
			cursor.close();
		}
		return count;
	}

	public void setMsgCount(Chat chat, String myId) {
		String sql = String.format("update chat set %s = 0", CHAT_NOT_READ_COUNT);
		String where = String.format("where %s=? and %s=? and %s=? and %s=?", CHAT_TYPE, CHAT_IS_GROUP, CHAT_MY_ID, CHAT_YOUR_ID);
		String[] strings = new String[]{chat.getType(), chat.getIsGroup(), myId, getYourId(chat, myId)};
		
		// "+" 表示未读数加一,否则清零
		if (chat.getCount().equals("+")) {
			String base = String.format("select max(%s) from chat", CHAT_NOT_READ_COUNT);
			int count = getMsgCount(base, where, strings);
			sql = String.format("update chat set %s = %d", CHAT_NOT_READ_COUNT, count + 1);
		} 
		sql = String.format("%s %s", sql, where);
		db.execSQL(sql, strings);
	}
	
	public void setReadStaus(Chat chat, String myId) {
		String sql = String.format("update chat set %s = %s", CHAT_IS_READ, chat.getIsRead());
		String where = String.format("where %s=0 and %s=? and %s=? and %s=?", CHAT_TYPE, CHAT_IS_GROUP, CHAT_MY_ID, CHAT_YOUR_ID);
		String[] strings = new String[]{chat.getIsGroup(), myId, getYourId(chat, myId)};
		sql = String.format("%s %s", sql, where);
		db.execSQL(sql, strings);
		chat.setCount("0");
		setMsgCount(chat, myId);
	}
	
	private int getMsgCount(String sql, String where, String[] strings) {
		String s = String.format("%s %s", sql, where);
		Cursor cursor = db.rawQuery(s, strings);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		return count;
	}
	
	private String getYourId(Chat chat, String myId) {
		String yourId = chat.getSender();
		if (chat.getIsMeSenderMsgBoolean(myId)) {
			yourId = chat.getReceiver();
		}
		if (chat.getIsGroup().equals("1")) {
			yourId = chat.getGroupId();
		}
		return yourId;
	}

	/*
	申请聊天和申请加群的消息沿用已有记录的ID,其余消息直接插入
	 */
	public long doInsterFilter(Chat chat) {
		long id = 0;
		chat.setCount("1");
		if (chat.getType().equals("100")) { // 申请聊天
			id = doUserApplyChatFilter(chat);
		} else if (chat.getType().equals("104")) { // 申请加群
			id = doGroupApplyChatFilter(chat); 
		} else {
			id = insert(chat);
		}
		return id;
	}

	/**
	 * 申请聊天过滤
	 */
	private long doUserApplyChatFilter(Chat chat) {
		String sqlString = String.format("select * from chat where %s == ? and %s == ? and %s == ?", 
				CHAT_TYPE, CHAT_SENDER_ID, CHAT_RECEIVER_ID);
		String[] strings = new String[] {"100", chat.getSender(), chat.getReceiver()};
		return insert(chat, query(sqlString, strings));
	}

	/**
	 * 申请群过滤
	 */
	private long doGroupApplyChatFilter(Chat chat) {
		String sqlString = String.format("select * from chat where %s == ? and %s == ?", 
				CHAT_TYPE, CHAT_GROUP_ID);
		String[] strings = new String[] {"104", chat.getGroupId()};
		return insert(chat, query(sqlString, strings));
	}

	private long insert(Chat chat, List<Chat> chats) {
		long id;
		Chat chat2 = getFirstChat(chats);
		if (chat2 != null) {
			chat.setId(chat2.getId());
		}
		id = insert(chat);
		return id;
	}

	private Chat getFirstChat(List<Chat> chats) {
		return chats != null && chats.size() > 0 ? chats.get(0) : null;
	}
	
	private List<Chat> query(String sqlString, String ... args) {
		Cursor cursor = db.rawQuery(sqlString, args);
		return getChats(cursor);
	}
}
