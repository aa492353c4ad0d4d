/*
 * Buffers a connection's incoming bytes in an XByteBuffer and turns complete packages into
 * ChannelMessage objects. readData appends, and when count is true it returns how many packages
 * are complete. execute then removes exactly that many, oldest first, and leaves any partial
 * package for later reads.
 */
package com.brivalio.socket.client;

import java.nio.ByteBuffer;

/** Collects the bytes read from one connection and cuts them into packages. */
public class ReceiveReader
{
	private final String id;
	private final XByteBuffer buffer = new XByteBuffer(1024);
	private long lastAccess;

	public ReceiveReader(String id)
	{
		this.id = id;
	}

	public void access()
	{
		lastAccess = System.currentTimeMillis();
	}

	public int readData(byte[] data, int off, int len, boolean count)
	{
		buffer.append(data, off, len);
		return count ? count() : 0;
	}

	public int readData(ByteBuffer data, int len, boolean count)
	{
		buffer.append(data, len);
		return count ? count() : 0;
	}

	public boolean hasPackage()
	{
		return count() > 0;
	}

	public int count()
	{
		return buffer.countPackages();
	}

	public ChannelMessage[] execute()
	{
		ChannelMessage[] msgs = new ChannelMessage[count()];
		for (int i = 0; i < msgs.length; i++)
			msgs[i] = ChannelMessage.getDataFromPackage(buffer.extractPackage());
		return msgs;
	}
}
