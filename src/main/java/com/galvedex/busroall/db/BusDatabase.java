/*
 * Wraps one SQLite file with two tables. Favourites are appended by insertFavorite with the next
 * order_num and renumbered one row at a time by updateOrder. In search history, addSearchItem
 * deletes before inserting, so the autoincrement _id doubles as recency. Reads return raw cursors
 * already moved to the first row, and the caller owns and closes them.
 */
package com.galvedex.busroall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvedex.busroall.ApiTypes;
import com.galvedex.busroall.model.CurrentSearchItem;
import com.galvedex.busroall.model.FavoriteItem;

/**
 * The app's database: favourite stations and routes, kept in order_num order, and the recent
 * searches, newest first and one row per type and text. Cursors come back on their first row.
 */
public class BusDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "busroall.db";
    /**
     * onUpgrade drops and recreates both tables, so raising this number deletes all stored
     * favourites and history.
     */
    private static final int DB_VERSION = 1;

    public BusDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Opens the database, creating its tables on first use.
     */
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data_type and order_num are NOT NULL, so an insert without them fails; every other text
        // column defaults to ''.
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, ars_id TEXT DEFAULT '',"
                + " station_name TEXT DEFAULT '', bus_route_id TEXT DEFAULT '', bus_route_name TEXT DEFAULT '',"
                + " bus_route_type TEXT DEFAULT '', data_type TEXT NOT NULL, memo_desc TEXT DEFAULT '',"
                + " order_num INTEGER NOT NULL, city_code TEXT DEFAULT '', city_name TEXT DEFAULT '',"
                + " gps_lati TEXT DEFAULT '', gps_long TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " search_type TEXT NOT NULL, search_text TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favorite");
        db.execSQL("DROP TABLE IF EXISTS search_history");
        onCreate(db);
    }

    /**
     * moveToFirst returns false on an empty result and the cursor is returned anyway, so callers
     * must check getCount or isAfterLast before reading.
     */
    private static Cursor first(Cursor cursor) {
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor selectFavorites() {
        // _id breaks ties, so rows sharing an order_num keep their insertion order.
        return first(getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY order_num, _id", null));
    }

    /**
     * A station is matched by ars_id, a route by bus_route_id.
     */
    public boolean isFavoriteExists(String dataType, String id) {
        // Any type other than STATION_TYPE is treated as a route, and a null id is compared as ''.
        String column = ApiTypes.STATION_TYPE.equals(dataType) ? "ars_id" : "bus_route_id";
        return DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM favorite WHERE data_type = ? AND " + column + " = ?",
                new String[]{dataType, id == null ? "" : id}) > 0;
    }

    /**
     * Appends the favourite after the last one.
     */
    public void insertFavorite(FavoriteItem item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ars_id", item.arsId);
        values.put("station_name", item.stationName);
        values.put("bus_route_id", item.busRouteId);
        values.put("bus_route_name", item.busRouteName);
        values.put("bus_route_type", item.busRouteType);
        values.put("data_type", item.dataType);
        values.put("memo_desc", item.memoDesc);
        // IFNULL covers the empty table: no rows gives 0 + 1 = 1, and a largest order_num of 3
        // gives 4.
        values.put("order_num", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(order_num), 0) + 1 FROM favorite", null));
        values.put("city_code", item.cityCode);
        values.put("city_name", item.cityName);
        values.put("gps_lati", item.gpsLati);
        values.put("gps_long", item.gpsLong);
        // insert returns -1 instead of throwing when a row breaks a constraint, e.g. a null
        // dataType; a null in any other field is stored as NULL, not the '' default.
        db.insert("favorite", null, values);
    }

    public void delete(int id) {
        getWritableDatabase().delete("favorite", "_id = ?", new String[]{String.valueOf(id)});
    }

    public void updateMemo(int id, String memo) {
        ContentValues values = new ContentValues();
        values.put("memo_desc", memo);
        getWritableDatabase().update("favorite", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Only this row changes; other rows are not shifted, so equal numbers can result and fall back
     * to _id order.
     */
    public void updateOrder(int id, int order) {
        ContentValues values = new ContentValues();
        values.put("order_num", order);
        getWritableDatabase().update("favorite", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Stores the search as the newest of its type, replacing an older row with the same text.
     */
    public void addSearchItem(CurrentSearchItem item) {
        // The delete comes first so the re-inserted row gets a higher _id; searching "100" twice
        // leaves one row, now the newest.
        deleteSearchItem(item);
        ContentValues values = new ContentValues();
        values.put("search_type", item.getSearchType());
        values.put("search_text", item.getSearchText());
        getWritableDatabase().insert("search_history", null, values);
    }

    public void deleteSearchItem(CurrentSearchItem item) {
        getWritableDatabase().delete("search_history", "search_type = ? AND search_text = ?",
                new String[]{item.getSearchType(), item.getSearchText()});
    }

    /**
     * Returns every row of the type, with no limit, newest first by _id.
     */
    public Cursor getRecentSearches(String searchType) {
        return first(getReadableDatabase().rawQuery(
                "SELECT search_type, search_text FROM search_history WHERE search_type = ? ORDER BY _id DESC",
                new String[]{searchType}));
    }
}
