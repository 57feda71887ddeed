// Stand-in for Umeng push's UMessage: one pushed message as PushAgent hands it to the app's handlers.
package com.umeng.message.entity;

public class UMessage {
	public static final String DISPLAY_TYPE_CUSTOM = "custom";
	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

	public String msg_id;
	/** "custom" (payload in custom) or "notification" (title, text, ticker shown in the status bar). */
	public String display_type;
	public String custom;
	public String title;
	public String text;
	public String ticker;
}
