/*
 * Declares the chat-message table by pairing each column name with the position that column takes
 * in the CREATE statement, and builds the create and drop statements from those names. Readers
 * that select every column fetch fields by these positions rather than by name. Each INDEX_ value
 * must therefore match the column's place in SQL_TABLE_CREATE.
 */
package com.brivalio.brivalio2c.dao;

/**
 * 
 * 定义聊天信息数据表
 * 
 * 
 */
public interface CharTable {
	/**
	 * 查询字段并返回索引
	 */
	// 序列id
	String ID = "_id";
	/**
	 * Positions count from 0 in declaration order: the _id primary key is column 0, so content,
	 * the eleventh column, is 10. Inserting a column anywhere but at the end shifts every later
	 * index.
	 */
	int INDEX_ID = 0;
	// 消息id
	String MID = "mid";
	int INDEX_MID = 1;
	// 依赖用户
	String DEPENDUSERID = "dependUserId";
	int INDEX_DEPENDUSERID = 2;
	// 所属用户
	String NATIVEUSERID = "nativeUserId";
	int INDEX_NATIVEUSERID = 3;
	// 群组id
	String GROUPID = "groupId";
	int INDEX_GROUPID = 4;
	// 群组名
	String GROUPNAME = "groupName";
	int INDEX_GROUPNAME = 5;
	// 来自用户id
	String FROMUSERID = "fromUserId";
	int INDEX_FROMUSERID = 6;
	// 给用户id
	String TOUSERID = "toUserId";
	int INDEX_TOUSERID = 7;
	// 来自用户名
	String FROMUSERNAME = "fromUserName";
	int INDEX_FROMUSERNAME = 8;
	// 给用户名
	String TOUSERNAME = "toUserName";
	int INDEX_TOUSERNAME = 9;
	// 内容字段
	String CONTENT = "content";
	int INDEX_CONTENT = 10;
	// 内容类型字段
	String CONTENTTYPE = "contenttype";
	int INDEX_CONTENTTYPE = 11;
	// 是不是自己的消息，true为是，false为否
	String ISMY = "ismy";
	int INDEX_ISMY = 12;
	// 消息状态
	String STATE = "state";
	int INDEX_STATE = 13;
	// 发送和显示排序时间
	String RANKINGDATE = "rankingDate";
	/**
	 * The column type is LONG, which SQLite gives numeric affinity, so millisecond times bound as
	 * longs stay integers and sort numerically.
	 */
	int INDEX_RANKINGDATE = 14;
	// 显示日期时间
	String DISPLAYDATE = "displayDate";
	int INDEX_DISPLAYDATE = 15;
	// 是否显示日期
	String ISDISPLAYDATE = "isDisplayDate";
	int INDEX_ISDISPLAYDATE = 16;
	// 图片传输进度
	String PICTUREPROGRESS = "pictureProgress";
	int INDEX_PICTUREPROGRESS = 17;
	// 对象类别
	String OPPOSITETYPE = "oppositeType";
	int INDEX_OPPOSITETYPE = 18;
	// 预留字段
	String RESERVE1 = "reserve1";
	/**
	 * The ten reserve columns fill positions 19 to 28, so a new column appended after reserve10
	 * would take index 29.
	 */
	int INDEX_RESERVE1 = 19;
	// 预留字段
	String RESERVE2 = "reserve2";
	int INDEX_RESERVE2 = 20;
	// 预留字段
	String RESERVE3 = "reserve3";
	int INDEX_RESERVE3 = 21;
	// 预留字段
	String RESERVE4 = "reserve4";
	int INDEX_RESERVE4 = 22;
	// 预留字段
	String RESERVE5 = "reserve5";
	int INDEX_RESERVE5 = 23;
	// 预留字段
	String RESERVE6 = "reserve6";
	int INDEX_RESERVE6 = 24;
	// 预留字段
	String RESERVE7 = "reserve7";
	int INDEX_RESERVE7 = 25;
	// 预留字段
	String RESERVE8 = "reserve8";
	int INDEX_RESERVE8 = 26;
	// 预留字段
	String RESERVE9 = "reserve9";
	int INDEX_RESERVE9 = 27;
	// 预留字段
	String RESERVE10 = "reserve10";
	int INDEX_RESERVE10 = 28;
	// 表名称
	String TABLE_NAME = "chartable";

	// 删出表
	String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;",
			TABLE_NAME);

	// 创建表
	String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY," + MID + " TEXT," + DEPENDUSERID
			+ " TEXT," + NATIVEUSERID + " TEXT," + GROUPID + " TEXT,"
			+ GROUPNAME + " TEXT," + FROMUSERID + " TEXT," + TOUSERID
			+ " TEXT," + FROMUSERNAME + " TEXT," + TOUSERNAME + " TEXT,"
			+ CONTENT + " TEXT," + CONTENTTYPE + " INTEGER," + ISMY
			+ " INTEGER," + STATE + " INTEGER," + RANKINGDATE + " LONG,"
			+ DISPLAYDATE + " LONG," + ISDISPLAYDATE + " INTEGER,"
			+ PICTUREPROGRESS + " INTEGER," + OPPOSITETYPE + " INTEGER,"
			+ RESERVE1 + " TEXT," + RESERVE2 + " TEXT," + RESERVE3 + " TEXT,"
			+ RESERVE4 + " TEXT," + RESERVE5 + " TEXT," + RESERVE6 + " TEXT,"
			+ RESERVE7 + " TEXT," + RESERVE8 + " TEXT," + RESERVE9
			+ " INTEGER," + RESERVE10 + " LONG" + ");";

}
