/*
 * Keeps order notifications in the ordermessage table, one row per user and order id, each with an
 * unread counter. The constructor creates the table if it is missing, with _id first and then
 * COLUMNS in order, so findAll reads columns by position 1 to 14. Counting, listing and clearing
 * all filter with IN_STORES, which picks the user's rows whose storeId appears in a
 * comma-separated id list.
 */
package com.brivalio.brivalio2c.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivalio.brivalio2c.person.OrderMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息：每个 (appUserId, orderId) 一行，按门店统计未读
 */
public class OrderMessageDao {
	static final String TABLE_NAME = "ordermessage";
	/**
	 * Order matters: it fixes the table's column order, and the values array in saveOrUpdate must
	 * match it index for index.
	 */
	static final String[] COLUMNS = { "appUserId", "serialNumber", "clentPhoto", "clentName", "clentId",
			"orderCreateTime", "orderId", "payMoney", "storeId", "tradeStatus", "tradeStatusName", "goodsNames",
			"firstGoodsPic", "noReadMsgNum" };
	/** 门店在以逗号分隔的门店id列表中 */
	static final String IN_STORES = "appUserId=? and (',' || ? || ',') like ('%,' || storeId || ',%')";

	private SQLiteDatabase db;

	public OrderMessageDao(Context context) {
		db = CharDb.getInstance(context).getDb();
		// join puts " TEXT," between names and the last name gets " INTEGER", so only noReadMsgNum
		// is an integer column.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY," + android.text.TextUtils.join(" TEXT,", COLUMNS)
				+ " INTEGER)");
	}

	/** 新增或更新订单消息，未读数加一 */
	public void saveOrUpdate(OrderMessageBean o) {
		String[] key = { o.getAppUserId(), o.getOrderId() };
		Cursor c = db.rawQuery("select noReadMsgNum from " + TABLE_NAME + " where appUserId=? and orderId=?", key);
		// An existing row adds one to its stored count, so 2 gives 3; a missing row starts at 1.
		int unread = c.moveToFirst() ? c.getInt(0) + 1 : 1;
		c.close();
		Object[] values = { o.getAppUserId(), o.getSerialNumber(), o.getClentPhoto(), o.getClentName(), o.getClentId(),
				o.getOrderCreateTime(), o.getOrderId(), o.getPayMoney(), o.getStoreId(), o.getTradeStatus(),
				o.getTradeStatusName(), o.getGoodsNames(), o.getFirstGoodsPic(), unread };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++)
			cv.put(COLUMNS[i], values[i] == null ? null : values[i].toString());
		// A count of 1 inserts a new row; a higher count overwrites the row matched by user and
		// order id.
		if (unread == 1)
			db.insert(TABLE_NAME, null, cv);
		else
			db.update(TABLE_NAME, cv, "appUserId=? and orderId=?", key);
	}

	/** 所选门店的未读订单消息数 */
	public int getNoReadMsgNum(String appUserId, String storeSelectIds) {
		// Both sides are wrapped in commas. "3,17" becomes ",3,17,", which matches storeId 17
		// through '%,17,%' but not storeId 1, since ",1," is absent. A null list becomes the text
		// "null".
		Cursor c = db.rawQuery("select sum(noReadMsgNum) from " + TABLE_NAME + " where " + IN_STORES,
				new String[] { appUserId, String.valueOf(storeSelectIds) });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/** 所选门店的订单消息，新的在前 */
	public List<OrderMessageBean> findAll(String appUserId, String storeSelectIds) {
		List<OrderMessageBean> list = new ArrayList<OrderMessageBean>();
		Cursor c = db.rawQuery("select * from " + TABLE_NAME + " where " + IN_STORES + " order by _id desc",
				new String[] { appUserId, String.valueOf(storeSelectIds) });
		while (c.moveToNext()) {
			OrderMessageBean o = new OrderMessageBean();
			o.setAppUserId(c.getString(1));
			o.setSerialNumber(c.getString(2));
			o.setClentPhoto(c.getString(3));
			o.setClentName(c.getString(4));
			o.setClentId(c.getString(5));
			o.setOrderCreateTime(c.getString(6));
			o.setOrderId(c.getString(7));
			o.setPayMoney(c.getString(8));
			o.setStoreId(c.getString(9));
			o.setTradeStatus(c.getInt(10));
			o.setTradeStatusName(c.getString(11));
			o.setGoodsNames(c.getString(12));
			o.setFirstGoodsPic(c.getString(13));
			o.setNoReadMsgNum(c.getInt(14));
			list.add(o);
		}
		c.close();
		return list;
	}

	public void clearNoReadMsgNum(String appUserId, String storeSelectIds) {
		ContentValues cv = new ContentValues();
		cv.put("noReadMsgNum", 0);
		db.update(TABLE_NAME, cv, IN_STORES, new String[] { appUserId, String.valueOf(storeSelectIds) });
	}
}
