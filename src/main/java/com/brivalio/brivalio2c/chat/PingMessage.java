/*
 * Builds a heartbeat message tagged PING with a freshly created mid and the sender's id; it has no
 * content and serializes only the parent's common fields.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.SocketUtil;

import java.util.HashMap;

public class PingMessage extends MessageBase {

	private static final long serialVersionUID = 1L;

	public PingMessage(String fromUserId) {
		setMessageType(MessageType.PING);
		setMid(SocketUtil.createMid());
		setFromUserId(fromUserId);
	}

	@Override
	public String toJsonStr() {
		final HashMap<String, Object> jsonMap = super.getJsonMap();
		return JsonUtil.objectToString(jsonMap);
	}
}
