package com.brivalio.socket.client;

/** Type of a package's payload; the value is its first 4 bytes. */
public enum DataType
{
	TEXT(1), BINARY(2);

	private final int value;

	DataType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static DataType findByValue(int value)
	{
		for (DataType t : values())
			if (t.value == value)
				return t;
		return null;
	}
}
