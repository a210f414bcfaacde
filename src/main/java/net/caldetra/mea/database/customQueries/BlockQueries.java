/*
 * Reads the agenda tables into model objects: categories (all, or a given set by id), rooms by
 * name and sessions by start time. Each query opens the database through DatabaseHelper and closes
 * its cursor with try-with-resources. Each returns a new list, which is empty when no row matches.
 */
package net.caldetra.mea.database.customQueries;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.caldetra.mea.database.DatabaseHelper;
import net.caldetra.mea.model.greenDao.Block;
import net.caldetra.mea.model.greenDao.BlockCategory;
import net.caldetra.mea.model.greenDao.Locations;

/**
 * The agenda's sessions (blocks), their categories and rooms.
 */
public class BlockQueries {

    private static final BlockQueries sInstance = new BlockQueries();

    public static BlockQueries getInstance() {
        return sInstance;
    }

    public List<BlockCategory> getBlockCategories() {
        return categories(null, null);
    }

    /**
     * Only the categories with the given ids.
     */
    public List<BlockCategory> getBlockCategoriesPrefiltered(List<Long> ids) {
        List<String> args = new ArrayList<>();
        for (Long id : ids) {
            args.add(String.valueOf(id));
        }
        // Example: ids [3, 7] give the selection "id IN (?, ?)" with args ["3", "7"], so the
        // values are bound instead of pasted into the SQL.
        return categories("id IN (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ")", args.toArray(new String[0]));
    }

    private List<BlockCategory> categories(String selection, String[] args) {
        List<BlockCategory> categories = new ArrayList<>();
        // Column indexes 0 to 2 follow the projection order, not the table's order.
        try (Cursor cursor = DatabaseHelper.getDatabase().query("block_category", new String[]{"id", "name", "color"}, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                categories.add(new BlockCategory(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return categories;
    }

    public List<Locations> getBlockRooms() {
        List<Locations> rooms = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getDatabase().query("locations", new String[]{"id", "name", "icon", "color"}, null, null, null, null, "name")) {
            while (cursor.moveToNext()) {
                rooms.add(new Locations(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return rooms;
    }

    /**
     * All sessions, by start time.
     */
    public List<Block> getBlocks() {
        List<Block> blocks = new ArrayList<>();
        // Ordering by name after start keeps sessions that begin at the same time in a stable
        // order.
        try (Cursor cursor = DatabaseHelper.getDatabase().query("block", new String[]{"name", "start", "end", "category_id", "room_id", "planner", "reminder", "booked"},
                null, null, null, null, "start, name")) {
            while (cursor.moveToNext()) {
                // getLong can't report null, so isNull keeps a missing category or room as null; a
                // flag counts as set only when it is stored as exactly 1.
                blocks.add(new Block(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.isNull(3) ? null : cursor.getLong(3),
                        cursor.isNull(4) ? null : cursor.getLong(4), cursor.getInt(5) == 1, cursor.getInt(6) == 1, cursor.getInt(7) == 1));
            }
        }
        return blocks;
    }
}
