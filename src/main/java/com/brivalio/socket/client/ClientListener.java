/*
 * Callbacks that Client raises for connection lifecycle events, and that ClientReadWorker raises
 * on its own thread for each decoded text or binary payload, passing itself as the reader.
 */
package com.brivalio.socket.client;

import java.nio.channels.SocketChannel;

/**
 * 接收数据监听
 */
public interface ClientListener
{
	public abstract void receiveMessage(byte[] message, Runnable reader);

	public abstract void receiveMessage(String message, Runnable reader);

	void onOpen(SocketChannel socket);
	void onConnecting(SocketChannel socket);
	void onError(String msg);
	void onClose(SocketChannel socketChannel);

}
