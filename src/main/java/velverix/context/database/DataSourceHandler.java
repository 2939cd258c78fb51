/*
 * Keeps one shared writable handle to the SQLite database that DataStoreHandler defines, and maps
 * DbAppDataObject records to and from rows of its single table. getInstance must come first: it
 * builds the helper and opens the database, and the data methods then work through that handle.
 * Rows of every kind share the table and are told apart by the name column, whose value each
 * EDbTableType supplies through toString. Insert and query catch errors and return -1 or the rows
 * gathered so far, while update and delete let exceptions reach the caller.
 */
package velverix.context.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DataSourceHandler {

    public static boolean DEBUG = false;

    public static void setDebugDataSource(boolean debugMode){
        DEBUG = debugMode;
    }

    // Database fields
    private SQLiteDatabase myDataBase;
    /**
     * Held alongside myDataBase so that close() can release the helper as well as the handle it
     * opened.
     */
    private DataStoreHandler dbHelper;

    /**
     * Replaced by getInstance whenever it is null or holds no open handle.
     */
    private static DataSourceHandler mInstance= null;

    private DataSourceHandler(){


    }

    /**
     * Lazily creates the one instance. The context from the first call opens the database, and
     * later contexts are ignored; after a failed open the next call tries again.
     */
    public static DataSourceHandler getInstance(Context ctx)
    {
        // Create the instance
        if (mInstance == null || mInstance.myDataBase == null)
        {
            // The whole object is replaced, so a caller still holding an earlier instance keeps
            // that instance's null handle.
            mInstance = new DataSourceHandler();
            mInstance.getDataSourceHandler(ctx);

        }
        return mInstance;
    }

    /**
     * Each step has its own guard. A failure closes whatever was opened and leaves the handle
     * null.
     */
    private void getDataSourceHandler(Context ctx)
    {
        try {
            dbHelper = new DataStoreHandler(ctx);
        } catch(Exception e){
            e.printStackTrace();
            close();
        }
        // If the helper constructor threw, dbHelper is null here, so this call throws too, the
        // catch runs close() a second time, and myDataBase stays null.
        try {
            // open the database we will write on
            myDataBase = dbHelper.getWritableDatabase();
        } catch(Exception e){
            e.printStackTrace();
            close();
        }
    }

    // Close the database
    private void close() {
        // Each close is in its own try, so a null or failing database handle does not stop the
        // helper from being closed.
        try{
            myDataBase.close();
        }catch (Exception e){
        }
        try{
            dbHelper.close();
        }catch (Exception e){
        }
    }

    //Methods to operate on Current Application Data

    // Insert
    public long insertAppDataObject(DbAppDataObject appData) {
        // Column 0, the autoincrement id, is left out so SQLite assigns it; indexes 1 to 7 follow
        // the order of allAppDataColumns.
        ContentValues values = new ContentValues();
        values.put(DataStoreHandler.allAppDataColumns[1], appData.getName());
        values.put(DataStoreHandler.allAppDataColumns[2], appData.getPackageName());
        values.put(DataStoreHandler.allAppDataColumns[3], appData.getFirstInstalled());
        values.put(DataStoreHandler.allAppDataColumns[4], appData.getLastUpdated());
        values.put(DataStoreHandler.allAppDataColumns[5], appData.getUsedCounts());
        values.put(DataStoreHandler.allAppDataColumns[6], appData.getLastUsed());
        values.put(DataStoreHandler.allAppDataColumns[7], appData.getTimeStamp());
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and the same -1 comes
        // back when it throws, for example on a null handle.
        long insertId = -1;
        try{
            insertId = myDataBase.insert(DataStoreHandler.TABLE_APPDATA, null,
                    values);
        }catch (Exception e){
        }
        return insertId;
    }

    // Update
    public int updateAppDataObject(DbAppDataObject appData) {
        // All seven data columns are written, so every field of appData replaces what the row
        // held, not just the ones that changed.
        ContentValues values = new ContentValues();
        values.put(DataStoreHandler.allAppDataColumns[1], appData.getName());
        values.put(DataStoreHandler.allAppDataColumns[2], appData.getPackageName());
        values.put(DataStoreHandler.allAppDataColumns[3], appData.getFirstInstalled());
        values.put(DataStoreHandler.allAppDataColumns[4], appData.getLastUpdated());
        values.put(DataStoreHandler.allAppDataColumns[5], appData.getUsedCounts());
        values.put(DataStoreHandler.allAppDataColumns[6], appData.getLastUsed());
        values.put(DataStoreHandler.allAppDataColumns[7], appData.getTimeStamp());
        // The id is a long joined straight into the clause, e.g. id 42 gives "_id=42". The result
        // is the number of rows changed, 0 when no row has that id.
        int updateId = myDataBase.update(DataStoreHandler.TABLE_APPDATA, values, DataStoreHandler.allAppDataColumns[0] + "=" + appData.getId(), null);
        return updateId;
    }

    // Delete
    public void deleteAppDataObject(DbAppDataObject appData) {
        // An id with no matching row deletes nothing and raises no error.
        long id = appData.getId();
        myDataBase.delete(DataStoreHandler.TABLE_APPDATA, DataStoreHandler.COLUMN_ID
                    + " = " + id, null);
    }


    // Get
    public List<DbAppDataObject> getAllWhereAppDataObject(EDbTableType searchString, long timestamp, String packagename) {
        List<DbAppDataObject> appDataArr = new ArrayList<DbAppDataObject>();
        try{
        // A null type matches no branch and leaves the selection empty, so the query has no where
        // clause and returns every row in the table.
        String selection = "";
        String[] selectionArgs = null;
        if (searchString == EDbTableType.EAppUsageSearch)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? AND " + DataStoreHandler.COLUMN_APP_DATA_TIMESTAMP + " = ? AND " + DataStoreHandler.COLUMN_APP_DATA_PKG + " = ? ";
            // Matches rows named "time" with this exact timestamp and package, e.g. timestamp 1500
            // and package p give the args {"time", "1500", "p"}.
            selectionArgs = new String[] {"time", "" + timestamp, packagename};
        }
        else if(searchString == EDbTableType.EAppSessionTbl)
        {
            // This type's own string is empty, so the literal names "start" and "end" are matched
            // instead.
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? OR " + DataStoreHandler.COLUMN_APP_DATA_NAME + " = ?";
            selectionArgs = new String[] {"start", "end"};
        }
        else if(searchString == EDbTableType.EAppUsageTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            // toString returns the string stored in the constant, so this matches rows whose name
            // is "time", the same rows EAppUsageSearch narrows further.
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EAppInstallTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? OR " + DataStoreHandler.COLUMN_APP_DATA_NAME + " = ?";
            // Install and remove rows share the table and are both returned, told apart only by
            // their name.
            selectionArgs = new String[] {"install", "remove"};
        }
        else if(searchString == EDbTableType.EAppFeedbackCmpTbl)
        {
            // From here on, each type matches rows whose name equals its own string, e.g.
            // EAppPushCmpTbl matches name = "pushcmp".
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EAppPushCmpTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EAppInAppCmpTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EAppRatingCmpTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EAppSurveyCmpTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.ELocationCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.ELocationFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.ELocationCachedTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EWifiCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EWifiFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.ENetworkCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EBatteryCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.ECacheDemographicsTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EGenderFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EInterestFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EHeightFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EWeightFrequentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EActivityCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EActivityHistoryTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EPedometerHistoryTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        else if(searchString == EDbTableType.EIPCurrentTbl)
        {
            selection = DataStoreHandler.COLUMN_APP_DATA_NAME + " = ? ";
            selectionArgs = new String[] {searchString.toString()};
        }
        // Asking for all columns in allAppDataColumns order keeps the positions that
        // cursorToCurrentAppDataObject reads by.
        Cursor cursor = myDataBase.query(DataStoreHandler.TABLE_APPDATA,
                DataStoreHandler.allAppDataColumns, selection, selectionArgs, null, null, null);
        // moveToFirst is false on an empty result, which leaves the list empty.
        if(cursor!=null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                DbAppDataObject appData = cursorToCurrentAppDataObject(cursor);
                appDataArr.add(appData);
                cursor.moveToNext();
            }
        }
        if(cursor!=null && cursor.isClosed()==false){
        cursor.close();}
        }catch (Exception e){
        }
        // If a read throws partway through, the rows already added are still returned.
        return appDataArr;
    }


    /**
     * Reads columns by position, relying on the query passing allAppDataColumns; indexes 1 to 7
     * match those used by insert and update.
     */
    private DbAppDataObject cursorToCurrentAppDataObject(Cursor cursor) {
        DbAppDataObject appData = new DbAppDataObject();
        appData.setId(cursor.getLong(0));
        appData.setName(cursor.getString(1));
        appData.setPackageName(cursor.getString(2));
        appData.setFirstInstalled(cursor.getLong(3));
        appData.setLastUpdated(cursor.getLong(4));
        appData.setUsedCounts(cursor.getInt(5));
        appData.setLastUsed(cursor.getLong(6));
        appData.setTimeStamp(cursor.getLong(7));

        return appData;
    }

    /**
     * Each constant carries the name-column value that marks its kind of row. EAppUsageSearch,
     * EAppSessionTbl and EAppInstallTbl carry empty strings, and the query uses literal names for
     * them instead.
     */
    public static enum EDbTableType
    {

        EAppUsageTbl ("time"),
        EAppUsageSearch (""),
        EAppSessionTbl (""),
        EAppInstallTbl (""),
        EAppFeedbackCmpTbl ("feedback"),
        EAppPushCmpTbl ("pushcmp"),
        EAppInAppCmpTbl ("inappcmp"),
        EAppRatingCmpTbl ("ratingcmp"),
        EAppSurveyCmpTbl ("surveycmp"),
        ELocationCurrentTbl ("locationcurrent"),
        ELocationFrequentTbl ("locationfrequent"),
        ELocationCachedTbl ("locationcached"),
        EWifiCurrentTbl ("wificurrent"),
        EWifiFrequentTbl ("wififrequent"),
        ENetworkCurrentTbl ("networkcurrent"),
        EBatteryCurrentTbl ("batterycurrent"),
        ECacheDemographicsTbl ("cachedemographics"),
        EGenderFrequentTbl ("genderfrequent"),
        EInterestFrequentTbl ("interestfrequent"),
        EHeightFrequentTbl ("heightfrequent"),
        EWeightFrequentTbl ("weightfrequent"),
        EActivityCurrentTbl ("activitycurrent"),
        EActivityHistoryTbl ("activityhistory"),
        EPedometerHistoryTbl ("pedometerhistory"),
        EIPCurrentTbl ("ipcurrent")
        ;

        private final String name;

        private EDbTableType(String s) {
            name = s;
        }

        /**
         * Compares the stored string, not the constant's name:
         * EAppPushCmpTbl.equalsName("pushcmp") is true, but equalsName("EAppPushCmpTbl") is false.
         */
        public boolean equalsName(String otherName) {
            // (otherName == null) check is not needed because equals on name is null-safe
            return name.equals(otherName);
        }

        /**
         * Overriding Enum.toString means concatenation and logging show the stored value, which is
         * empty for the three types built with "".
         */
        public String toString() {
            return this.name;
        }
    }
}
