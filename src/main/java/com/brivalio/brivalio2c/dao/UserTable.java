/*
 * Names the usertable columns and holds the SQL that creates and drops the table; ChatObjDao
 * builds all its queries from these names.
 */
package com.brivalio.brivalio2c.dao;

/**
 * 聊天对象（会话列表）数据表，列名同 ChatObjBase 的字段
 */
public interface UserTable {
	String TABLE_NAME = "usertable";
	String ID = "_id";
	String APPUSERID = "appUserId";
	/**
	 * The conversation's own id, separate from the _id row key.
	 */
	String CHATID = "id";
	String NAME = "name";
	String PHOTO = "photo";
	String TYPEVALUE = "typeValue";
	String OTHERINFO = "otherInfo";
	String LASTMESSAGE = "lastMessage";
	String LASTMESSAGETIME = "lastMessageTime";
	String NOREADMSGNUM = "noReadMsgNum";
	String RELATION = "relation";
	String LASTSHOWTIME = "lastShowTime";

	String SQL_TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

	/**
	 * lastShowTime holds System.currentTimeMillis values written by ChatObjDao.
	 */
	String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY," + APPUSERID + " TEXT," + CHATID + " TEXT,"
			+ NAME + " TEXT," + PHOTO + " TEXT," + TYPEVALUE + " INTEGER,"
			+ OTHERINFO + " TEXT," + LASTMESSAGE + " TEXT," + LASTMESSAGETIME + " LONG,"
			+ NOREADMSGNUM + " INTEGER," + RELATION + " INTEGER," + LASTSHOWTIME + " LONG);";
}
