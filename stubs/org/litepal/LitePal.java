// Stand-in for the LitePal ORM (org.litepal.LitePal): chooses the database that the model calls
// work on. A LitePalDB named "x" is the file x.db in the app's databases directory.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class LitePal {

    // There is no litepal.xml naming a database, so the default one is plainly "litepal".
    private static final LitePalDB DEFAULT_DB = new LitePalDB("litepal", 1);
    private static LitePalDB sCurrentDB = DEFAULT_DB;
    private static final Map<String, SQLiteOpenHelper> sHelpers = new HashMap<>();

    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != LitePalApplication.sContext) {
            // Databases opened for an earlier application belong to its files, not to this one's.
            for (SQLiteOpenHelper helper : sHelpers.values()) {
                helper.close();
            }
            sHelpers.clear();
            LitePalApplication.sContext = appContext;
        }
    }

    public static synchronized void use(LitePalDB litePalDB) {
        sCurrentDB = litePalDB;
    }

    public static synchronized void useDefault() {
        sCurrentDB = DEFAULT_DB;
    }

    /**
     * Opens the database chosen by use/useDefault, creating the file if it is missing. Tables are
     * created by the model calls on first use, so opening and upgrading add none.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        SQLiteOpenHelper helper = sHelpers.get(sCurrentDB.name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePalApplication.sContext, sCurrentDB.name + ".db", null, sCurrentDB.version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sHelpers.put(sCurrentDB.name, helper);
        }
        return helper.getWritableDatabase();
    }
}
