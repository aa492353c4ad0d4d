/*
 * Keeps the conversation list in the usertable table of the shared CharDb database, one row per
 * user and chat id. Every per-conversation method filters with where() and args(), so a
 * ChatObjBase with a null appUserId matches that chat id for all users. saveOrUpdate keeps the
 * unread count and isShowTime decides whether a message gets a time stamp. The other methods read,
 * zero, replace the photo of or delete rows.
 */
package com.brivalio.brivalio2c.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivalio.brivalio2c.person.ChatObjBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个 (appUserId, id) 一行
 */
public class ChatObjDao implements UserTable {

	/** 两次显示时间的最小间隔 */
	private static final long SHOW_TIME_SPACE = 5 * 60 * 1000;

	private SQLiteDatabase db;

	public ChatObjDao(Context context) {
		db = CharDb.getInstance(context).getDb();
	}

	/**
	 * The clauses line up with args(): a null appUserId gives one placeholder for the chat id,
	 * otherwise chat id first, then appUserId.
	 */
	private String where(ChatObjBase cob) {
		return cob.getAppUserId() == null ? CHATID + "=?" : CHATID + "=? and " + APPUSERID + "=?";
	}

	private String[] args(ChatObjBase cob) {
		return cob.getAppUserId() == null ? new String[] { cob.getId() }
				: new String[] { cob.getId(), cob.getAppUserId() };
	}

	private Cursor find(ChatObjBase cob) {
		return db.query(TABLE_NAME, null, where(cob), args(cob), null, null, null);
	}

	/** 新增或更新会话；收到的消息使未读数加一 */
	public void saveOrUpdate(ChatObjBase cob) {
		ContentValues cv = new ContentValues();
		cv.put(LASTMESSAGE, cob.getLastMessage());
		cv.put(LASTMESSAGETIME, cob.getLastMessageTime());
		cv.put(TYPEVALUE, cob.getTypeValue());
		// Name is written only when known, so an update from a message without a name keeps the
		// stored one.
		if (cob.getName() != null)
			cv.put(NAME, cob.getName());
		// Only a positive show time is written. isShowTime sets it only on the object, so calling
		// isShowTime before this method is what stores the new time.
		if (cob.getLastShowTime() > 0)
			cv.put(LASTSHOWTIME, cob.getLastShowTime());
		// A message of one's own adds nothing; a received one adds one to the stored count, so 2
		// becomes 3.
		int add = cob.isMyMessage() ? 0 : 1;
		Cursor c = find(cob);
		if (c.moveToFirst()) {
			cv.put(NOREADMSGNUM, c.getInt(c.getColumnIndex(NOREADMSGNUM)) + add);
			db.update(TABLE_NAME, cv, where(cob), args(cob));
		} else {
			// Owner, chat id and photo are written only when the row is created; later photo
			// changes go through updataHeadIma.
			cv.put(APPUSERID, cob.getAppUserId());
			cv.put(CHATID, cob.getId());
			cv.put(PHOTO, cob.getPhoto());
			cv.put(NOREADMSGNUM, add);
			db.insert(TABLE_NAME, null, cv);
		}
		c.close();
	}

	/** 距上次显示时间超过间隔时返回true，并把此刻记为该会话的显示时间 */
	public boolean isShowTime(ChatObjBase cob) {
		long now = System.currentTimeMillis();
		Cursor c = find(cob);
		// Shown when no row exists or more than 300000 ms have passed: a stored 600000 and a now
		// of 840000 differ by 240000, which is not over the limit, so false.
		boolean show = !c.moveToFirst() || now - c.getLong(c.getColumnIndex(LASTSHOWTIME)) > SHOW_TIME_SPACE;
		c.close();
		if (show)
			cob.setLastShowTime(now);
		return show;
	}

	public void clearNoReadMsgNum(ChatObjBase cob) {
		ContentValues cv = new ContentValues();
		cv.put(NOREADMSGNUM, 0);
		db.update(TABLE_NAME, cv, where(cob), args(cob));
	}

	public void updataHeadIma(ChatObjBase cob) {
		ContentValues cv = new ContentValues();
		cv.put(PHOTO, cob.getPhoto());
		db.update(TABLE_NAME, cv, where(cob), args(cob));
	}

	public int getNoReadMsgNum(String appUserId) {
		Cursor c = db.rawQuery("select sum(" + NOREADMSGNUM + ") from " + TABLE_NAME + " where " + APPUSERID + "=?",
				new String[] { appUserId });
		// sum() always yields one row; with no matching rows its value is NULL, which getInt reads
		// as 0.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	public List<ChatObjBase> findAll(String appUserId) {
		List<ChatObjBase> list = new ArrayList<ChatObjBase>();
		Cursor c = db.query(TABLE_NAME, null, APPUSERID + "=?", new String[] { appUserId }, null, null,
				LASTMESSAGETIME + " DESC");
		while (c.moveToNext()) {
			ChatObjBase cob = new ChatObjBase();
			cob.set_id(c.getString(c.getColumnIndex(ID)));
			cob.setAppUserId(c.getString(c.getColumnIndex(APPUSERID)));
			cob.setId(c.getString(c.getColumnIndex(CHATID)));
			cob.setName(c.getString(c.getColumnIndex(NAME)));
			cob.setPhoto(c.getString(c.getColumnIndex(PHOTO)));
			cob.setTypeValue(c.getInt(c.getColumnIndex(TYPEVALUE)));
			cob.setOtherInfo(c.getString(c.getColumnIndex(OTHERINFO)));
			cob.setLastMessage(c.getString(c.getColumnIndex(LASTMESSAGE)));
			cob.setLastMessageTime(c.getLong(c.getColumnIndex(LASTMESSAGETIME)));
			cob.setNoReadMsgNum(c.getInt(c.getColumnIndex(NOREADMSGNUM)));
			cob.setRelation(c.getInt(c.getColumnIndex(RELATION)) == 1);
			cob.setLastShowTime(c.getLong(c.getColumnIndex(LASTSHOWTIME)));
			list.add(cob);
		}
		c.close();
		return list;
	}

	public void deleteById(ChatObjBase cob) {
		db.delete(TABLE_NAME, where(cob), args(cob));
	}

	public void deleteAll(String appUserId) {
		db.delete(TABLE_NAME, APPUSERID + "=?", new String[] { appUserId });
	}

	public void clearAllNoReadMsgNum(String appUserId) {
		ContentValues cv = new ContentValues();
		cv.put(NOREADMSGNUM, 0);
		db.update(TABLE_NAME, cv, APPUSERID + "=?", new String[] { appUserId });
	}
}
