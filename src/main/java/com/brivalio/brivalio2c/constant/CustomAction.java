/*
 * Builds the string names used as broadcast actions for messaging, connection, login and version
 * events. Each static method joins one fixed prefix with one suffix field and returns the result,
 * so a given method yields the same action on every call.
 */
package com.brivalio.brivalio2c.constant;

import android.content.Context;

public class CustomAction {
	/**
	 * Suffixes start with a dot so that joining them to the prefix gives a dotted name, and the
	 * segment after that dot groups them as IM or APP events.
	 */
	private static String IMReceiveMsg = ".IM.ReceiveMessage";
	private static String OrderMessageUpdate = ".APP.OrderMessageUpdate";
	private static String ChatUpdate = ".APP.ChatUpdate";
	private static String IMConnectStateChange = ".IM.ConnectStateChange";
	private static String IMPhotoUploadPragress = ".IM.PhotoUploadPragress";
	private static String Login = ".APP.LoginAction";
	private static String Logout = ".APP.LogoutAction";
	private static String OpenMainPage = ".APP.OpenMainPage";
	private static String FriendUpdate = ".APP.FriendUpdate";
	private static String SocketServiceClose = ".IM.SocketServiceClose";
	private static String UpdataVersion = ".APP.VersionUpdate";

	/**
	 * Sender and receiver must build the same string. Changing this prefix changes every action
	 * returned below, for example "com.brivalio.ydjys.IM.ReceiveMessage".
	 */
	private static String PackageName = "com.brivalio.ydjys";

	/**
	 * Methods reuse the field names. Java keeps fields and methods in separate namespaces, so the
	 * bare name inside each body reads the suffix field.
	 */
	public static String IMReceiveMsg(Context context) {
		return PackageName + IMReceiveMsg;
	}

	public static String OrderMessageUpdate(Context context) {
		return PackageName + OrderMessageUpdate;
	}

	public static String ChatUpdate(Context context) {
		return PackageName + ChatUpdate;
	}

	public static String IMConnectStateChange(Context context) {
		return PackageName + IMConnectStateChange;
	}

	public static String IMPhotoUploadPragress(Context context) {
		return PackageName + IMPhotoUploadPragress;
	}

	public static String Login(Context context) {
		return PackageName + Login;
	}

	public static String Logout(Context context) {
		return PackageName + Logout;
	}

	public static String OpenMainPage(Context context) {
		return PackageName + OpenMainPage;
	}

	public static String FriendUpdate(Context context) {
		return PackageName + FriendUpdate;
	}

	public static String SocketServiceClose(Context context) {
		return PackageName + SocketServiceClose;
	}

	public static String UpdataVersion(Context context) {
		return PackageName + UpdataVersion;
	}
}
