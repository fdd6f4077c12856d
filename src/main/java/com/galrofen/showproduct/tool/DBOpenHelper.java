/*
 * Creates and opens the local favourites database; SQLite calls onCreate only when the database
 * file does not yet exist.
 */
package com.galrofen.showproduct.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database: favor_info_table holds one row per stored product.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    public DBOpenHelper(Context context) {
        // Schema version 1; raising this number makes SQLite call onUpgrade on an existing file.
        super(context, "showproduct.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column apart from _id is text; _id is filled automatically.
        db.execSQL("create table favor_info_table(_id integer primary key autoincrement,"
                + " imag text, name text, date text, id text, pdf text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
