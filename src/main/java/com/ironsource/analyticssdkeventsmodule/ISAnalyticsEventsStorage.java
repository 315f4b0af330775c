package com.ironsource.analyticssdkeventsmodule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call opens and closes the database. The methods are synchronized on this instance, so one
 * call cannot close the database under another.
 */
public class ISAnalyticsEventsStorage implements IDataBaseStorage {

    private ISAnalyticsDbHelper dbHelper;
    private static final String selection = null;
    private static final String[] selectionArgs = null;
    private static final String groupBy = null;
    private static final String having = null;
    public ISAnalyticsEventsStorage(ISAnalyticsDbHelper dbHelper) {

        this.dbHelper = dbHelper;
    }

    @Override
    public synchronized int delete(String tableName, String whereClause, String[] whereArgs) {

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("events", whereClause, whereArgs);
        } catch (Throwable t) {
            // Errors are logged and swallowed. Callers get 0 whether or not rows were deleted.
            Log.e("IronSourceAnalytics", "Exception while clearing events: ", t);
            return 0;
        } finally {
            if (db != null && db.isOpen())  {
                db.close();
            }
        }

        // the number of deleted rows is not reported
        return 0;
    }

    @Override
    public synchronized long insert(String tableName, ContentValues contentValues) {

        // Gets the data repository in write mode
        SQLiteDatabase db = null;
        // -1 on any failure. On success it is the id of the new row.
        long newRowId = -1;

        try {
            db = dbHelper.getWritableDatabase();

            // Inserts the row, returning the primary key value of the new row
            newRowId = db.insertOrThrow(tableName, null, contentValues);

        } catch (SQLException sqlException) {
            // insertOrThrow will never return -1. Anyway to be sure.
            newRowId = -1;
        } catch (Throwable t) {
            // insertOrThrow will never return -1. Anyway to be sure.
            newRowId = -1;
        } finally {
            // The database is closed after every insert.
            if (db != null)  {
                db.close();
            }
        }
        return newRowId;
    }

    @Override
    public synchronized List<ContentValues> query(String tableName) {

        List<ContentValues> returnValue = new ArrayList<>();
        ContentValues rowContentValues;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();

            // query constrains
            String[] projection = {
                    "_id",
                    "sessionId",
                    "duration",
                    "eventId",
                    "timestamp",
                    "data"
            };


            // Perform a query on the table to get a Cursor.
            cursor = db.query(
                    "events",                         // The table to query
                    projection,                       // The columns to return from the query
                    selection,                        // The columns for the WHERE clause
                    selectionArgs,                    // The values for the WHERE clause
                    groupBy,                          // don't group the rows
                    having,                           // don't filter by row groups
                    "_id ASC"                         // how you want the results sorted in the resulting Cursor
            );

            // Rows come in _id order, that is, insertion order. Every column except _id is read as
            // a string, and a null column stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    rowContentValues = new ContentValues();
                    rowContentValues.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
                    rowContentValues.put("eventId", cursor.getString(cursor.getColumnIndex("eventId")));
                    rowContentValues.put("sessionId", cursor.getString(cursor.getColumnIndex("sessionId")));
                    rowContentValues.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
                    rowContentValues.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
                    rowContentValues.put("data", cursor.getString(cursor.getColumnIndex("data")));
                    returnValue.add(rowContentValues);
                    cursor.moveToNext();
                }
            }

        } catch (SQLException sqlException) {
            // return the rows read so far
        } finally {
            if (cursor != null) {
                // close the cursor if it exists.
                cursor.close();
            }
            if (db != null)  {
                db.close();
            }
        }
        return returnValue;
    }

    /**
     * Each ContentValues entry updates the rows matched by whereClause, using its own value under
     * whereArgsKey as the single argument, e.g. "_id = ?" with key "_id". Returns the total number
     * of rows affected.
     */
    public synchronized int update(String tableName, String whereClause, String whereArgsKey, List<ContentValues> contentValuesList) {

        int updatedRows = 0; // because it's restricted by the whereClause. Returns the number of rows affected if a whereClause is passed in, 0 otherwise.
        String[] whereArgs = null;
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (ContentValues values : contentValuesList) {
                whereArgs = new String[] { values.getAsString(whereArgsKey) };
                updatedRows += db.update("events", values, whereClause, whereArgs);
            }

        } catch (SQLException sqlException) {
            // return the rows updated so far
        } catch (Throwable t) {
            // return the rows updated so far
        } finally {
            if (db != null)  {
                // Marked successful even after an exception, so updates applied before the failure
                // are committed.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }


        return updatedRows;
    }

    /**
     * Returns the id of the last inserted row, or -1 if none was inserted. A failing row stops the
     * loop.
     */
    @Override
    public synchronized long insert(String tableName, List<ContentValues> contentValuesList) {

        // Gets the data repository in write mode
        SQLiteDatabase db = null;
        long newRowId = -1;

        try {
            // Gets the data repository in write mode
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (ContentValues values : contentValuesList) {
                 newRowId = db.insertOrThrow(tableName, null, values);
            }

        } catch (SQLException sqlException) {
            // keep the id of the last inserted row
        } catch (Throwable t) {
            // keep the id of the last inserted row
        }  finally {
            if (db != null)  {
                // Marked successful even after an exception, so rows inserted before the failure
                // are committed.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
        }
        return newRowId;
    }
}
