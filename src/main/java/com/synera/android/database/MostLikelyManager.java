/*
 * Keeps three SQLite tables of most-likely products, categories and designers, each row carrying a
 * count and a time with its identifying fields. The database handle comes from the DatabaseHelper
 * singleton once, in the constructor, and every method shares it. Cursor getters return whole
 * tables ordered by count descending. Insert methods add rows, update methods overwrite only count
 * and time on matching rows, and clear and delete methods remove rows. Nothing here checks whether
 * a row already exists, so the caller chooses between insert and update. Update returns the number
 * of rows changed, which is 0 when none match.
 */
package com.synera.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MostLikelyManager {

    /**
     * These table names are concatenated straight into SQL text, so they must stay plain
     * identifiers.
     */
    private final String mMostLikelyProductTableName = "mostLikelyProduct";
    private final String mMostLikelyCategoryTableName = "mostLikelyCategory";
    private final String mMostLikelyDesignerTableName = "mostLikelyDesigner";

    private final String TAG = MostLikelyManager.class.getSimpleName();

    private final DatabaseHelper mDatabaseHelper;
    /**
     * Fetched once and reused by every query, insert, update and delete below.
     */
    private final SQLiteDatabase mSqLiteDatabase;
    FirebaseCrashlytics crashlytics;

    public MostLikelyManager() {

        mDatabaseHelper = DatabaseHelper.getInstance();
        mSqLiteDatabase = mDatabaseHelper.getSqliteDatabase();
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    public void clearMostLikelyCategoryTable() {

        // A null where clause deletes every row in the table; the returned row count is discarded.
        mSqLiteDatabase.delete(
                mMostLikelyCategoryTableName,
                null,
                null
        );
    }

    public void clearMostLikelyDesignerTable() {

        mSqLiteDatabase.delete(
                mMostLikelyDesignerTableName,
                null,
                null
        );
    }

    public void clearMostLikelyProductTable() {

        mSqLiteDatabase.delete(
                mMostLikelyProductTableName,
                null,
                null
        );
    }

    public void deleteMostLikelyProduct(String productId) {

        // Deletes every row with this productId, so any duplicate rows go too.
        mSqLiteDatabase.delete(
                mMostLikelyProductTableName,
                "productId" + "=?",
                new String[]{productId}
        );
    }

    public Cursor getMostLikelyCategoryCursor() {
        // Aliasing rowid as _id gives the cursor the _id column that Android's CursorAdapter
        // requires.
        return mSqLiteDatabase.rawQuery(
                "SELECT rowid _id, * from " +
                        mMostLikelyCategoryTableName
                        + " ORDER BY " + "count" +" desc",
                null
        );
    }

    public Cursor getMostLikelyDesignerCursor() {
        return mSqLiteDatabase.rawQuery(
                "SELECT rowid _id, * from "+
                        mMostLikelyDesignerTableName
                        + " ORDER BY " + "count" +" desc",
                null
        );
    }

    public Cursor getMostLikelyProductCursor() {
        return mSqLiteDatabase.rawQuery(
                "SELECT rowid _id, * from " + mMostLikelyProductTableName
                        + " ORDER BY " + "count" +" desc",
                null
        );
    }

    public Long insertMostLikelyCategoryRow(String key,
                                            String value,
                                            String title,
                                            String imageUrl,
                                            String count,
                                            String time) {

        ContentValues values = new ContentValues();

        // If a put failed, the failure is only logged and the insert below still runs with the
        // values put so far.
        try {
            values.put("key",key);
            values.put("value",value);
            values.put("title",title);
            values.put("imageUrl",imageUrl);
            values.put("count",count);
            values.put("time",time);
        } catch (Exception e){
            crashlytics.log(TAG + "\n Putting Values in Insert Most Likely Category\n" + e.toString());
        }

        // insertOrThrow returns the new rowid and throws SQLException on a constraint failure
        // instead of returning -1.
        return mSqLiteDatabase.insertOrThrow(
                mMostLikelyCategoryTableName,
                null,
                values
        );
    }

    /**
     * Takes no title or key, unlike the category insert; rows are identified by designerId.
     */
    public Long insertMostLikelyDesigner(String designerId,
                                         String designerName,
                                         String imageUrl,
                                         String count,String time) {

        ContentValues values = new ContentValues();
        try {
            values.put("designerId",designerId);
            values.put("designerName",designerName);
            values.put("imageUrl",imageUrl);
            values.put("count",count);
            values.put("time",time);
        }catch (Exception e){
            crashlytics.log(TAG + "\n Putting values in Insert Most Likely Designer\n" + e.toString());
        }

        return mSqLiteDatabase.insertOrThrow(
                mMostLikelyDesignerTableName,
                null,
                values
        );

    }

    /**
     * Parameter order is count, time, then imageUrl, which differs from the column order used in
     * the puts below.
     */
    public Long insertMostLikelyProductRow(String productId,
                                           String productTitle,
                                           String count,
                                           String time,
                                           String imageUrl) {

        ContentValues values = new ContentValues();
        try{
            values.put("productId", productId);
            values.put("productTitle", productTitle);
            values.put("imageUrl", imageUrl);
            values.put("count", count);
            values.put("time", time);
        }catch (Exception e){
            crashlytics.log(TAG + "\n Putting values issue in Insert Most Likely Product\n" + e.toString());
        }

        return mSqLiteDatabase.insertOrThrow(
                mMostLikelyProductTableName,
                null,
                values
        );

    }

    /**
     * Matches on both key and value, so one category row is identified by the pair; only count and
     * time are rewritten.
     */
    public Integer updateMostLikelyCategoryRow(String key,
                                               String value,
                                               String count,
                                               String time) {
        ContentValues values = new ContentValues();
        try {
            values.put("count",count);
            values.put("time",time);
        } catch (Exception e) {
            crashlytics.log(TAG + "\n Putting Values in Update Most Likely Category\n" + e.toString());
        }
        return mSqLiteDatabase.update(
                mMostLikelyCategoryTableName,
                values,
                "key" + "=?" + " AND "
                + "value" + "=?",
                new String[]{key,value}
        );
    }

    public Integer updateMostLikelyDesigner(String designerId,
                                            String count,
                                            String time) {
        ContentValues values = new ContentValues();
        try {
            values.put("count",count);
            values.put("time",time);
        } catch (Exception e){
            crashlytics.log(TAG + "\n Putting Values in Update Most Likely Designer\n" + e.toString());
        }
        // Returns the number of rows updated; 0 tells the caller that no designer row with this id
        // exists yet.
        return mSqLiteDatabase.update(
                mMostLikelyDesignerTableName,
                values,
                "designerId" + "=?",
                new String[]{designerId}
        );
    }

    /**
     * productId comes last here, but first in insertMostLikelyProductRow, so swapped arguments
     * would compile and silently match nothing.
     */
    public Integer updateMostLikelyProductRow(String count,
                                              String time,
                                              String productId) {
        ContentValues values = new ContentValues();
        try {
            values.put("count",count);
            values.put("time",time);
        } catch (Exception e){
            crashlytics.log(TAG + "\n Putting Values issue in Update Most Likely Product\n" + e.toString());
        }
        return mSqLiteDatabase.update(
                mMostLikelyProductTableName,
                values,
                "productId" + "=?",
                new String[]{productId}
        );
    }

}
