/*
 * Row storage addressed by table name. Rows are passed in and returned as ContentValues, and both
 * the single insert and the list insert return a long.
 */
package com.ironsource.analyticssdkeventsmodule;

import android.content.ContentValues;

import java.util.List;

public interface IDataBaseStorage {

    int delete(String tableName, String whereClause, String[] whereArgs);

    long insert(String tableName, ContentValues contentValues);

    List<ContentValues> query(String tableName);

    long insert(String tableName, List<ContentValues> contentValuesList);
}
