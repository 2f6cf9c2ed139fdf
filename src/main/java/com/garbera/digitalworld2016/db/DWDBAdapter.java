/*
 * Wraps one SQLite database of events, speakers and exhibitors, opened through DWDBAdapter's
 * helper. Callers must call open() before any query and close() afterwards, because every method
 * uses the shared mDB handle that open() sets. Each table has an exists check, an insert and an
 * update keyed on id. A caller can test a row and then choose insert or update, optionally between
 * startexecution() and startcommit() so the writes form one transaction. Read methods return live
 * Cursors that the caller must close.
 */
package com.garbera.digitalworld2016.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbera.digitalworld2016.model.Event;
import com.garbera.digitalworld2016.model.Exibitor;
import com.garbera.digitalworld2016.model.Speaker;

public class DWDBAdapter {

    private SQLiteDatabase mDB;
    /**
     * Creating the helper does not open the file; getWritableDatabase() in open() creates or
     * upgrades it on first use.
     */
    private SQLiteOpenHelper dbHelpher;

    public DWDBAdapter(Context context) {
        dbHelpher = new DWDatabaseHelpher(context);
    }

    public void open() throws SQLException {
        Log.d("rowan", "Database Opened");
        mDB = dbHelpher.getWritableDatabase();
    }

    public void close() {
        Log.d("rowan", "Database closed");
        // Closing the helper also closes mDB, but the field keeps the closed handle, so open()
        // must run again before the next query.
        dbHelpher.close();
    }

    public void startexecution() {
        // Starts a transaction with raw SQL. It must come after open() and be matched by
        // startcommit(), or the writes in between are not committed.
        mDB.execSQL("BEGIN;");
    }

    public void startcommit() {
        mDB.execSQL("COMMIT;");
    }


    /*EVENTS QUERIES*/
    public boolean isEventExist(String id) {
        boolean isRow = false;
        // COUNT always yields exactly one row, so the answer is in its value: 0 for no match and 1
        // for a matching id, since id is the primary key.
        String query = "SELECT COUNT(id) FROM [t_events] WHERE [id]=? LIMIT 1;";
        Cursor cr = mDB.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            int c = cr.getInt(0);
            if (c > 0) {
                isRow = true;
            }
        }
        cr.close();
        return isRow;
    }

    public boolean insertEventTable(Event ev) {
        ContentValues argg = new ContentValues();
        argg.put("id", ev.getId());
        argg.put("title", ev.getTitle());
        argg.put("mdate", ev.getmDate());
        argg.put("mtime", ev.getmTime());
        argg.put("venue", ev.getVenue());
        argg.put("type", ev.getType());
        argg.put("datetime", ev.getDatetime());

        // insert returns the new row id, or -1 when a constraint fails, such as a duplicate id or
        // a null in a NOT NULL column; either failure gives false.
        return mDB.insert("t_events", null, argg) > 0;
    }

    public boolean updateEventTable(Event ev) {
        String where = "id=?";
        ContentValues argg = new ContentValues();
        argg.put("title", ev.getTitle());
        argg.put("mdate", ev.getmDate());
        argg.put("mtime", ev.getmTime());
        argg.put("venue", ev.getVenue());
        argg.put("type", ev.getType());
        argg.put("datetime", ev.getDatetime());
        // id serves only as the WHERE key and is not rewritten. update returns the count of
        // changed rows, so an id with no row gives 0 and false.
        return mDB.update("t_events", argg, where, new String[]{String.valueOf(ev.getId())}) > 0;
    }
    /*~EVENTS QUERIES*/

    /*SPEAKER QUERIES*/
    public boolean isSpeakerExist(String id) {
        boolean isRow = false;
        String query = "SELECT COUNT(id) FROM [t_speakers] WHERE [id]=? LIMIT 1;";
        // Same single-row COUNT check as isEventExist, run against t_speakers.
        Cursor cr = mDB.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            int c = cr.getInt(0);
            if (c > 0) {
                isRow = true;
            }
        }
        cr.close();
        return isRow;
    }

    public boolean insertSpeakerTable(Speaker sp) {
        ContentValues argg = new ContentValues();
        argg.put("id", sp.getId());
        argg.put("name", sp.getName());
        argg.put("designation", sp.getDesignation());
        argg.put("org", sp.getOrg());
        argg.put("img", sp.getImg());

        // Returns false on the same -1 failures as insertEventTable, for example a duplicate
        // speaker id.
        return mDB.insert("t_speakers", null, argg) > 0;
    }

    public boolean updateSpeakerTable(Speaker sp) {
        String where = "id=?";
        ContentValues argg = new ContentValues();
        argg.put("name", sp.getName());
        argg.put("designation", sp.getDesignation());
        argg.put("org", sp.getOrg());
        argg.put("img", sp.getImg());
        // Gives false when no speaker row has this id, so a caller can fall back to insert.
        return mDB.update("t_speakers", argg, where, new String[]{String.valueOf(sp.getId())}) > 0;
    }
    /*~SPEAKER QUERIES*/

    /*EXIBITOR QUERIES*/
    public boolean isExibExist(String id) {
        boolean isRow = false;
        String query = "SELECT COUNT(id) FROM [t_exhibitors] WHERE [id]=? LIMIT 1;";
        // Same single-row COUNT check, run against t_exhibitors.
        Cursor cr = mDB.rawQuery(query, new String[]{String.valueOf(id)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            int c = cr.getInt(0);
            if (c > 0) {
                isRow = true;
            }
        }
        cr.close();
        return isRow;
    }

    public boolean insertExibTable(Exibitor ex) {
        ContentValues argg = new ContentValues();
        argg.put("id", ex.getId());
        argg.put("name", ex.getName());
        argg.put("type", ex.getType());
        argg.put("stall", ex.getStall());
        argg.put("logo", ex.getLogo());

        // A null stall or logo breaks a NOT NULL column, so insert returns -1 and this returns
        // false.
        return mDB.insert("t_exhibitors", null, argg) > 0;
    }

    public boolean updateExibTable(Exibitor ex) {
        String where = "id=?";
        ContentValues argg = new ContentValues();
        argg.put("name", ex.getName());
        argg.put("type", ex.getType());
        argg.put("stall", ex.getStall());
        argg.put("logo", ex.getLogo());
        // Only name, type, stall and logo change; the row is matched by id.
        return mDB.update("t_exhibitors", argg, where, new String[]{String.valueOf(ex.getId())}) > 0;
    }
    /*~EXIBITOR QUERIES*/


    public Cursor getEvents(String type) {
        // SELECT * yields t_events columns in table order (id, title, mdate, mtime, venue, type,
        // datetime), which readers index 0 to 6. Because id is INTEGER the order is numeric, so 2
        // comes before 10.
        String cm = "SELECT * FROM t_events WHERE type=? ORDER BY id";
        return mDB.rawQuery(cm, new String[]{String.valueOf(type)});
    }

    public Cursor getExibitors() {
        // Columns in table order: id, name, type, stall, logo.
        String cm = "SELECT * FROM t_exhibitors ORDER BY id";
        return mDB.rawQuery(cm, null);
    }

    public Cursor getRandomSessions() {
        // Returns at most the three rows with ids 1, 7 and 15. Unlike getEvents it puts type
        // first, so readers must not reuse the getEvents column indexes.
        String cm = "SELECT type, id, title, mdate, mtime, venue, datetime FROM t_events WHERE id IN (1, 7, 15) ORDER BY id, datetime LIMIT 3;";
        return mDB.rawQuery(cm, null);
    }
}
