/*
 * Minimal logger: each getLogger call returns a new instance that prints messages to standard
 * output.
 */
package com.brivalio.socket.client;

public class TLogger {

	public static TLogger getLogger() {
		return new TLogger();
	}
	
	public void info(String message) {
		System.out.println(message);
	}
}
