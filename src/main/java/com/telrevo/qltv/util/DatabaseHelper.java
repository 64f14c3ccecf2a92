/*
 * Defines the app's local SQLite schema and builds it through Android's SQLiteOpenHelper
 * lifecycle. The framework calls onCreate when the database file has no stored version, and
 * onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade drops the two bus tables
 * and then hands off to onCreate. onCreate first runs deleteTable and then issues nineteen CREATE
 * TABLE IF NOT EXISTS statements, so only the tables that were dropped come back empty. The public
 * constants hold the names of some of these tables for use in queries.
 */
package com.telrevo.qltv.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String TAG = "DatabaseHelper";

    // Database Info
    private static final String DATABASE_NAME = "YangQuanTV.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. For example,
     * a device holding version 7 gets onUpgrade(db, 7, 8) the next time it opens the database.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Each of these table names matches the name in its CREATE statement below; READ_NEWS refers
     * to the IS_READED_NEWS table.
     */
    public static final String ROAD_KEYWORD = "ROAD_KEYWORD";
    public static final String ROAD_POINT = "ROAD_POINT";
    public static final String ROAD_LINE = "ROAD_LINE";
    public static final String DISCLOSURE = "DISCLOSURE";
    public static final String READ_NEWS = "IS_READED_NEWS";

    /**
     * AUTOINCREMENT keeps _id strictly increasing and never reuses the id of a deleted row, at the
     * cost of a sqlite_sequence entry per table.
     */
    private final String CREATE_ROAD_KEYWORD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_KEYWORD (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0,keyword text)";

    private final String CREATE_ROAD_POINT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_POINT (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,longitude REAL DEFAULT 0,latitude REAL DEFAULT 0,describe text,is_show INTEGER DEFAULT 0,list_id INTEGER DEFAULT 0,range INTEGER DEFAULT 0)";

    private final String CREATE_ROAD_LINE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_LINE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0, list_id INTEGER DEFAULT 0,title text, describe text, line text)";

    /**
     * Under SQLite type affinity, these INTEGER columns still accept text values; a string that
     * looks numeric is stored as an integer and any other string is kept as text.
     */
    private final String CREATE_DISCLOSURE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS DISCLOSURE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,content INTEGER DEFAULT 0, " +
		"image_uri INTEGER DEFAULT 0,video_uri text, happen_time text, user_id text)";

    private final String CREATE_NEWS_TITLE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_title_sztv(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,channel_id INTEGER,news_title TEXT,sort INTEGER,special INTEGER, offline INTEGER)";
    private final String CREATE_NEWS_CONTEXT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_context_sztv(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id INTEGER,news_title TEXT,news_context TEXT,userId TEXT,favorite INTEGER)";
    private final String CREATE_IS_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS IS_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"+
                                                         "newsID TEXT, date INTEGER)";
    private final String CREATE_NEWS_STORE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS NEWS_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL," +
                                                       "NEWS_ID TEXT, NEWS_DATA TEXT, TYPE INTEGER,userId TEXT)";

    private final String CREATE_EMAIL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS email(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            " notice_id INTEGER,title TEXT,status INTEGER,base_id INTEGER)";

    private final String CREATE_LIVE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"+
            "channelId TEXT, channelName TEXT,programId TEXT,title TEXT,src TEXT,startDate TEXT,endDate TEXT,startTime TEXT,endTime TEXT,programScheduleId TEXT,mentionFlg TEXT)";

    private final String CREATE_LIVE_VOTE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE_VOTE( _id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"+
                                                      "userId TEXT,voteId TEXT,voteOption TEXT)";

    private final String CREATE_BUS_SEARCH_HISTORY_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_SEARCH_HISTORY (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"+
                                                               "category INTEGER,content TEXT,userId TEXT)";

    private final String CREATE_BUS_STORE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"+
            "category INTEGER,title TEXT,startEndStation TEXT,userId TEXT,keyword TEXT)";
    
    private final String CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_NEWS_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channelId TEXT, newsList TEXT)";
    private final String CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, newsID TEXT, date TEXT)";
    private final String CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_STORED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id TEXT, news_title TEXT, news_context TEXT)";

    public static final String ECLECTRICITY_NEWS_LIST = "ECLECTRICITY_NEWS_LIST";
    public static final String ECLECTRICITY_READED_NEWS = "ECLECTRICITY_READED_NEWS";
    public static final String ECLECTRICITY_STORED_NEWS = "ECLECTRICITY_STORED_NEWS";

    private final String CREATE_WATER_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_NEWS_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channelId TEXT, newsList TEXT)";
    private final String CREATE_WATER_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, newsID TEXT, date TEXT)";
    private final String CREATE_WATER_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_STORED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id TEXT, news_title TEXT, news_context TEXT)";

    public static final String WATER_NEWS_LIST = "WATER_NEWS_LIST";
    public static final String WATER_READED_NEWS = "WATER_READED_NEWS";
    public static final String WATER_STORED_NEWS = "WATER_STORED_NEWS";

    /**
     * Uses the fixed file name and version 8. Creation or upgrade happens only when a readable or
     * writable database is first requested, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets the caller choose the file, cursor factory and version. The same onCreate and onUpgrade
     * run against whichever file is named, so the version passed decides when onUpgrade fires.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Clears tables so that onCreate rebuilds them empty with the current columns. Every DROP uses
	 * IF EXISTS, so naming a table twice, or one never created, runs without error. The email,
	 * BUS_SEARCH_HISTORY and WATER_ tables are not listed, so this step leaves them and their rows
	 * in place.
	 */
	private void deleteTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS ROAD_KEYWORD");
        db.execSQL("DROP TABLE IF EXISTS ROAD_POINT");
        db.execSQL("DROP TABLE IF EXISTS ROAD_LINE");
        db.execSQL("DROP TABLE IF EXISTS DISCLOSURE");
        db.execSQL("DROP TABLE IF EXISTS IS_READED_NEWS");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_NEWS_LIST");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_READED_NEWS");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_STORED_NEWS");


        db.execSQL("DROP TABLE IF EXISTS news_title_sztv");
        db.execSQL("DROP TABLE IF EXISTS news_context_sztv");
        db.execSQL("DROP TABLE IF EXISTS IS_READED_NEWS");
        db.execSQL("DROP TABLE IF EXISTS NEWS_STORE");
        db.execSQL("DROP TABLE IF EXISTS LIVE");
        db.execSQL("DROP TABLE IF EXISTS LIVE_VOTE");
        db.execSQL("DROP TABLE IF EXISTS BUS_STORE");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_NEWS_LIST");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_READED_NEWS");
        db.execSQL("DROP TABLE IF EXISTS ECLECTRICITY_STORED_NEWS");

    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any execSQL throws, every statement
     * is rolled back and no version is recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate");
        // On a brand-new file these drops find nothing. They take effect when onUpgrade calls in,
        // emptying the listed tables before recreation.
        deleteTable(db);
        // With IF NOT EXISTS, a table that survived the drops keeps its existing columns and rows
        // instead of raising an error.
        db.execSQL(CREATE_ROAD_KEYWORD_TABLE_SQL);
        db.execSQL(CREATE_ROAD_POINT_TABLE_SQL);
        db.execSQL(CREATE_ROAD_LINE_TABLE_SQL);
        db.execSQL(CREATE_DISCLOSURE_TABLE_SQL);
        db.execSQL(CREATE_NEWS_TITLE_TABLE_SQL);
        db.execSQL(CREATE_NEWS_CONTEXT_TABLE_SQL);
        db.execSQL(CREATE_EMAIL_TABLE_SQL);

        db.execSQL(CREATE_LIVE_TABLE_SQL);
        db.execSQL(CREATE_LIVE_VOTE_TABLE_SQL);
        db.execSQL(CREATE_BUS_SEARCH_HISTORY_TABLE_SQL);
        db.execSQL(CREATE_BUS_STORE_TABLE_SQL);

        db.execSQL(CREATE_IS_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_NEWS_STORE_TABLE_SQL);

        db.execSQL(CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL);
        db.execSQL(CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL);

        db.execSQL(CREATE_WATER_NEWS_LIST_TABLE_SQL);
        db.execSQL(CREATE_WATER_READED_NEWS_TABLE_SQL);
        db.execSQL(CREATE_WATER_STORED_NEWS_TABLE_SQL);
    }

    /**
     * oldVersion and newVersion are not read, so every upgrade takes the same path. For 7 to 8,
     * the two bus tables are dropped here and onCreate then drops the deleteTable list. Next all
     * nineteen tables are created, while email and the WATER_ tables keep their data and existing
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade");

        // BUS_SEARCH_HISTORY is dropped only here and not in deleteTable, so an upgrade rebuilds
        // it but a direct onCreate does not.
        db.execSQL("DROP TABLE IF EXISTS BUS_SEARCH_HISTORY");
        db.execSQL("DROP TABLE IF EXISTS BUS_STORE");

        // Simply get rid of the old tables and create new ones.
        onCreate(db);
    }

}
