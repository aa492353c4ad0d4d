/*
 * Decodes one received package into a type tag and a payload, and builds outgoing packages in the
 * same layout: a four-byte type value followed by the payload bytes. getDataFromPackage keeps the
 * XByteBuffer and passes its bytes to analyzePackageData, which sets the data type and then either
 * the text field or the binary field. Text is decoded with the same UTF-8 charset that
 * createPackageMessage(String) uses to encode it, so text payloads round-trip.
 */
package com.brivalio.socket.client;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ChannelMessage implements IChannelMessage
{

	private static final long	serialVersionUID		= 1L;

	/**
	 * binaryContent is set only for BINARY packages and strContent only for TEXT packages; for any
	 * other type both stay null.
	 */
	private byte[]				binaryContent;
	private String				strContent;
	private String				uuid;
	private DataType			dataType;
	private String				defaultCharsetName		= "utf-8";
	private XByteBuffer			messageBuffer;

	public ChannelMessage(XByteBuffer messageBuffer)
	{
		this.messageBuffer = messageBuffer;
	}

	@Override
	public XByteBuffer getMessage()
	{
		return messageBuffer;
	}

	@Override
	public String getStringContent()
	{
		return strContent;
	}

	@Override
	public byte[] getBytesContent()
	{
		return binaryContent;
	}

	@Override
	public String getUniqueId()
	{
		return uuid;
	}

	@Override
	public DataType getMessageType()
	{
		return dataType;
	}

	public static ChannelMessage getDataFromPackage(XByteBuffer xbuf)
	{
		ChannelMessage cmessage = new ChannelMessage(xbuf);
		cmessage.analyzePackageData(xbuf.getBytesDirect());
		return cmessage;
	}

	/**
	 * 先读4字节数据类型，再读取其它数据
	 *
	 * @param data 数据包内容
	 */
	public void analyzePackageData(byte[] data)
	{
		int dataLength = data.length;
		int dataTypeValue = XByteBuffer.toInt(data, 0);
		dataType = DataType.findByValue(dataTypeValue);

		// The input must hold at least the four type bytes. A 10-byte package yields a 6-byte
		// payload copied from offset 4, and a 4-byte package yields an empty one.
		byte[] msg = new byte[dataLength - 4];
		System.arraycopy(data, 4, msg, 0, dataLength - 4);
		if (dataType == DataType.TEXT)
		{
			strContent = new String(msg, Charset.forName(defaultCharsetName));
		} else if (dataType == DataType.BINARY)
		{
			binaryContent = msg;
		}
	}

	public DataType getDataType()
	{
		return dataType;
	}

	public void setDataType(DataType dataType)
	{
		this.dataType = dataType;
	}

	/**
	 * Both public builders route to the private overload: String payloads are UTF-8 encoded and
	 * tagged TEXT, and byte arrays are tagged BINARY.
	 */
	public static ByteBuffer createPackageMessage(String message)
	{
		byte[] msgByte = message.getBytes(Charset.forName("utf-8"));
		return createPackageMessage(msgByte, DataType.TEXT);
	}

	public static ByteBuffer createPackageMessage(byte[] msgBytes)
	{
		return createPackageMessage(msgBytes, DataType.BINARY);
	}

	private static ByteBuffer createPackageMessage(byte[] msgBytes, DataType dataType)
	{

		// The type value goes to XByteBuffer.toBytes with allData and offset 0, and the payload is
		// copied in from offset 4; the array that toBytes returns is what
		// XByteBuffer.createPackageMessage wraps.
		byte[] allData = new byte[msgBytes.length + 4];
		byte[] msgTypeByte = XByteBuffer.toBytes(dataType.getValue(), allData, 0);
		System.arraycopy(msgBytes, 0, allData, 4, msgBytes.length);

		ByteBuffer sendBuf = XByteBuffer.createPackageMessage(msgTypeByte);
		return sendBuf;
	}
}
