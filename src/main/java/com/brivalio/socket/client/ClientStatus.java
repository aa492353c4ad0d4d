/*
 * Connection states, each with a name and a number; Client treats every state other than
 * CONNECT_CLOSE as connected.
 */
package com.brivalio.socket.client;

/** 连接状态 */
public enum  ClientStatus
{
	NONE("none", 0), // none
	CONNECTING("connecting", 1), // connecting
	CONNECTED("connected", 2), // connected
	RECEIVING("receiving", 3), // receiving message
	CONNECT_CLOSE("connect_close", 4); // connect closed
	private String name;
	private int value;

	ClientStatus(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Linear search over the constants; a value with no match, such as 7, returns NONE.
	 */
	public static ClientStatus getTypeByValue(int value)
	{
		for (ClientStatus status : ClientStatus.values())
		{
			if (status.getValue() == value)
			{
				return status;
			}
		}
		return NONE;
	}
}
