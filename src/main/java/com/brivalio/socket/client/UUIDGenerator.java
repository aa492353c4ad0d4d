/*
 * Returns a random UUID as its 36-character hyphenated text.
 */
package com.brivalio.socket.client;

import java.util.UUID;

public class UUIDGenerator
{
	public static String getUUID()
	{
		return UUID.randomUUID().toString();
	}
}
