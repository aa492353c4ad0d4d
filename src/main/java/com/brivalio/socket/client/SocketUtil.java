/*
 * Builds a message id from "M", the current milliseconds and six random digits from 0 to 9, with
 * no user ids.
 */
package com.brivalio.socket.client;

import java.util.Random;

public class SocketUtil {
	public static String createMid(){
		String midDate = "M"+System.currentTimeMillis();
		int midRandom = 6;
		StringBuffer mids = new StringBuffer(midDate);
		Random rd = new Random();
		for(int i =0;i<midRandom;i++){
			mids.append(rd.nextInt(10));
		}
		return mids.toString();
	}
}
