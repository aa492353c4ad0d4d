/*
 * Builds fixed action-name strings, one per event name. Each static method joins the fixed package
 * prefix to one private suffix field, so any two callers that use the same method get strings that
 * compare equal with equals().
 */
package com.brivalio.ydjys.constant;

import android.content.Context;

public class CustomAction {

    /**
     * Every suffix starts with a dot so the joined result reads as one dotted name. For example,
     * the prefix plus ".IM.ReceiveMessage" gives "com.brivalio.ydjys.IM.ReceiveMessage".
     */
    private static String IMReceiveMsg=".IM.ReceiveMessage";
    private static String OrderMessageUpdate=".APP.OrderMessageUpdate";
    private static String OrderDo=".APP.OrderDo";
    private static String ChatUpdate=".APP.ChatUpdate";
    private static String IMConnectStateChange=".IM.ConnectStateChange";
    private static String IMPhotoUploadPragress=".IM.PhotoUploadPragress";
    private static String Login=".APP.LoginAction";
    private static String Logout=".APP.LogoutAction";
    private static String OpenMainPage=".APP.OpenMainPage";
    private static String FriendUpdate=".APP.FriendUpdate";
    private static String SocketServiceClose=".IM.SocketServiceClose";
    private static String UpdataVersion=".APP.VersionUpdate";


    /**
     * The result does not vary with the Context argument. Only the suffix field decides the
     * string.
     */
    public static String IMReceiveMsg(Context mContext) {
        return  "com.brivalio.ydjys"+IMReceiveMsg;
    }
    public static String OrderMessageUpdate(Context mContext)  {
        return "com.brivalio.ydjys"+OrderMessageUpdate ;
    }
    public static String OrderDo(Context mContext)  {
        return  "com.brivalio.ydjys"+OrderDo;
    }
    public static String ChatUpdate(Context mContext)  {
        return  "com.brivalio.ydjys"+ChatUpdate;
    }
    public static String IMConnectStateChange(Context mContext)  {
        return  "com.brivalio.ydjys"+IMConnectStateChange ;
    }
    public static String IMPhotoUploadPragress(Context mContext) {
        return  "com.brivalio.ydjys"+IMPhotoUploadPragress;
    }
    public static String Login(Context mContext) {
        return  "com.brivalio.ydjys"+Login;
    }
    public static String Logout(Context mContext) {
        return  "com.brivalio.ydjys"+Logout;
    }
    public static String OpenMainPage(Context mContext) {
        return  "com.brivalio.ydjys"+OpenMainPage;
    }
    public static String FriendUpdate(Context mContext) {
        return  "com.brivalio.ydjys"+FriendUpdate;
    }

    public static String SocketServiceClose(Context mContext) {
        return  "com.brivalio.ydjys"+SocketServiceClose;
    }
    /**
     * The method is named UpdataVersion, but its suffix reads VersionUpdate, so the result ends in
     * ".APP.VersionUpdate".
     */
    public static String UpdataVersion(Context mContext) {
        return  "com.brivalio.ydjys"+UpdataVersion;
    }

}
