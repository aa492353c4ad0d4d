/*
 * Reads and writes chat messages in the chartable table of the shared CharDb database. addMsg
 * either inserts a row built by MessageBase2ContentValues or updates the state of existing rows
 * found by mid. The query methods turn each returned row back into a message with creatMessage.
 * Rows are grouped by nativeUserId, the local account, and by dependUserId, the other side of the
 * conversation, and most reads filter on both. The list-returning queries return null rather than
 * an empty list when no row matches.
 */
package com.brivalio.brivalio2c.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.person.ChatObjType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 聊天信息数据表的实现方法
 * 
 * 
 */
public class CharTableDao implements CharTable {

	/**
	 * Taken from the CharDb singleton at construction, so every DAO instance shares one
	 * connection. It is null if opening the database failed.
	 */
	private SQLiteDatabase db = null;

	public CharTableDao(Context context) {
		db = CharDb.getInstance(context).getDb();
	}

	/**
	 * 增加新数据或更新数据
	 * 
	 * @param mb
	 */
	public void addMsg(MessageBase mb) {
		// 如果是自己发送的消息
		if (mb.isMy()) {
			// 图片类型消息增加失败，需要更新库中数据状态
			if (mb.getMessageType() == MessageType.PICTURE
					&& mb.getState() == MessageState.FILED) {
				// A failed own picture or video is not inserted again; only the state of the rows
				// with its mid changes to FILED.
				upDateState(mb.getMid(), MessageState.FILED);
			}
			// 视频消息增加失败，需要更新库中数据状态
			else if (mb.getMessageType() == MessageType.VIDEO
					&& mb.getState() == MessageState.FILED) {
				upDateState(mb.getMid(), MessageState.FILED);
			} else if (mb.getMessageType() == MessageType.REVOKE) {
				//撤回的消息不用保存在数据库了
			}
			// 需要判断重发
			else if (mb.isRetry()) {
				// A resent message keeps its row, and its state and ranking date are refreshed so
				// that it sorts by the new send time.
				upDateStateAndTime(mb.getMid(), mb.getState(),
						mb.getRankingDate());
			}
			// 其他消息都是增加数据库
			else {
				// Any other own message, and every received message below, becomes a new row.
				add(mb);
			}
		}
		// 收到其他用户发来的消息
		else {
			add(mb);
		}

	}

	/**
	 * 增加
	 * 
	 * @param mb
	 * @return
	 */
	private long add(MessageBase mb) {
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_NAME, null, MessageBase2ContentValues(mb));
	}

	/**
	 * 按所属用户和媒体用户id分页查询聊天信息，20条/页
	 * 
	 * @param dependUserId
	 * @param indexPage
	 * @param nativeUserId
	 * 
	 * @return List<MessageBase>
	 */
	public List<MessageBase> query(String dependUserId, int indexPage,
			String nativeUserId) {
		List<MessageBase> mblist = null;
		// Pages start at 1 and hold 20 rows each, newest first. For example, page 3 gives an
		// offset of (3 - 1) * 20 = 40, which returns rows 41 to 60.
		String sql = "select * from " + TABLE_NAME + " where "
				+ NATIVEUSERID + "=? and "
				+ DEPENDUSERID + "=?"
				+ " order by " + RANKINGDATE + " DESC limit " + 20
				+ " offset " + (indexPage - 1) * 20;
		// Arguments are bound in the order of the placeholders: nativeUserId first, then
		// dependUserId.
		Cursor c = db.rawQuery(sql, new String[] {
				String.valueOf(nativeUserId), String.valueOf(dependUserId) });
		if (c != null && c.moveToFirst()) {
			mblist = new ArrayList<MessageBase>();
			do {
				MessageBase mb = creatMessage(c);
				mblist.add(mb);
			} while (c.moveToNext());
			c.close();
		}
		return mblist;
	}

	/**
	 * Returns true when at least one row has this mid.
	 */
	public boolean queryByMid(String mid) {
		String sql = "select * from " + TABLE_NAME + " where mid=?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(mid) });
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		}
		return false;
	}

	/**
	 * 按消息类型查询所属用户和依赖用户的聊天信息
	 * 
	 * @param mType
	 * @param dependUserId
	 * @param nativeUserId
	 * 
	 * @return List<MessageBase>
	 */
	public List<MessageBase> queryByType(int mType, String dependUserId,
			String nativeUserId) {
		List<MessageBase> mblist = null;
		// mType is an int joined straight into the SQL, while both user ids are bound. The binding
		// order is dependUserId then nativeUserId, which matches this clause.
		String sql = "select * from " + TABLE_NAME + " where "
				+ CharTable.CONTENTTYPE + "=" + mType + " and "
				+ CharTable.DEPENDUSERID + "=? and "
				+ CharTable.NATIVEUSERID + "=?"
				+ " order by " + CharTable.RANKINGDATE + " DESC";
		System.out.println(sql);
		Cursor c = db.rawQuery(sql, new String[] {
				String.valueOf(dependUserId), String.valueOf(nativeUserId) });
		if (c != null && c.moveToFirst()) {
			mblist = new ArrayList<MessageBase>();
			do {
				MessageBase mb = creatMessage(c);
				mblist.add(mb);
			} while (c.moveToNext());
			c.close();
		}

		return mblist;

	}

	/**
	 * 查询最近5分钟内自己发送的消息
	 * 
	 * @return
	 */
	public List<MessageBase> queryStateing(String appUserId, String appUserName) {
		List<MessageBase> mblist = null;
		// The cutoff is the current time minus 5 * 60 * 1000 = 300000 ms. For example, at now =
		// 1000000 only own rows (ismy = 1) with a rankingDate above 700000 are returned, oldest
		// first.
		String sql = String.format("select * from %s"
				+ " where %s > %s and %s = %s and %s = ? order by %s ASC",
				TABLE_NAME, CharTable.RANKINGDATE, System.currentTimeMillis()
						- (60 * 5 * 1000), CharTable.ISMY, 1,
				CharTable.NATIVEUSERID, CharTable.RANKINGDATE);
		System.out.println(sql);
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(appUserId) });
		if (c != null && c.moveToFirst()) {
			mblist = new ArrayList<MessageBase>();
			do {
				MessageBase mb = creatMessage(c);
				mblist.add(mb);
			} while (c.moveToNext());
			c.close();
		}

		return mblist;

	}

	/**
	 * 更新状态数据
	 * 
	 * @param state
	 * @return
	 */
	public long upDateState(String mid, MessageState state) {

		// Returns the number of rows changed by db.update: 0 if no row has the mid, or -1 if the
		// update throws.
		long id = -1;

		String where = String.format("%s=?", CharTable.MID);

		String[] datas = { mid };

		ContentValues cvalues = new ContentValues();
		cvalues.put(CharTable.STATE, state.getValue());

		try {
			id = db.update(CharTable.TABLE_NAME, cvalues, where, datas);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + id);
		}
		return id;
	}

	/**
	 * 更新发送状态和排序时间
	 * 
	 * @param mid
	 * @param state
	 * @param sendTime
	 * @return
	 */
	private long upDateStateAndTime(String mid, MessageState state,
			long sendTime) {
		// Uses the same matching and return value as upDateState, and also writes rankingDate.
		long id = -1;
		String where = String.format("%s=?", CharTable.MID);
		String[] datas = { mid };
		ContentValues cvalues = new ContentValues();
		cvalues.put(CharTable.STATE, state.getValue());
		cvalues.put(CharTable.RANKINGDATE, sendTime);
		try {
			id = db.update(CharTable.TABLE_NAME, cvalues, where, datas);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + id);
		}
		return id;
	}

	/**
	 * 更新消息内容
	 * 
	 * @param mid
	 * @param msgContent
	 * @return
	 */
	public long upDateContent(String mid, String msgContent) {
		// Replaces the content of every row with this mid, and returns the row count or -1 on an
		// exception.
		long id = -1;
		String where = String.format("%s=?", CharTable.MID);
		String[] datas = { mid };
		ContentValues cvalues = new ContentValues();
		cvalues.put(CharTable.CONTENT, msgContent);
		try {
			id = db.update(CharTable.TABLE_NAME, cvalues, where, datas);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + id);
		}
		return id;
	}

	/**
	 * Stores the type's numeric value, which creatMessage later uses to choose the instance that
	 * MessageBase.getInstance builds.
	 */
	public long upDateType(String mid, MessageType messageType) {
		long id = -1;
		String where = String.format("%s=?", CharTable.MID);
		String[] datas = { mid };
		ContentValues cvalues = new ContentValues();
		cvalues.put(CharTable.CONTENTTYPE, messageType.getValue());
		try {
			id = db.update(CharTable.TABLE_NAME, cvalues, where, datas);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + id);
		}
		return id;
	}

	/**
	 * 更新发送进度
	 * 
	 * @param mid
	 * @param num
	 * @return
	 */
	public long upDatePragress(String mid, int num) {
		// Writes into the pictureProgress column, which creatMessage reads back with setPragress.
		long id = -1;

		String where = String.format("%s=?", CharTable.MID);

		String[] datas = { mid };

		ContentValues cvalues = new ContentValues();
		cvalues.put(CharTable.PICTUREPROGRESS, num);
		try {
			id = db.update(CharTable.TABLE_NAME, cvalues, where, datas);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + id);
		}
		return id;
	}

	/**
	 * 清除所属用户和媒体用户id下的所有聊天信息
	 * 
	 * @return
	 */
	public long deleteByDependUserId(String dependUserId, String nativeUserId) {
		long idcount = 0;
		// Arguments are bound in clause order: nativeUserId first, then dependUserId. Returns the
		// deleted row count, or 0 if the delete throws.
		String rangeSignClause = CharTable.NATIVEUSERID + "=? and " + CharTable.DEPENDUSERID + "=?";
		String[] whereArgs = { nativeUserId, dependUserId };

		try {
			idcount = db.delete(CharTable.TABLE_NAME, rangeSignClause,
					whereArgs);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + idcount);
		}
		return idcount;
	}

	/**
	 * 清空当前用户的聊天内容
	 * 
	 * @return
	 */
	public long clearByNativeUserId(String nativeUserId) {
		// Removes every conversation of this local account. The count falls back to 0 on an
		// exception.
		long idcount = 0;
		String[] whereArgs = { nativeUserId };

		try {
			idcount = db.delete(CharTable.TABLE_NAME, CharTable.NATIVEUSERID
					+ "=?", whereArgs);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + idcount);
			idcount = 0;
		}

		return idcount;
	}

	/**
	 * 根据消息的mid删除信息
	 * 
	 * @param mid
	 * @return
	 */
	public long deleteByMid(String mid) {
		// Deletes all rows that carry this mid, and returns 0 when none matches or on an
		// exception.
		long idcount = 0;
		String[] whereArgs = { mid };

		try {
			idcount = db.delete(CharTable.TABLE_NAME, CharTable.MID + "=?",
					whereArgs);
		} catch (Exception e) {
			System.out.println("update note table error! count = " + idcount);
		}

		return idcount;
	}

	/**
	 * 根据查询的数据内容创建一条消息
	 * 
	 * @param c
	 * @return
	 */
	private MessageBase creatMessage(Cursor c) {

		// Reads columns by fixed position, so it works only on cursors from select *. The
		// contenttype value decides which instance MessageBase.getInstance returns.
		MessageBase mb = MessageBase.getInstance(MessageType
				.getTypeByValue(c.getInt(INDEX_CONTENTTYPE)));
		mb.setNativeUserId(c.getString(INDEX_NATIVEUSERID));
		mb.setContent(c.getString(INDEX_CONTENT));
		mb.setMessageType(MessageType.getTypeByValue((c.getInt(INDEX_CONTENTTYPE))));
		mb.setRankingDate(c.getLong(INDEX_RANKINGDATE));
		mb.setDisplayDate(c.getLong(INDEX_DISPLAYDATE));
		mb.setState(MessageState.getTypeByValue((c.getInt(INDEX_STATE))));
		mb.setPragress(c.getInt(INDEX_PICTUREPROGRESS));
		mb.setMid(c.getString(INDEX_MID));
		mb.setChatObjType(c.getInt(CharTable.INDEX_OPPOSITETYPE));
		mb.setGroupId(c.getString(INDEX_GROUPID));
		mb.setGroupName(c.getString(INDEX_GROUPNAME));
		mb.setFromUserId(c.getString(INDEX_FROMUSERID));
		mb.setFromUserName(c.getString(INDEX_FROMUSERNAME));
		mb.setToUserId(c.getString(INDEX_TOUSERID));
		mb.setToUserName(c.getString(INDEX_TOUSERNAME));
		// Any nonzero isDisplayDate counts as true, while ismy is true only when it equals 1.
		// Inserted booleans are bound as 1 or 0, so both checks agree for rows written here.
		if (c.getInt(INDEX_ISDISPLAYDATE) == 0) {
			mb.setIsDisplayDate(false);
		} else {
			mb.setIsDisplayDate(true);
		}
		if (c.getInt(INDEX_ISMY) == 1) {
			mb.setMy(true);
		} else {
			mb.setMy(false);
		}

		return mb;
	}

	private ContentValues MessageBase2ContentValues(MessageBase mb) {
		ContentValues values = new ContentValues();
		values.put(CharTable.MID, mb.getMid());
		// dependUserId holds the conversation partner: the group id for group chats, otherwise
		// toUserId for own messages and fromUserId for received ones. A chat type that matches
		// neither leaves the column unset.
		if (mb.isMy) {
			if(mb.getChatObjType() == ChatObjType.GROUP.getValue()){
				values.put(CharTable.DEPENDUSERID, mb.getGroupId());
			}else if(mb.getChatObjType() == ChatObjType.USER.getValue()){
				values.put(CharTable.DEPENDUSERID, mb.getToUserId());
			}
			values.put(CharTable.NATIVEUSERID, mb.getNativeUserId());
			values.put(CharTable.ISMY, mb.isMy);
			// Upload progress is stored only for own messages.
			values.put(CharTable.PICTUREPROGRESS, mb.getPragress());
			values.put(CharTable.RANKINGDATE, mb.getRankingDate());
			values.put(CharTable.DISPLAYDATE, mb.getDisplayDate());
		} else {
			if(mb.getChatObjType() == ChatObjType.GROUP.getValue()){
				values.put(CharTable.DEPENDUSERID, mb.getGroupId());
			}else if(mb.getChatObjType() == ChatObjType.USER.getValue()){
				values.put(CharTable.DEPENDUSERID, mb.getFromUserId());
			}
			values.put(CharTable.NATIVEUSERID, mb.getNativeUserId());
			values.put(CharTable.ISMY, mb.isMy);
			values.put(CharTable.RANKINGDATE, mb.getRankingDate());
			values.put(CharTable.DISPLAYDATE, mb.getDisplayDate());
		}
		values.put(CharTable.FROMUSERID, mb.getFromUserId());
		values.put(CharTable.FROMUSERNAME, mb.getFromUserName());
		values.put(CharTable.TOUSERID, mb.getToUserId());
		values.put(CharTable.TOUSERNAME, mb.getToUserName());
		values.put(CharTable.GROUPID, mb.getGroupId());
		values.put(CharTable.GROUPNAME, mb.getGroupName());
		// Every inserted row starts in SENDING, whatever state the message carries, and the
		// updates by mid change it later.
		values.put(CharTable.STATE, MessageState.SENDING.getValue());
		values.put(CharTable.CONTENT, mb.getContent());
		values.put(CharTable.CONTENTTYPE, mb.getMessageType().getValue());
		values.put(CharTable.ISDISPLAYDATE, mb.isDisplayDate());
		// The raw chat object type value is stored so that creatMessage can restore it with
		// setChatObjType.
		values.put(CharTable.OPPOSITETYPE, mb.getChatObjType());

		return values;
	}

}
