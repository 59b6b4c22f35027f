/*
 * Holds one chat message as string fields, filled either from a JSON object or through setters,
 * and implements Serializable. Besides the remote filePath it can carry a local File, exposed
 * through getLocalhotFilePath. getIsMeSenderMsgBoolean compares the sender with a given user id to
 * tell the current user's messages from others'.
 */
package com.syrovio.auct.activity;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

public class Chat implements Serializable {

	private String id;
	private String type;
	private String chatType;
	private String content;
	private String filePath;
	private String fileType;
	private String format;
	private String groupId;
	private String handlerType;
	private String isGroup;
	private String receiver;
	private String sender;
	private String senderShowName;
	private String senderPhoto;
	private String time;
	private String isRead;
	private String musicLength;
	private String groupPhoto;
	private String groupName;
	private String count;
	/**
	 * Integer flag set only through its setter; it is independent of getIsMeSenderMsgBoolean,
	 * which works from sender instead.
	 */
	private int isMeSenderMsg;
	/**
	 * Local file kept apart from filePath; it stays null unless setFile is called.
	 */
	private File file;

	/**
	 * Leaves every field null or 0 so setters can fill them.
	 */
	public Chat() {
	}

	/**
	 * Each field is read with optString, which falls back to a default instead of throwing, so a
	 * message missing keys still constructs. isRead, count, isMeSenderMsg and file are not read
	 * here and keep their defaults.
	 */
	public Chat(JSONObject json) {
		id = json.optString("id");
		type = json.optString("type");
		chatType = json.optString("chatType");
		content = json.optString("content");
		filePath = json.optString("filePath");
		fileType = json.optString("fileType");
		format = json.optString("format");
		groupId = json.optString("groupId");
		handlerType = json.optString("handlerType");
		isGroup = json.optString("isGroup");
		receiver = json.optString("receiver");
		sender = json.optString("sender");
		senderShowName = json.optString("senderShowName");
		senderPhoto = json.optString("senderPhoto");
		time = json.optString("time");
		musicLength = json.optString("musicLength");
		groupPhoto = json.optString("groupPhoto");
		groupName = json.optString("groupName");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getHandlerType() {
		return handlerType;
	}

	public void setHandlerType(String handlerType) {
		this.handlerType = handlerType;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderShowName() {
		return senderShowName;
	}

	public void setSenderShowName(String senderShowName) {
		this.senderShowName = senderShowName;
	}

	public String getSenderPhoto() {
		return senderPhoto;
	}

	public void setSenderPhoto(String senderPhoto) {
		this.senderPhoto = senderPhoto;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getMusicLength() {
		return musicLength;
	}

	public void setMusicLength(String musicLength) {
		this.musicLength = musicLength;
	}

	public String getGroupPhoto() {
		return groupPhoto;
	}

	public void setGroupPhoto(String groupPhoto) {
		this.groupPhoto = groupPhoto;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getIsMeSenderMsg() {
		return isMeSenderMsg;
	}

	public void setIsMeSenderMsg(int isMeSenderMsg) {
		this.isMeSenderMsg = isMeSenderMsg;
	}

	/**
	 * Falls back to an empty string instead of null when no File has been set, so callers always
	 * get a String.
	 */
	public String getLocalhotFilePath() {
		return file == null ? "" : file.getPath();
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Compares myId with sender rather than reading isMeSenderMsg. A null myId gives false, and so
	 * does a null sender, because equals with null is false. For example, myId "42" with sender
	 * "42" gives true.
	 */
	public boolean getIsMeSenderMsgBoolean(String myId) {
		return myId != null && myId.equals(sender);
	}
}
