/*
 * Holds received bytes in an array that grows on demand and splits them into length-prefixed
 * packages; createPackageMessage builds the outgoing form.
 */
package com.brivalio.socket.client;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Growable byte buffer. A package on the wire is a 4-byte big-endian payload length followed by
 * the payload.
 */
public class XByteBuffer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private byte[] buf;
	private int bufSize;

	public XByteBuffer(int size)
	{
		buf = new byte[size];
	}

	public boolean append(byte[] b, int off, int len)
	{
		if (bufSize + len > buf.length)
		{
			// Grows to double the size, or to the exact need if that is larger: 1000 bytes held in
			// 1024 plus 100 more gives 2048.
			byte[] nb = new byte[Math.max(buf.length * 2, bufSize + len)];
			System.arraycopy(buf, 0, nb, 0, bufSize);
			buf = nb;
		}
		System.arraycopy(b, off, buf, bufSize, len);
		bufSize += len;
		return true;
	}

	/** Appends len bytes of b from position 0. */
	public boolean append(ByteBuffer b, int len)
	{
		byte[] tmp = new byte[len];
		// Reads from position 0 whatever b's position is, and leaves it at len.
		b.position(0);
		b.get(tmp);
		return append(tmp, 0, len);
	}

	public int getLength()
	{
		return bufSize;
	}

	public byte[] getBytes()
	{
		byte[] b = new byte[bufSize];
		System.arraycopy(buf, 0, b, 0, bufSize);
		return b;
	}

	public byte[] getBytesDirect()
	{
		// The backing array itself, longer than the data; only the first getLength bytes are
		// valid.
		return buf;
	}

	public void reset()
	{
		bufSize = 0;
	}

	/** Number of complete packages held. */
	public int countPackages()
	{
		int cnt = 0;
		// Walks from header to header and stops at a short header, a negative length or an
		// incomplete payload. The bytes 0,0,0,3,a,b,c,0,0,0,5,x count 1, since the second package
		// needs 16 bytes and only 12 are held.
		for (int pos = 0; pos + 4 <= bufSize && toInt(buf, pos) >= 0 && pos + 4 + toInt(buf, pos) <= bufSize; pos += 4 + toInt(buf, pos))
			cnt++;
		return cnt;
	}

	/** Removes the first complete package and returns its payload, sized exactly. */
	public XByteBuffer extractPackage()
	{
		// Needs at least one complete package; the remaining bytes move to the front.
		int len = toInt(buf, 0);
		XByteBuffer p = new XByteBuffer(len);
		p.append(buf, 4, len);
		bufSize -= 4 + len;
		System.arraycopy(buf, 4 + len, buf, 0, bufSize);
		return p;
	}

	public static ByteBuffer createPackageMessage(byte[] payload)
	{
		ByteBuffer b = ByteBuffer.allocate(4 + payload.length);
		b.putInt(payload.length).put(payload);
		b.flip();
		return b;
	}

	public static int toInt(byte[] b, int off)
	{
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static byte[] toBytes(int n, byte[] b, int off)
	{
		b[off] = (byte) (n >>> 24);
		b[off + 1] = (byte) (n >>> 16);
		b[off + 2] = (byte) (n >>> 8);
		b[off + 3] = (byte) n;
		return b;
	}
}
