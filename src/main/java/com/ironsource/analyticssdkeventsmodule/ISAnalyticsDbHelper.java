/*
 * Creates the SQLite events database with a single table. SQLiteOpenHelper calls onCreate only
 * when no database exists yet, and calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.ironsource.analyticssdkeventsmodule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the events database. Table "events" holds one row an event; _id keeps insertion order.
 */
public class ISAnalyticsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ISAnalyticsEvents.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the existing table
     * as it is.
     */
    private static final int DATABASE_VERSION = 1;

    public ISAnalyticsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventId INTEGER, "
                + "sessionId TEXT, duration INTEGER, timestamp INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
