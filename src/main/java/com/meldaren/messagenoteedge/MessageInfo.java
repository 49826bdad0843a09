/*
 * Holds one quick message: its text, an extra string, and a selection flag that starts false. Also
 * holds a shared list of ten ready-made reply texts. Being Serializable, instances can be passed
 * whole through Java serialization.
 */
package com.meldaren.messagenoteedge;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	
	public static String[] TEMPLATE_QUICK_MESSAGES = new String[] { "Sorry, I missed your call.","I'm running late, but I'll be there soon.","How's it going?","What's up?","Where are you?","Please call me when you get this message.","When can we meet?","I'll talk to you soon.","Where's the meeting?","What's number?" };
	private String content;
	private String extraData;
	private boolean isSelected = false;

	public String getContent() {
		return content;
	}

	public String getExtraData() {
		return extraData;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
