/*
 * Holds one SMS-style message record: address, body, date string, thread and row ids, contact
 * name, read flag and a type code. It is a plain data holder, and its only logic is the body
 * length limit in setBody.
 */
package com.meldaren.messagenoteedge.model;

public class Message {

	private String phoneNumber;

	private String body;

	private String date;

	private int thread_id;

	private int type;

	private int _id;

	private String name;

	private boolean isRead;

	/**
	 * Type codes meant for setType. Nothing here checks that a stored type is one of them.
	 */
	public static final int TYPE_RECIVE = 1;
	public static final int TYPE_SENT = 2;
	public static final int TYPE_DRAFT = 3;

	public Message() {
	}

	public Message(String phoneNumber, String body, int _id, String date, int thread_id) {
		super();
		this.phoneNumber = phoneNumber;
		this.body = body;
		this._id = _id;
		this.date = date;
		this.thread_id = thread_id;
	}

	public String getAddress() {
		return phoneNumber;
	}

	public String getBody() {
		return body;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public int getThread_id() {
		return thread_id;
	}

	public int getType() {
		return type;
	}

	public int get_id() {
		return _id;
	}

	public void setAddress(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setBody(String body) {
		// Keeps at most 900 characters, so a 1000-character body is stored as its first 900. A
		// null body throws from length(). The five-argument constructor assigns body directly and
		// skips this limit.
		if (body.length() > 900) {
			this.body = body.substring(0, 900);
		} else {
			this.body = body;
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setThread_id(int thread_id) {
		this.thread_id = thread_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
