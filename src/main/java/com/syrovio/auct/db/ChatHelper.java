package com.syrovio.auct.db;

import com.syrovio.auct.activity.Chat;
import com.syrovio.auct.enums.ChatStatusEnum;

import java.util.List;

public class ChatHelper {

	private ChatHelper() {

	}

	public static synchronized ChatHelper getInstance() {
		if (instance == null) {
			instance = new ChatHelper();
		}
		return instance;
	}

	private static ChatHelper instance = null;

	// 添加聊天信息
	public long addChatInfo(Chat chat) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		long count = chtChatTableDBHelper.doInsterFilter(chat);
		chtChatTableDBHelper.close();
		return count;
	}

	// 查询指定会话聊天信息
	public List<Chat> getChatInfo(String senderID, ChatStatusEnum chatEnum) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openReadable();
		List<Chat> list = chtChatTableDBHelper.select(senderID, chatEnum);
		chtChatTableDBHelper.close();
		return list;
	}

	// 查询指定会话聊天信息
	public List<Chat> getChatInfo(String myId, String yourId, ChatStatusEnum chatEnum) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openReadable();
		List<Chat> list = chtChatTableDBHelper.select(myId, yourId, chatEnum);
		chtChatTableDBHelper.close();
		return list;
	}

	// 查询所有会话聊天信息
	public List<Chat> getChatInfo() {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openReadable();
		List<Chat> list = chtChatTableDBHelper.select();
		chtChatTableDBHelper.close();
		return list;
	}

	public long deleteChat(String senderID) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		long count = chtChatTableDBHelper.delete(senderID);
		chtChatTableDBHelper.close();
		return count;
	}

	public void updateChatRead(String senderID,String isRead ) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		chtChatTableDBHelper.updateRead(senderID,isRead);
		chtChatTableDBHelper.close();
	}

	public void updateChatCount(Chat chat,String myId ) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		chtChatTableDBHelper.setMsgCount(chat,myId);
		chtChatTableDBHelper.close();
	}

	public long getMsgCount( ) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		long count = chtChatTableDBHelper.getMsgCount();
		chtChatTableDBHelper.close();
		return count;
	}

	public void setReadStaus(Chat chat,String myId ) {
		ChatTableDBHelper chtChatTableDBHelper = new ChatTableDBHelper();
		chtChatTableDBHelper.openWritable();
		chat.setIsRead("1");
		chtChatTableDBHelper.setReadStaus(chat,myId);
		chtChatTableDBHelper.close();
	}

}
