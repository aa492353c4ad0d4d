/*
 * Static shortcuts to XByteBuffer's big-endian int conversion, plus copying length bytes from
 * start into a new array.
 */
package com.brivalio.socket.client;

public class ByteUtil
{
	public static int toInt(byte[] b, int off)
	{
		return XByteBuffer.toInt(b, off);
	}

	public static byte[] toBytes(int n, byte[] b, int off)
	{
		return XByteBuffer.toBytes(n, b, off);
	}

	public static byte[] subByteArray(byte[] src, int start, int length)
	{
		byte[] b = new byte[length];
		System.arraycopy(src, start, b, 0, length);
		return b;
	}
}
