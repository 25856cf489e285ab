/*
 * Stores hadith entries in SQLite as one table, "Hadith", inside hadith.db. The table has title,
 * description, pubDate, currentTime and isFav columns, and pubDate is the primary key. Each static
 * helper opens a fresh writable database through `Open`, runs one insert, update or query, and
 * closes the cursor and database in its finally block, so no connection outlives a call. Rows are
 * identified by pubDate for updates and lookups. The list methods return rows ordered by
 * currentTime, largest first.
 */
package com.quaretra.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

public class HadithDataBase extends SQLiteOpenHelper {
    private static final String name = "hadith.db";
    private static final int version = 1;
    private static String TAG = "DataBase";
    /**
     * Column and table names are shared by `onCreate` and every query, so renaming one here
     * renames it everywhere.
     */
    private static String title = "title", description = "description", pubDate = "pubDate",
            currentTime = "currentTime", isFav = "isFav", Hadith = "Hadith";

    public HadithDataBase(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // pubDate is declared as a primary key with no type. SQLite enforces its uniqueness, so a
        // second row with the same pubDate is rejected.
        String Table = "create table " + Hadith + " (" + title + " text not null"
                + "," + description + " text not null" + "," + pubDate + " primary key"
                + "," + currentTime + " INTEGER" + "," + isFav + " INTEGER" + ");";
        sqLiteDatabase.execSQL(Table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns null when the database cannot be opened. Callers then fail inside their own try
     * blocks and fall back to -1, null or an empty list.
     */
    public static SQLiteDatabase Open(Context context) {
        SQLiteDatabase sq = null;
        try {
            sq = new HadithDataBase(context).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to open");
        }
        return sq;
    }

    /**
     * Accepts null, so finally blocks can call it even when `Open` failed. Errors raised while
     * closing are only logged.
     */
    public static void Close(SQLiteDatabase sq) {
        if (sq == null)
            return;
        try {
            sq.close();
        } catch (Exception e) {
            Log.d(TAG, "db closed");
        }
    }

    /**
     * Returns the new row id. `SQLiteDatabase.insert` returns -1 rather than throwing when a
     * constraint fails, such as a duplicate pubDate, and this method also returns -1 for any other
     * exception.
     */
    public static long insertHadith(Context context, HItem record) {
        SQLiteDatabase db = null;
        try {
            db = Open(context);
            ContentValues cv = new ContentValues();
            cv.put(title, record.getTitle());
            cv.put(description, record.getDescription());
            cv.put(pubDate, record.getPubDate());
            cv.put(currentTime, record.getCurrentTime());
            cv.put(isFav, record.getIsFav());

            return db.insert(Hadith, null, cv);
        } catch (Exception ex) {
            Log.e(TAG, "Unable to insert");
            return -1;
        } finally {
            Close(db);
        }
    }

    /**
     * Writes only isFav, on the row whose pubDate matches. It returns the number of rows changed:
     * 0 if no row has that pubDate, and -1 on an exception.
     */
    public static long updateHadith(Context context, HItem record) {
        SQLiteDatabase db = null;
        try {
            db = Open(context);
            ContentValues cv = new ContentValues();
            cv.put(isFav, record.getIsFav());
            return db.update(Hadith, cv, pubDate + "=?", new String[]{record.getPubDate()});
        } catch (Exception ex) {
            Log.e(TAG, "Unable to insert");
            return -1;
        } finally {
            Close(db);
        }
    }

    /**
     * Looks up the single row for a pubDate. It returns null when there is no match or when the
     * query fails.
     */
    public static HItem getCurrentRecord(Context context, String pDate) {
        SQLiteDatabase db = null;
        Cursor c = null;
        HItem item = null;
        try {
            db = Open(context);
            c = db.query(Hadith, null, pubDate + "=?", new String[]{pDate},
                    null, null, null);
            // The count check keeps an empty result from being read, which would otherwise throw.
            if (c.getCount() != 0) {
                c.moveToFirst();
                item = new HItem(c.getString(c.getColumnIndex(title)),
                        c.getString(c.getColumnIndex(description)), c.getString(c.getColumnIndex(pubDate)));
                item.setCurrentTime(c.getLong(c.getColumnIndex(currentTime)));
                item.setIsFav(c.getInt(c.getColumnIndex(isFav)));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Unable to insert");
        } finally {
            if (c != null) c.close();
            Close(db);
        }
        return item;
    }

    /**
     * Returns every row, with the largest currentTime first. On an empty table `moveToFirst`
     * fails, the first `getString` throws, and the catch leaves the list empty.
     */
    public static Vector<HItem> getAllSavedRecord(Context context) {
        Vector<HItem> list = new Vector<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = Open(context);
            c = db.query(Hadith, null, null, null,
                    null, null, currentTime + " DESC");
            // The do/while loop reads the first row before it calls `moveToNext`, so it depends on
            // this call having positioned the cursor.
            c.moveToFirst();
            do {
                HItem item = new HItem(c.getString(c.getColumnIndex(title)),
                        c.getString(c.getColumnIndex(description)), c.getString(c.getColumnIndex(pubDate)));
                item.setCurrentTime(c.getLong(c.getColumnIndex(currentTime)));
                item.setIsFav(c.getInt(c.getColumnIndex(isFav)));
                list.add(item);
            } while (c.moveToNext());
        } catch (Exception ex) {
            Log.e(TAG, "Unable to insert");
        } finally {
            if (c != null) c.close();
            Close(db);
        }
        return list;
    }

    /**
     * Same as `getAllSavedRecord`, but limited to rows whose isFav is 1. SQLite compares the "1"
     * argument against the INTEGER column numerically.
     */
    public static Vector<HItem> getFavoriteRecord(Context context) {
        Vector<HItem> list = new Vector<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = Open(context);
            c = db.query(Hadith, null, isFav + "=?", new String[]{"1"},
                    null, null, currentTime + " DESC");
            c.moveToFirst();
            do {
                HItem item = new HItem(c.getString(c.getColumnIndex(title)),
                        c.getString(c.getColumnIndex(description)), c.getString(c.getColumnIndex(pubDate)));
                item.setCurrentTime(c.getLong(c.getColumnIndex(currentTime)));
                item.setIsFav(c.getInt(c.getColumnIndex(isFav)));
                list.add(item);
            } while (c.moveToNext());
        } catch (Exception ex) {
            Log.e(TAG, "Unable to insert");
        } finally {
            if (c != null) c.close();
            Close(db);
        }
        return list;
    }
}
