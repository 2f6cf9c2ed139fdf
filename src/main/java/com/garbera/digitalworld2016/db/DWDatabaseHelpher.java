/*
 * Defines the dw.db schema: three tables keyed by an integer id, with every other column TEXT NOT
 * NULL. The tables are created on first open and rebuilt on any version change. DWDBAdapter opens
 * the database through this helper and relies on these table and column names.
 */
package com.garbera.digitalworld2016.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DWDatabaseHelpher extends SQLiteOpenHelper {

    /*DATABASE INFO*/
    private static final String DATABASE_NAME = "dw.db";
    /**
     * Changing this number makes the next open call onUpgrade, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 3;

    /*TABLES NAME*/
    public static final String TABLE_EVENTS = "t_events";
    public static final String TABLE_SPEAKERS = "t_speakers";
    public static final String TABLE_EXIB = "t_exhibitors";

    /*CREATE TABLE*/
    private static final String CREATE_TABLE_EVENTS = "CREATE TABLE "
            + TABLE_EVENTS + " (id INTEGER PRIMARY KEY, "
            + "title TEXT NOT NULL, "
            + "mdate TEXT NOT NULL, "
            + "mtime TEXT NOT NULL, "
            + "venue TEXT NOT NULL, "
            + "type TEXT NOT NULL, "
            + "datetime TEXT NOT NULL"
            + ");";

    private static final String CREATE_TABLE_SPEAKERS = "CREATE TABLE "
            + TABLE_SPEAKERS + " (id INTEGER PRIMARY KEY, "
            + "name TEXT NOT NULL, "
            + "designation TEXT NOT NULL, "
            + "org TEXT NOT NULL, "
            + "img TEXT NOT NULL"
            + ");";

    private static final String CREATE_TABLE_EXIB = "CREATE TABLE "
            + TABLE_EXIB + " (id INTEGER PRIMARY KEY, "
            + "name TEXT NOT NULL, "
            + "type TEXT NOT NULL, "
            + "stall TEXT NOT NULL, "
            + "logo TEXT NOT NULL"
            + ");";

    public DWDatabaseHelpher(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when dw.db does not yet exist. Because of the NOT NULL columns, a DWDBAdapter
        // insert fails with -1 whenever a model getter returns null.
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_SPEAKERS);
        db.execSQL(CREATE_TABLE_EXIB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates for any version pair, for example 2 to 3, so the data stays
        // empty until it is inserted again. IF EXISTS keeps the drop from failing when a table is
        // absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXIB);

        // Recreating through onCreate keeps a single schema definition for both first install and
        // upgrade.
        onCreate(db);
    }
}
