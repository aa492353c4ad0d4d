/*
 * Keeps one process-wide TCP connection to a fixed host and port using java.nio. connect() tears
 * down any previous channel, selector and read worker. It then opens a new channel, switches it to
 * non-blocking mode, registers it on a fresh selector with a ReceiveReader attached, and hands
 * that selector to a new ClientReadWorker thread that parses incoming packages. Outgoing text and
 * bytes are framed by ChannelMessage, appended to the shared writeBuffer and flushed together by
 * writeData. clientStatus is the state that the static isConnect() and the read worker both
 * consult, and the listener is told of connecting, open, error and close events.
 */
package com.brivalio.socket.client;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class Client
{

	private static Client client;

	private Selector selector;

	private boolean finishConnect;

	SocketChannel socketChannel;

	/**
	 * 64 KiB minus one, that is 65535 bytes, is the initial size of the XByteBuffer that holds
	 * pending outgoing data.
	 */
	private int defaultWriteBufferSize = 1024 * 64 - 1;
	private XByteBuffer writeBuffer;
	private String hostIp;
	private int hostListenningPort;
	public ClientReadWorker clientReaderWorker = null;
	private ClientStatus clientStatus = ClientStatus.CONNECT_CLOSE;
	private ClientListener clientListener;

	private Client(String hostIp, int hostListenningPort, ClientListener clientListener)
	{
		this.hostIp = hostIp;
		this.hostListenningPort = hostListenningPort;
		this.clientListener = clientListener;
		writeBuffer = new XByteBuffer(defaultWriteBufferSize);
	}

	/**
	 * Only the first call creates the client, so the host and port passed to later calls are
	 * ignored; every call replaces the listener.
	 */
	public static Client getInstance(String hostIp, int hostListenningPort, ClientListener clientListener)
	{
		if (client == null)
		{
			Log.i("websocketlog", "--------new Client------------------");
			client = new Client(hostIp, hostListenningPort, clientListener);
			return client;
		}
		Log.i("websocketlog", "--------client------------------");
		client.clientListener = clientListener;
		return client;
	}

	public void connect()
	{
		// Closing first stops the old worker and releases the old channel and selector before new
		// ones are opened.
		closeConnect();
		initialize();
	}

	private void initialize()
	{
		try
		{
			// onConnecting runs before the channel is opened, so after closeConnect it normally
			// receives null.
			clientListener.onConnecting(socketChannel);
			clientStatus = ClientStatus.CONNECTING;
			InetSocketAddress serverAddress = new InetSocketAddress(this.hostIp, this.hostListenningPort);
			// After closeConnect the field is normally null, so the blocking open(address) path is
			// taken. The else path reuses a leftover channel and opens a new one if that channel
			// is already closed.
			if (socketChannel == null)
			{
				socketChannel = SocketChannel.open(serverAddress);  
			} else
			{
				try
				{
					socketChannel.connect(serverAddress);
					Log.i("websocketlog", "--------------socketChannel.connect(serverAddress)----------------");
				} catch (ClosedChannelException e)
				{
					socketChannel = SocketChannel.open(serverAddress);
					Log.i("websocketlog", "--------------ClosedChannelException----------------");
				}
			}

			if (socketChannel != null)
			{
				socketChannel.socket().setKeepAlive(true);
				socketChannel.socket().setOOBInline(false);
				// Linger on with a zero timeout makes close() drop the connection at once instead
				// of flushing unsent data.
				socketChannel.socket().setSoLinger(true, 0);
				socketChannel.configureBlocking(false);
			}
			// Open a selector
			this.selector = Selector.open();
			ReceiveReader reader = new ReceiveReader(UUIDGenerator.getUUID());
			// ClientReadWorker casts the ReceiveReader attachment back to accumulate the bytes
			// read from this channel.
			socketChannel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ, reader);
			// Wait until the connection is established
			this.finishConnect = socketChannel.finishConnect() && socketChannel.isConnected();
			while (!this.finishConnect)
			{
				Thread.sleep(100);
				this.finishConnect = socketChannel.finishConnect() && socketChannel.isConnected();
			}
			clientStatus = ClientStatus.CONNECTED;

			// The worker thread starts in its constructor and selects on this selector, so the
			// channel must already be registered by this point.
			clientReaderWorker = new ClientReadWorker(this, this.selector);
			clientListener.onOpen(socketChannel);
		} catch (IOException e)
		{
			e.printStackTrace();
			try
			{
				if (this.selector != null)
					this.selector.close();
				if (this.socketChannel != null)
					this.socketChannel.close();
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			this.finishConnect = false;
			clientListener.onError(e.getMessage());
			clientStatus = ClientStatus.CONNECT_CLOSE;
		} catch (Exception e)
		{
			// Other failures, such as an interrupted sleep, report the error and mark the client
			// closed without closing the channel or selector here.
			this.finishConnect = false;
			clientListener.onError(e.getMessage());
			clientStatus = ClientStatus.CONNECT_CLOSE;

		}
	}

	public void closeConnect()
	{
		this.finishConnect = false;
		try
		{
			// The worker is closed before the channel and selector. This clears its client
			// reference, so the worker's own finally block does not call back into closeConnect.
			if (clientReaderWorker != null)
			{
				clientReaderWorker.close();
				clientReaderWorker = null;
			}
			if (this.socketChannel != null)
			{
				this.socketChannel.close();
				this.socketChannel = null;
			}
			if (this.selector != null)
			{
				this.selector.close();
				this.selector = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		clientStatus = ClientStatus.CONNECT_CLOSE;
		// socketChannel has been set to null by this point unless closing it failed, so onClose
		// normally receives null.
		if (clientListener != null)
			clientListener.onClose(socketChannel);
	}

	public static boolean isConnect()
	{
		// Every status except CONNECT_CLOSE counts as connected, including CONNECTING and NONE;
		// the result is false when no instance exists.
		if (client == null)
		{
			return false;
		}
		if (client.clientStatus != ClientStatus.CONNECT_CLOSE)
		{
			return true;
		}
		return false;
	}

	/**
	 * 向服务器发送消息
	 *
	 * @param message 文本消息
	 */
	public boolean sendMsg(String message)
	{
		Log.i("message--------", "sendMsg" + message);
		if (message == null || message.equals("") || !isConnect())
			return false;
		ByteBuffer buffer = ChannelMessage.createPackageMessage(message);
		// The whole package is queued and flushed at once; the buffer is reset once all of it is
		// written.
		writeBuffer.append(buffer, buffer.capacity());
		writeData();
		return true;
	}

	/**
	 * 向服务器发送byte消息
	 **/
	public boolean sendByte(byte[] message)
	{
		// Unlike sendMsg, this checks the channel's own connection state rather than clientStatus.
		if (message == null || message.length <= 0 || socketChannel == null || !socketChannel.isConnected())
			return false;
		ByteBuffer buffer = ChannelMessage.createPackageMessage(message);
		writeBuffer.append(buffer, buffer.capacity());
		writeData();
		return true;
	}

	protected void writeData()
	{
		if (socketChannel != null && writeBuffer.getLength() > 0 && isConnect())
		{
			try
			{
				Log.i("websocketlog", "--------------开写----------------");
				ByteBuffer data = ByteBuffer.wrap(writeBuffer.getBytes());
				// The channel is non-blocking, so a single write may send only part of the data;
				// looping until nothing remains flushes the whole buffer before it is reset.
				while (data.hasRemaining())
					socketChannel.write(data);

				writeBuffer.reset();
				Log.i("websocketlog", "--------------write完了----------------");
			} catch (Exception e)
			{
				Log.i("websocketlog", "--------------开写IOException----------------");
				// Any write failure tears the whole connection down through closeConnect.
				closeConnect();
			}

		}
	}

	public ClientListener getClientListener()
	{
		return clientListener;
	}

	public void setClientListener(ClientListener clientListener)
	{
		this.clientListener = clientListener;
	}
}
