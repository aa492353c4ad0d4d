/*
 * Lists client connection states, each with a string name and an integer code, and
 * `getTypeByValue` turns a received code back into a state.
 */
package com.brivalio.brivalio2c.chat;

public enum OnlineStatus {
	
	NONE( "none",  0),
	CONNECT( "connect",  1),//连接 在线
	CLOSE( "close",  2),//断开 离线
	CONNECT_BACKGROUND( "connect_background",  3),//后台在线
	CONNECT_FRONT( "connect_front",  4);//进入前台，在线
	
	private String name;
	private int value;

	OnlineStatus(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public static OnlineStatus getTypeByValue(int value) {
		OnlineStatus result = null;
		for (OnlineStatus tp : OnlineStatus.values()) {
			if (tp.getValue()==value) {
				result = tp;
				break;
			}
		}
		// Any code outside 0 to 4 yields NONE instead of null.
		return result == null ? NONE : result;
	}
}
