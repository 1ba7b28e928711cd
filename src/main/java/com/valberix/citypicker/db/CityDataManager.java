/*
 * Keeps one shared instance that, when first created, initializes LitePal and copies the bundled
 * cn_cities.db asset to the database path if no file is there yet. Both queries switch LitePal to
 * that database (version 5, CityItem table) and fetch CityItem rows sorted by pinyin in the
 * background, passing the list to the caller's listener. getInstance must run before any query, or
 * the queries throw. Failures while copying are logged and shown as a long toast instead of being
 * thrown.
 */
package com.valberix.citypicker.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valberix.citypicker.model.CityItem;
import com.valberix.citypicker.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.LitePalDB;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.parser.LitePalAttr;

/**
 * Class description:    CityDataManager,获取城市数据的类，封装了一些sqlite及文件的底层操作
 */
public class CityDataManager implements ICityDataProvider {

    /**
     * Created lazily by getInstance and shared process-wide; the queries check it to tell whether
     * setup ran.
     */
    static CityDataManager cityDataManager = null;
    static int DB_VERSION = 5;
    static String DB_NAME = "cn_cities";

    /**
     * CityDataManager管理类单例方法
     */
    public static CityDataManager getInstance(Context ctx) {
        // With a null context and no instance yet, nothing is built and null is returned; the
        // second check inside the lock keeps two threads from both creating an instance.
        if (cityDataManager == null && ctx != null) {
            synchronized (CityDataManager.class) {
                if (cityDataManager == null) {
                    cityDataManager = new CityDataManager(ctx);
                }
            }
        }
        return cityDataManager;
    }

    private CityDataManager(Context ctx) {
        // LitePal is initialized first because the path lookup during setup reads LitePal's
        // storage setting and context.
        LitePal.initialize(ctx);
        setupInitDatabaseFileIfNeed(ctx);
    }

    @Override
    public void getAllCitiesAsync(final IOnCityItemsFoundListener listener) {
        if (cityDataManager == null) {
            throw new RuntimeException("you should call getInstance() before use!");
        }
        // Makes cn_cities the active LitePal database before querying, so the read goes to the
        // copied file.
        LitePal.use(onCreateCityDB());
        // The true flag asks LitePal for eager loading; a null result means the listener is not
        // called.
        DataSupport.order("pinyin")
                .findAsync(CityItem.class, true)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        if (t != null && listener != null) {
                            listener.onCityItemsFound((List<CityItem>) t);
                        }
                    }
                });
    }

    @Override
    public void searchCitiesAsync(final String cnEnName, final IOnCityItemsFoundListener listener) {
        if (cityDataManager == null) {
            throw new RuntimeException("you should call getInstance() before use!");
        }
        String sqliteEscape = DBUtils.sqliteEscape(cnEnName);
        // Input that is empty after escaping reports an empty list at once, without touching the
        // database.
        if (TextUtils.isEmpty(sqliteEscape)) {
            listener.onCityItemsFound(new ArrayList<CityItem>());
        } else {
            LitePal.use(onCreateCityDB());
            String orConditions = "";
            // Builds a prefix match on either column: escaped input bei gives name like 'bei%' or
            // pinyin like 'bei%', since %% in the format yields one literal %.
            orConditions += (String.format("%s like '%s%%'", "name", sqliteEscape) + " or ");
            orConditions += String.format("%s like '%s%%'", "pinyin", sqliteEscape);
            DataSupport.where(orConditions)
                    .order("pinyin")
                    .findAsync(CityItem.class, true)
                    .listen(new FindMultiCallback() {
                        @Override
                        public <T> void onFinish(List<T> t) {
                            if (t != null && listener != null) {
                                listener.onCityItemsFound((List<CityItem>) t);
                            }
                        }
                    });
        }
    }

    private void setupInitDatabaseFileIfNeed(Context context) {
        try {
            String dbFullPath = getDBAbsolutePath(context);
            if (TextUtils.isEmpty(dbFullPath)) {
                throw new RuntimeException("dbFullPath is empty!");
            }
            // The asset is copied only when no file exists; an existing file is left in place
            // whatever it holds.
            if (!FileUtils.isFileExist(dbFullPath)) {
                File outFile = new File(dbFullPath);
                InputStream source = context.getAssets().open(DB_NAME + ".db");
                FileUtils.writeFile(outFile, source, false);
                onCreateCityDB();
                log("setupInitDB successful! ver:" + getDBVersion());
            } else {
                log("setupInitDB has been done!");
            }
        } catch (Exception e) {
            log("setupInitDB failed due to:" + e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "初始化数据库失败, 请确认存储卡是否插入!", Toast.LENGTH_LONG).show();
        }
    }

    private LitePalDB onCreateCityDB() {
        //创建数据库，DB_NAME为数据库名字，DB_VERSION为数据库的版本号
        LitePalDB litePalDB = new LitePalDB(DB_NAME, DB_VERSION);
        litePalDB.addClassName(CityItem.class.getName());
        return litePalDB;
    }

    static String getDBAbsolutePath(Context ctx) {
        String dbFullPath = "";
        try {
            // The file sits under the app's external files directory when LitePal's storage
            // setting is external, and in the internal databases folder otherwise; both paths end
            // in cn_cities.db.
            boolean isDbExternal = "external".equalsIgnoreCase(LitePalAttr.getInstance().getStorage());
            if (isDbExternal) {
                dbFullPath = LitePalApplication.getContext().getExternalFilesDir("") + "/databases/" + DB_NAME +".db";
            } else {
                dbFullPath = ctx.getDatabasePath(DB_NAME).getAbsolutePath() + ".db";
            }
        } catch (Exception e) {
            log("getDBFullPath failed! reason:" + e.getMessage());
            e.printStackTrace();
        }
        // Stays empty when the lookup throws, which makes setup fail with a logged message.
        return dbFullPath;
    }

    static int getDBVersion() {
        return DB_VERSION;
    }


    // utils

    static void log(String msg) {
        Log.d("CityDataManager", msg);
    }

}
