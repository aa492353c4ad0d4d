/*
 * Lists the chat message kinds, each with a wire name, a Chinese display label and an integer
 * code, and `getTypeByValue` maps a received code back to a constant.
 */
package com.brivalio.brivalio2c.chat;

public enum MessageType {

	NONE("none", "空消息", 0),//空消息
	
	TEXT("text", "文本消息", 1),//文本消息
	AUDIO("audio", "语音消息", 2),//语音消息
	PICTURE("picture", "图片消息", 3),//图片消息
	MAP("map", "位置消息", 4),//位置消息
	MEDICINAL( "medicinal","药品消息" , 5),//药品消息	
	
	RESPONSE( "response","响应消息" , 7),//响应消息
	/**
	 * Its display label is empty, unlike the other kinds.
	 */
	CLIENTSTATUS("clientStatus", "", 8),
	CONNECT( "connect","连接消息" , 9),//连接消息
	REVOKE( "revoke","撤回消息" , 10),//撤回消息
	PING( "ping","ping消息" , 11),//ping消息
	PUSHOUT( "pushout","挤退消息" , 12),//挤退消息
	ORDER("order", "订单消息", 13),//订单消息
	GROUPINFORM("groupInform", "群通知消息", 14),//群通知消息
	
	VIDEO("video", "视频消息", 15);//视频消息
	
	private String name;
	private int value;
	private String showName;
	
	MessageType(String name, String showName, int value) {
		this.name = name;
		this.value = value;
		this.showName = showName;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public String getShowName() {
		return showName;
	}

	public static MessageType getTypeByValue(int value) {
		MessageType messageType = null;
		for (MessageType tp : MessageType.values()) {
			if (tp.getValue()==value) {
				messageType = tp;
				break;
			}
		}
		// A code that matches no constant falls back to NONE rather than null, e.g. 6 matches
		// nothing and yields NONE, so callers never get null here.
		return messageType == null ? NONE : messageType;
	}
}
