/*
 * Runs the receive loop for Client on its own thread, which the constructor starts. Each pass
 * checks that the client is still connected and the selector is open, then blocks in select(). For
 * each readable key it feeds the bytes it reads into the key's ReceiveReader until no data is left
 * or a full package is ready. Completed packages come back as ChannelMessage objects and are
 * handed to the client's listener as text or bytes. End of stream or any exception ends the loop,
 * and the finally block then closes the client's connection unless close() had already detached
 * it.
 */
package com.brivalio.socket.client;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

/**
 * 客户端消息读取worker
 *
 */
public class ClientReadWorker implements Runnable
{
	private Client client;
	/**
	 * Set when a read returns end of stream; it is checked after the key loop so the thread
	 * returns and the finally block closes the connection.
	 */
	private boolean stopListener = false;
	private Thread workThread = null;
	/**
	 * Cleared by close() and checked once per pass, so a thread blocked in select() only sees it
	 * after select returns.
	 */
	private boolean isRunning = true;
	/**
	 * Starts at 0, so the first throttled log check passes at once.
	 */
	private long lastLogTime;
	private Selector selector;

	public ClientReadWorker(Client client, Selector selector)
	{
		this.client = client;
		this.selector = selector;
		stopListener = false;
		workThread = new Thread(this);
		workThread.start();
	}

	@Override
	public void run()
	{
		try
		{
			while (isRunning)
			{

				// Client.isConnect() is static and checks the singleton, not this.client; once
				// close() has nulled client, only the selector check applies.
				if ((client != null && !Client.isConnect()) || !selector.isOpen())
				{
					if (selector != null)
						Log.i("websocketlog", "socketselector.isOpen()\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + selector.isOpen() + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
					Log.i("websocketlog", "socketselector.isOpen()\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + client + "\u00b7\u00b7\u00b7" + Client.isConnect()
							+ "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
					return;
				}
				// 没有就绪的通道时稍等再轮询
				if (selector.select() <= 0)
				{
					Thread.sleep(100);
					continue;
				}

				Set<SelectionKey> readyKeys = selector.selectedKeys(); // .selectedKeys()方法返回的是有新事件发生的通道的集合
				Iterator<SelectionKey> it = readyKeys.iterator();
				SocketChannel sc = null;
				SelectionKey sk = null;
				while (it.hasNext())
				{
					sk = it.next();
					if (sk.isReadable())
					{
						ReceiveReader reader = (ReceiveReader) sk.attachment();
						reader.access();
						int count = -1;
						sc = (SocketChannel) sk.channel();
						// A fresh 1 KiB buffer is allocated for each readable key.
						ByteBuffer buffer = ByteBuffer.allocate(1024);
						buffer.clear();
						// Loops until read returns 0 (nothing more available on the non-blocking
						// channel) or -1. With 3000 bytes waiting and no complete package, the
						// reads return 1024, 1024, 952 and then 0.
						while ((count = sc.read(buffer)) > 0)
						{
							Log.i("read data size:", "" + count);
							buffer.flip();
							// Heap buffers from allocate() have a backing array, so the array path
							// is the one taken here; after the flip the data starts at offset 0.
							if (buffer.hasArray())
							{
								reader.readData(buffer.array(), 0, count, false);
							} else
							{
								reader.readData(buffer, count, false);
							}
							buffer.clear();
							if (reader.hasPackage())
							{
								Log.i("websocketlog", "reader.hasPackage()\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + reader.hasPackage()
										+ "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
								// Stopping at a complete package leaves any further unread bytes
								// in the channel, so select reports the key as readable again on
								// the next pass.
								break;
							}
						}
						// count is -1 only when the last read hit end of stream; a loop left
						// through the package break has a count above 0.
						if (count == -1)
						{
							if (System.currentTimeMillis() - lastLogTime > 2000)
							{
								Log.i("websockettag", "--------------count=-1---------");
							}
							stopListener = true;
							Log.i("websocketlog", "count == -1\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
							// Leaving here skips dispatch and it.remove() for this key; the thread
							// then returns through the stopListener check.
							break;
						}

						ChannelMessage[] msgs;
						int pkgCnt = reader.count();
						// With no finished package, nothing is dispatched and the partial bytes
						// stay in the reader for later reads.
						if (pkgCnt == 0)
						{
							msgs = new ChannelMessage[0];
						} else
						{
							msgs = reader.execute();
						}

						if (client != null && client.getClientListener() != null)
						{
							// Only BINARY and TEXT messages reach the listener; any other type is
							// dropped.
							for (int i = 0; i < msgs.length; i++)
							{
								ChannelMessage oneMessage = msgs[i];
								if (oneMessage.getDataType() == DataType.BINARY)
								{
									client.getClientListener().receiveMessage(oneMessage.getBytesContent(), this);
								} else if (oneMessage.getDataType() == DataType.TEXT)
								{
									client.getClientListener().receiveMessage(oneMessage.getStringContent(), this);
								}
							}
						}
						sk.interestOps(SelectionKey.OP_READ); // 在轮训到这个连接时，这个连接必须要，设置为OP_READ模式，才能够在下一次进行监听
					} else if (sk.isConnectable())
					{
						if (client != null && client.getClientListener() != null)
						{

						}
					} else if (sk.isWritable())
					{
						// 写事件无需处理
					} else if (sk.isAcceptable())
					{
						sc = (SocketChannel) sk.channel();
						sc.register(selector, SelectionKey.OP_READ); // 设置READ模式
					}
					// The selector never clears its selected-key set by itself, so each handled
					// key must be removed or it is reported again on the next pass.
					it.remove();
				}
				if (stopListener)
				{
					Log.i("websocketlog", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7stopListener\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
					return;
				}
				if (System.currentTimeMillis() - lastLogTime > 2000)
				{
					lastLogTime = System.currentTimeMillis();
					Log.i("websockettag", "listener running");
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			Log.i("websocketlog", "ClientReadWorker\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + e + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
		} catch (ClosedSelectorException e)
		{
			// Raised when closeConnect closes the selector from another thread while this loop is
			// still using it.
			e.printStackTrace();
			Log.i("websocketlog", "ClientReadWorker\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + e + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.i("websocketlog", "ClientReadWorker\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + e + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
		} finally
		{
			Log.i("websocketlog", "ClientReadWorker\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7finally\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			// client is null only if close() ran. A worker that stops by itself therefore closes
			// the connection and triggers onClose, while a worker closed by closeConnect does not
			// call back into it.
			if (client != null)
				client.closeConnect();
		}
	}

	/**
	 * Does not interrupt the thread: it exits when the blocking select returns, or when the closed
	 * selector makes the next check or call fail.
	 */
	public void close()
	{
		client = null;
		isRunning = false;
	}
}
