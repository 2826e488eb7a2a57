/*
 * Owns one SQLite database with three tables, for DataBean, MessageInfo and PlayRecordInfo. Each
 * bean is mapped to a row by hand through ContentValues and read back through a Cursor.
 * initGreenDao must run before any other method, since every query reaches the database through
 * the helper it creates. Inserts keyed by uuid use CONFLICT_REPLACE, so a repeated uuid replaces
 * the old row with one that has a new _id. The "latest" queries rely on this.
 */
package cn.braletor.ott.education.utils.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** 本地数据库：推送消息(DataBean、MessageInfo)和播放记录(PlayRecordInfo) */
public class DaoManager {

    private static final String DB_NAME = "dalnotra.db";
    /**
     * onCreate runs only when the database file is first created, so table changes made there
     * never reach existing installs unless this version and onUpgrade change too.
     */
    private static final int DB_VERSION = 1;
    private static final String T_DATA = "data_bean";
    private static final String T_MESSAGE = "message_info";
    private static final String T_PLAY = "play_record_info";

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DaoManager instance;
    private SQLiteOpenHelper helper;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * This can be called again: the previous helper is closed and a new one is built on the
     * application context, so no Activity is held.
     */
    public synchronized void initGreenDao(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + T_DATA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                        + " server_time TEXT, life_cycle TEXT, action_type TEXT, action TEXT, content TEXT, is_read INTEGER)");
                db.execSQL("CREATE TABLE " + T_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                        + " is_single INTEGER, msg_type TEXT, msg_content TEXT, is_read INTEGER)");
                db.execSQL("CREATE TABLE " + T_PLAY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " pic_url TEXT, product_code TEXT, product_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteDatabase db() {
        // getWritableDatabase creates or opens the file on first use and returns the helper's
        // cached connection after that.
        return helper.getWritableDatabase();
    }

    /**
     * Any class other than the three beans throws IllegalArgumentException, which deleteAll and
     * deleteDataBean pass on to the caller.
     */
    private static String table(Class<?> clazz) {
        if (clazz == DataBean.class) {
            return T_DATA;
        } else if (clazz == MessageInfo.class) {
            return T_MESSAGE;
        } else if (clazz == PlayRecordInfo.class) {
            return T_PLAY;
        }
        throw new IllegalArgumentException("no table for " + clazz);
    }

    public void deleteAll(Class<?> clazz) {
        db().delete(table(clazz), null, null);
    }

    public void deleteDataBean(Class<?> clazz) {
        deleteAll(clazz);
    }

    /** 按UUID插入或更新 */
    public void insertTypeDataBean(DataBean bean) {
        ContentValues values = new ContentValues();
        values.put("uuid", bean.getUUID());
        values.put("server_time", bean.getServerTime());
        values.put("life_cycle", bean.getLifeCycle());
        values.put("action_type", bean.getActionType());
        values.put("action", bean.getAction());
        values.put("content", bean.getContent());
        values.put("is_read", bean.getIsRead() ? 1 : 0);
        // A null uuid never conflicts, because SQLite allows many NULLs in a UNIQUE column. Such
        // rows therefore pile up instead of replacing each other.
        db().insertWithOnConflict(T_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 时间最新的一条 */
    public DataBean queryNearDataBean() {
        // server_time is text, and it sorts in time order only for the zero-padded yyyy-MM-dd
        // HH:mm:ss form. Ties go to the highest _id. An empty table returns null.
        try (Cursor c = db().query(T_DATA, null, null, null, null, null, "server_time DESC, _id DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            DataBean bean = new DataBean();
            bean.setUUID(c.getString(c.getColumnIndexOrThrow("uuid")));
            bean.setServerTime(c.getString(c.getColumnIndexOrThrow("server_time")));
            bean.setLifeCycle(c.getString(c.getColumnIndexOrThrow("life_cycle")));
            bean.setActionType(c.getString(c.getColumnIndexOrThrow("action_type")));
            bean.setAction(c.getString(c.getColumnIndexOrThrow("action")));
            bean.setContent(c.getString(c.getColumnIndexOrThrow("content")));
            bean.setIsRead(c.getInt(c.getColumnIndexOrThrow("is_read")) == 1);
            return bean;
        }
    }

    private static ContentValues values(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put("uuid", info.getUUID());
        values.put("is_single", info.getIsSingle() ? 1 : 0);
        values.put("msg_type", info.getMsgType());
        values.put("msg_content", info.getMsgContent());
        values.put("is_read", info.getIsRead() ? 1 : 0);
        return values;
    }

    /** 按UUID插入或更新 */
    public void insertMessageInfo(MessageInfo info) {
        db().insertWithOnConflict(T_MESSAGE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 同一msgType只保留这一条 */
    public void insertTypeMessageInfo(MessageInfo info) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The delete and the insert share one transaction, so readers never see the type with
            // no row, and a failed insert rolls the delete back.
            db.delete(T_MESSAGE, "msg_type = ?", new String[]{String.valueOf(info.getMsgType())});
            db.insertWithOnConflict(T_MESSAGE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public MessageInfo queryNearMessageInfo(boolean single) {
        return queryMessageInfo("is_single = ?", new String[]{single ? "1" : "0"});
    }

    /** 该类型最近的一条消息，没有时返回null */
    public MessageInfo querySpecialMessageInfoList(String msgType) {
        return queryMessageInfo("msg_type = ?", new String[]{msgType});
    }

    private MessageInfo queryMessageInfo(String selection, String[] args) {
        // The newest row by _id wins, and a message replaced by uuid counts as new. The cursor is
        // closed by try-with-resources.
        try (Cursor c = db().query(T_MESSAGE, null, selection, args, null, null, "_id DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            MessageInfo info = new MessageInfo();
            info.setUUID(c.getString(c.getColumnIndexOrThrow("uuid")));
            info.setIsSingle(c.getInt(c.getColumnIndexOrThrow("is_single")) == 1);
            info.setMsgType(c.getString(c.getColumnIndexOrThrow("msg_type")));
            info.setMsgContent(c.getString(c.getColumnIndexOrThrow("msg_content")));
            info.setIsRead(c.getInt(c.getColumnIndexOrThrow("is_read")) == 1);
            return info;
        }
    }

    public void insertMultPlayRecordInfo(List<PlayRecordInfo> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Records are appended with no de-duplication. If an exception escapes, the
            // transaction ends without success and none of the list is kept.
            for (PlayRecordInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("pic_url", info.getPicUrl());
                values.put("product_code", info.getProductCode());
                values.put("product_name", info.getProductName());
                db.insert(T_PLAY, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 按插入顺序返回 */
    public List<PlayRecordInfo> queryPlayRecordInfo() {
        List<PlayRecordInfo> list = new ArrayList<>();
        // An empty table gives an empty list, never null.
        try (Cursor c = db().query(T_PLAY, null, null, null, null, null, "_id ASC")) {
            while (c.moveToNext()) {
                list.add(new PlayRecordInfo(c.getString(c.getColumnIndexOrThrow("pic_url")),
                        c.getString(c.getColumnIndexOrThrow("product_code")),
                        c.getString(c.getColumnIndexOrThrow("product_name"))));
            }
        }
        return list;
    }
}
