/*
 * Keeps emoticon sets in the SQLite file emoticons.db, in two tables: one row per set keyed by
 * name, and one row per emoticon tagged with its set's name. insertEmoticonSet replaces a set and
 * all its emoticons in one transaction. queryAllEmoticonSet reads every set back and, for each
 * one, loads its emoticons in insert order through queryEmoticons.
 */
package com.lantavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantavel.bean.EmoticonBean;
import com.lantavel.bean.EmoticonSetBean;

import java.util.ArrayList;

/**
 * The emoticon database: the sets and their emoticons.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "emoticons.db";

    public DBHelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onCreate the first time the file is opened.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE emoticon_set (name TEXT PRIMARY KEY, line INTEGER, row INTEGER, icon_uri TEXT,"
                + " item_padding INTEGER, emoticon_width INTEGER, vertical_spacing INTEGER, show_del_btn INTEGER)");
        // The AUTOINCREMENT _id rises with each insert, and queryEmoticons sorts by it to return
        // emoticons in the order they were stored.
        db.execSQL("CREATE TABLE emoticon (_id INTEGER PRIMARY KEY AUTOINCREMENT, set_name TEXT, event_type INTEGER,"
                + " icon_uri TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a set and its emoticons, replacing a set of the same name. */
    public void insertEmoticonSet(EmoticonSetBean set) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The set's old emoticons are deleted first. The set row itself is replaced through
            // CONFLICT_REPLACE on the name key, so two calls with the same name leave one set
            // holding the second call's emoticons.
            db.delete("emoticon", "set_name = ?", new String[]{set.getName()});
            ContentValues cv = new ContentValues();
            cv.put("name", set.getName());
            cv.put("line", set.getLine());
            cv.put("row", set.getRow());
            cv.put("icon_uri", set.getIconUri());
            cv.put("item_padding", set.getItemPadding());
            cv.put("emoticon_width", set.getEmoticonWidth());
            cv.put("vertical_spacing", set.getVerticalSpacing());
            // The flag is stored as 1 or 0 and read back as true for any nonzero value.
            cv.put("show_del_btn", set.isShowDelBtn() ? 1 : 0);
            db.insertWithOnConflict("emoticon_set", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            if (set.getEmoticonList() != null)
                for (EmoticonBean bean : set.getEmoticonList()) {
                    cv = new ContentValues();
                    cv.put("set_name", set.getName());
                    cv.put("event_type", bean.getEventType());
                    cv.put("icon_uri", bean.getIconUri());
                    cv.put("content", bean.getContent());
                    db.insert("emoticon", null, cv);
                }
            // Without this call, endTransaction rolls everything back, so an exception anywhere
            // above leaves the stored set as it was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list when no set has been stored; the cursor is closed even if reading
     * fails.
     */
    public ArrayList<EmoticonSetBean> queryAllEmoticonSet() {
        ArrayList<EmoticonSetBean> sets = new ArrayList<EmoticonSetBean>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT name, line, row, icon_uri, item_padding, emoticon_width, vertical_spacing,"
                + " show_del_btn FROM emoticon_set", null);
        try {
            while (c.moveToNext()) {
                EmoticonSetBean set = new EmoticonSetBean(c.getString(0), c.getInt(1), c.getInt(2));
                set.setIconUri(c.getString(3));
                set.setItemPadding(c.getInt(4));
                set.setEmoticonWidth(c.getInt(5));
                set.setVerticalSpacing(c.getInt(6));
                set.setShowDelBtn(c.getInt(7) != 0);
                // Runs a second query per set on the same database while the outer cursor is still
                // open.
                set.setEmoticonList(queryEmoticons(db, set.getName()));
                sets.add(set);
            }
        } finally {
            c.close();
        }
        return sets;
    }

    private ArrayList<EmoticonBean> queryEmoticons(SQLiteDatabase db, String setName) {
        ArrayList<EmoticonBean> list = new ArrayList<EmoticonBean>();
        Cursor c = db.rawQuery("SELECT event_type, icon_uri, content FROM emoticon WHERE set_name = ? ORDER BY _id",
                new String[]{setName});
        try {
            while (c.moveToNext())
                list.add(new EmoticonBean(c.getLong(0), c.getString(1), c.getString(2)));
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Closes the helper's database; EmoticonsRexgexUtils calls this after its one-time load.
     */
    public void cleanup() {
        close();
    }
}
