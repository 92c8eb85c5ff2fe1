package com.syratra.taoquanb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syratra.taoquanb.vo.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件介绍 :搜索历史数据库
 */
public class DataHelper extends SQLiteOpenHelper {

    private static final String TABLE = "history";

    public DataHelper(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is unique: one row per word.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, type INTEGER, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 全部历史, newest first (a later _id breaks ties within the same second).
     */
    public List<SearchHistoryBean> selectHistoryAll() {
        List<SearchHistoryBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "type", "time"},
                null, null, null, null, "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new SearchHistoryBean(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存历史: a word saved again replaces its row, so it gets the new time and a new _id.
     */
    public void insertHistory(String words, int type, String time) {
        ContentValues values = new ContentValues();
        values.put("name", words);
        values.put("type", type);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteHistoryAllRows() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
