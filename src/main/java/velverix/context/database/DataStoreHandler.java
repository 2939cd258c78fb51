/*
 * Defines the schema of the userdata.db database: one table holding a text name, a text package
 * and five integer fields under an autoincrement id. onCreate builds it the first time
 * SQLiteOpenHelper opens the file. The column constants and allAppDataColumns give callers the
 * names and the order used to write and read rows by position.
 */
package velverix.context.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataStoreHandler extends SQLiteOpenHelper {


    public static final String TABLE_APPDATA = "currentappdata";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_APP_DATA_NAME = "name";
    public static final String COLUMN_APP_DATA_PKG = "package";
    public static final String COLUMN_APP_DATA_FIRST = "first";
    public static final String COLUMN_APP_DATA_UPDATE = "updated";
    public static final String COLUMN_APP_DATA_COUNT = "counts";
    public static final String COLUMN_APP_DATA_LASTU = "lastused";
    public static final String COLUMN_APP_DATA_TIMESTAMP = "timestamp_epoch";


    private static final String DATABASE_NAME = "userdata.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in an existing file; raising it makes
     * the helper call onUpgrade on that file instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE_APPDATA_TBL = "create table "
            + TABLE_APPDATA + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_APP_DATA_NAME
            + " text, " + COLUMN_APP_DATA_PKG + " text, "
            + COLUMN_APP_DATA_FIRST + " integer, " + COLUMN_APP_DATA_UPDATE
            + " integer, " + COLUMN_APP_DATA_COUNT + " integer, " +COLUMN_APP_DATA_LASTU+" integer, "
            + COLUMN_APP_DATA_TIMESTAMP + " integer );";

    /**
     * Order matters: index 0 is the id, and DataSourceHandler puts and reads values by these
     * positions.
     */
    public static final String[] allAppDataColumns = { COLUMN_ID, COLUMN_APP_DATA_NAME,
            COLUMN_APP_DATA_PKG, COLUMN_APP_DATA_FIRST, COLUMN_APP_DATA_UPDATE,
            COLUMN_APP_DATA_COUNT, COLUMN_APP_DATA_LASTU, COLUMN_APP_DATA_TIMESTAMP,
    };

    public DataStoreHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created, so later changes to this statement do
        // not reach files that already exist.
        database.execSQL(DATABASE_CREATE_APPDATA_TBL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
