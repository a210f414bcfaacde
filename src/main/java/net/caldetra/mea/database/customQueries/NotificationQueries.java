/*
 * Stores and reads the notification table, where each row is tagged with its convention. insert
 * keeps server notifications without duplicates, and getNotifications lists them with an optional
 * type filter. The id helpers count unread rows, collect read ones for sending, and mark the
 * current convention's unread rows read. Every query goes through DatabaseHelper.getDatabase and
 * closes its cursor.
 */
package net.caldetra.mea.database.customQueries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caldetra.mea.database.DatabaseHelper;
import net.caldetra.mea.model.refac.notification.Notification;
import net.caldetra.mea.settings.GlobalPreferences;

public class NotificationQueries {

    private static final NotificationQueries sInstance = new NotificationQueries();

    public static NotificationQueries getInstance() {
        return sInstance;
    }

    /**
     * Stores a notification that the server sent; returns false when it was stored already.
     */
    public boolean insert(String convention, Notification notification) {
        // read is not put, so a new row takes the column default 0 and starts unread.
        ContentValues values = new ContentValues();
        values.put("id", notification.getId());
        values.put("convention", convention);
        values.put("type", notification.getType());
        values.put("title", notification.getTitle());
        values.put("text", notification.getText());
        values.put("date", notification.getDate());
        // CONFLICT_IGNORE turns a second insert of the same id into a no-op that returns -1, so
        // false means it was already stored; an already-read row keeps its read flag.
        return DatabaseHelper.getDatabase().insertWithOnConflict("notification", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * The convention's notifications, newest first; only the given types unless the list is empty.
     */
    public List<Notification> getNotifications(String convention, List<String> types) {
        String selection = "convention = ?";
        List<String> args = new ArrayList<>();
        args.add(convention);
        // An empty list means no type filter. Example: types [CHAT, NEWS] add " AND type IN (?,
        // ?)" with those two args after the convention.
        if (!types.isEmpty()) {
            selection += " AND type IN (" + String.join(", ", Collections.nCopies(types.size(), "?")) + ")";
            args.addAll(types);
        }
        List<Notification> notifications = new ArrayList<>();
        // Newest first; id breaks ties between notifications that share a date.
        try (Cursor cursor = DatabaseHelper.getDatabase().query("notification", new String[]{"id", "type", "title", "text", "date", "read"},
                selection, args.toArray(new String[0]), null, null, "date DESC, id DESC")) {
            while (cursor.moveToNext()) {
                notifications.add(new Notification(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getInt(5) == 1));
            }
        }
        return notifications;
    }

    public int getUnreadCount(String convention) {
        // Counts by loading the ids; the list's size is the count.
        return ids("convention = ? AND read = 0", convention).size();
    }

    public List<Long> getReadIds(String convention) {
        return ids("convention = ? AND read = 1", convention);
    }

    /**
     * Marks the current convention's unread notifications read; returns their ids.
     */
    public List<Long> markAllAsRead() {
        // Uses the convention from settings rather than a parameter; when none is stored, it gets
        // the preference default.
        String convention = GlobalPreferences.getInstance().getCurrentConventionString();
        // The ids are read before the update, because afterwards the same selection would match
        // nothing.
        List<Long> unread = ids("convention = ? AND read = 0", convention);
        ContentValues values = new ContentValues();
        values.put("read", 1);
        DatabaseHelper.getDatabase().update("notification", values, "convention = ? AND read = 0", new String[]{convention});
        return unread;
    }

    private List<Long> ids(String selection, String convention) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getDatabase().query("notification", new String[]{"id"}, selection, new String[]{convention},
                null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }
}
