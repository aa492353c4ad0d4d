/*
 * Plain holder of the server host and port and the connecting user's id and name; nothing is
 * checked, and the port is 0 until set.
 */
package com.brivalio.socket.client;

/** Where the chat server is and who connects. */
public class ConnectInfo
{
	private String host;
	private int port;
	private String myUserId;
	private String myUserName;

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getMyUserId()
	{
		return myUserId;
	}

	public void setMyUserId(String myUserId)
	{
		this.myUserId = myUserId;
	}

	public String getMyUserName()
	{
		return myUserName;
	}

	public void setMyUserName(String myUserName)
	{
		this.myUserName = myUserName;
	}
}
