/*
 * Serializable channel message exposing its type, string or byte content, buffer and unique id.
 */
package com.brivalio.socket.client;

import java.io.Serializable;

public interface IChannelMessage extends Serializable {

	DataType getMessageType();

	String getStringContent();

	byte[] getBytesContent();

	XByteBuffer getMessage();

	String getUniqueId();
}
