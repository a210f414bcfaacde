/*
 * Owns the single SQLite database mea.db at schema version 1 and creates its four tables on first
 * open. Callers get the writable database through getDatabase, which reaches the application
 * context through Controller's current activity, so the activity must be registered first.
 */
package net.caldetra.mea.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.caldetra.mea.controll.Controller;

/**
 * The app's database: the agenda (sessions, their categories and rooms) and the notifications.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper sInstance;
    private final Context mContext;

    private DatabaseHelper(Context context) {
        super(context, "mea.db", null, 1);
        mContext = context;
    }

    /**
     * The database of the running application.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = Controller.getInstance().getCurrentActivity().getApplicationContext();
        // The helper is rebuilt only when the application context differs from the one it was made
        // with; the old helper is closed first.
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new DatabaseHelper(context);
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE block_category (id INTEGER PRIMARY KEY, name TEXT NOT NULL, color TEXT NOT NULL)");
        db.execSQL("CREATE TABLE locations (id INTEGER PRIMARY KEY, name TEXT NOT NULL, icon TEXT NOT NULL DEFAULT '', color TEXT NOT NULL)");
        // block points at block_category and locations, and both references may be null; planner,
        // reminder and booked are stored as 0 or 1.
        db.execSQL("CREATE TABLE block (id INTEGER PRIMARY KEY, name TEXT NOT NULL, start INTEGER NOT NULL, end INTEGER NOT NULL,"
                + " category_id INTEGER REFERENCES block_category(id), room_id INTEGER REFERENCES locations(id),"
                + " planner INTEGER NOT NULL DEFAULT 0, reminder INTEGER NOT NULL DEFAULT 0, booked INTEGER NOT NULL DEFAULT 0)");
        // The id is the server's id and the primary key, which NotificationQueries.insert relies
        // on to skip duplicates.
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY, convention TEXT NOT NULL, type TEXT NOT NULL, title TEXT NOT NULL,"
                + " text TEXT NOT NULL, date INTEGER NOT NULL, read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
