/*
 * Holds one message thread: contact name, phone, latest date, a truncated preview, a read flag, an
 * id and a lazily created list of messages. addMessage stamps each message with the thread's
 * current name and moves the thread date to that message's date, so the name should be set before
 * messages are added. Getters fill in empty values instead of returning null for the preview and
 * the message list, and getName returns a placeholder string.
 */
package com.meldaren.messagenoteedge.model;

import java.util.ArrayList;

public class Conversation {
	private String name;
	private String phone;
	private String date;
	private String shortDes;
	private boolean isRead;
	private int _id;
	private ArrayList<Message> mListMessages;

	public Conversation() {

	}

	public Conversation(ArrayList<Message> mListMessages, int _id, String name,
			String phone, String date, boolean isRead) {
		super();
		this.mListMessages = mListMessages;
		this._id = _id;
		this.name = name;
		this.phone = phone;
		this.date = date;
		this.isRead = isRead;
	}

	/**
	 * The list is created on first use; the date always follows the most recently added message,
	 * not the latest one.
	 */
	public void addMessage(Message message) {
		if (mListMessages == null) {
			mListMessages = new ArrayList<Message>();
		}
		message.setName(name);
		mListMessages.add(message);
		date = message.getDate();
	}

	/**
	 * A new list is assigned rather than the old one cleared, so a list obtained earlier from
	 * getmListMessages keeps its contents.
	 */
	public void clearMessage() {
		mListMessages = new ArrayList<Message>();
	}

	public String getDate() {
		return date;
	}

	public String getDecreption() {
		if (shortDes == null) {
			shortDes = "";
		}
		return shortDes;
	}

	/**
	 * Returns the literal text "null" when no name is set.
	 */
	public String getName() {
		if (name == null) {
			return "null";
		}
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int get_id() {
		return _id;
	}

	/**
	 * Never returns null; an empty list is created and kept if none exists.
	 */
	public ArrayList<Message> getmListMessages() {
		if (mListMessages == null) {
			mListMessages = new ArrayList<Message>();
		}
		return mListMessages;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * Keeps at most 35 characters and appends "..." when cut: a 40-character text becomes 35
	 * characters plus "..." (38 in all), while a 10-character text is stored unchanged. A null
	 * argument throws NullPointerException at the length check.
	 */
	public void setShortDest(String shortDes) {
		int max = 35;
		String add = "";
		if (shortDes.length() <= max) {
			max = shortDes.length();


		} else {
            add+="...";
		}
		this.shortDes = shortDes.substring(0, max)+add;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setmListMessages(ArrayList<Message> mListMessages) {
		this.mListMessages = mListMessages;
	}

}
